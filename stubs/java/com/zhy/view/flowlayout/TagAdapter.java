/*
 * Stand-in for hongyang's FlowLayout 1.0.x (not served): the adapter a TagFlowLayout builds its
 * tags from, one view per item, with getView written by the app.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    private TagFlowLayout attached;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags of the layout this adapter is set on. */
    public void notifyDataChanged() {
        if (attached != null) attached.changeAdapter();
    }

    void attach(TagFlowLayout layout) {
        attached = layout;
    }
}

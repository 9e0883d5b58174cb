/*
 * Stand-in for hongyang's FlowLayout 1.0.x (not served): a FlowLayout whose children are the tags
 * its TagAdapter builds. It keeps which tags are selected: a click on a tag toggles it (a
 * Checkable tag, such as a CheckBox, is followed by its checked state), marks the view selected
 * and is reported to the OnSelectListener; getSelectedList() gives the selected positions.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter tagAdapter;
    private final Set<Integer> selected = new TreeSet<>();
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        if (tagAdapter != null) tagAdapter.attach(null);
        tagAdapter = adapter;
        if (adapter != null) adapter.attach(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /** Positions of the selected tags, in order. */
    public Set<Integer> getSelectedList() {
        return new TreeSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        selected.clear();
        if (tagAdapter == null) return;
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            if (tag == null) continue;
            final int position = i;
            if (tag instanceof Checkable && ((Checkable) tag).isChecked()) {
                selected.add(position);
                tag.setSelected(true);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean on = v instanceof Checkable ? ((Checkable) v).isChecked() : !selected.contains(position);
                    if (on) selected.add(position); else selected.remove(position);
                    v.setSelected(on);
                    if (onSelectListener != null) onSelectListener.onSelected(getSelectedList());
                }
            });
            addView(tag);
        }
    }
}

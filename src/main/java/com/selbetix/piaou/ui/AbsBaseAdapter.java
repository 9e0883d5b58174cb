/*
 * Base list adapter that owns its item list and notifies the attached view after every change.
 * setItems replaces the contents, the add methods append or insert while skipping null or empty
 * input, and getCount and getItem read straight from that list.
 */
package com.selbetix.piaou.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseAdapter<T> extends BaseAdapter {
    protected List<T> mItems = new ArrayList<>();
    private Context mContext;

    public AbsBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the elements into mItems, so later changes to the caller's list do not show until
     * setItems is called again; a null or empty list clears the adapter.
     */
    public void setItems(List<T> list) {
        if (list == null || list.size() == 0) {
            mItems.clear();
            notifyDataSetChanged();
        } else {
            mItems.clear();
            mItems.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<T> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        if (item == null) {
            return;
        }
        mItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and the current count, otherwise List.add throws.
     */
    public void addItem(int position, T item) {
        if (item == null) {
            return;
        }
        mItems.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to obj, and notifies even when nothing matched.
     */
    public void removeObj(T obj) {
        mItems.remove(obj);
        notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}

/*
 * The PagerAdapter pages over a prebuilt array of views. Each page's key object is the view
 * itself, so isViewFromObject is a plain identity check.
 */
package com.selbetix.piaou.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class BasePagerAdapter extends PagerAdapter {
    private View[] views;

    public BasePagerAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view held at this position now, not the passed object. This assumes the
        // array has not changed since the page was instantiated.
        container.removeView(views[position]);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views[position], 0);
        return views[position];
    }

    public int getCount() {
        return views.length;
    }

    public View[] getViews() {
        return views;
    }

    /**
     * Only swaps the array. As with any PagerAdapter, notifyDataSetChanged must also be called
     * before the pager picks up the change.
     */
    public void setViews(View[] views) {
        this.views = views;
    }
}

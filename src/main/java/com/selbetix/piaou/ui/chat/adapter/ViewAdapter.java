/*
 * Pages through a fixed list of views in a ViewPager, taking titles from a parallel list at the
 * same index. Each view serves as its own page key: instantiateItem adds the view to the container
 * and returns it, and isViewFromObject compares by identity.
 */
package com.selbetix.piaou.ui.chat.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewAdapter extends PagerAdapter {
    private List<View> viewList;
    /**
     * Must hold a title for every view index, or getPageTitle fails.
     */
    private List<String> titles;

    public ViewAdapter(List<View> viewList, List<String> titles) {
        this.viewList = viewList;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // Removes the same view that instantiateItem added; the view stays in the list so it can
        // be added again.
        view.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        view.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

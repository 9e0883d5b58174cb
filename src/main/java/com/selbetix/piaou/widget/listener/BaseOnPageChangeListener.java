/*
 * Empty implementation of ViewPager.OnPageChangeListener: every callback does nothing, so
 * subclasses override only the ones they need.
 */
package com.selbetix.piaou.widget.listener;

import android.support.v4.view.ViewPager;

public class BaseOnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Pages through transaction details, creating one fragment on demand for each id in tidList, by
 * position. setTidList swaps the list without notifying the pager. addTidList appends and calls
 * notifyDataSetChanged, so only it tells the pager the count has changed.
 */
package com.selbetix.piaou.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selbetix.piaou.ui.transaction.TransactionDetailFragment;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 易票出售详情上下滑动
 */

public class TransactionDetailFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> tidList = new ArrayList<>();

    public TransactionDetailFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return TransactionDetailFragment.newInstance(tidList.get(position));
    }

    @Override
    public int getCount() {
        return tidList.size();
    }

    public void setTidList(List<String> tidList) {
        // An empty or null list is ignored and the current ids stay in place.
        if (Utils.isEmpty(tidList)) {
            return;
        }
        this.tidList = tidList;
    }

    public void addTidList(List<String> tidList) {
        if (Utils.isEmpty(tidList)) {
            return;
        }
        // Appends into whichever list is held, which after setTidList is the caller's own list
        // object.
        this.tidList.addAll(tidList);
        notifyDataSetChanged();
    }
}

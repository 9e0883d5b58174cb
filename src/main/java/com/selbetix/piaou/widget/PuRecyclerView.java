/*
 * Starts load-more when a scroll settles at the end of the list, working with the PuRefreshList
 * that owns this view. onScrollStateChanged checks the flags and the last visible position, shows
 * the owner's footer, marks itself loading and calls onLoadMore. tryToLoadMore runs the same check
 * without a scroll. The owner must call setIsLoadingData(false) when a load ends, or no later load
 * starts.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class PuRecyclerView extends RecyclerView {
    private PuRefreshList.LoadingListener mLoadingListener;
    private boolean isLoadingData = false;
    private boolean loadingMoreEnabled = true;
    private boolean isNoMore = false;
    /**
     * Only the two-argument constructor sets this. While it is null, load-more never triggers.
     */
    PuRefreshList swipeRefreshLayout = null;

    public PuRecyclerView(Context context, PuRefreshList swipeRefreshLayout) {
        this(context);
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public PuRecyclerView(Context context) {
        super(context);
    }

    public PuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Every gate must pass: the scroll is idle, a listener and an owner are present, no load
        // is running, and load-more is enabled.
        if (state == SCROLL_STATE_IDLE
                && mLoadingListener != null
                && swipeRefreshLayout != null
                && !isLoadingData
                && loadingMoreEnabled) {
            int lastVisibleItem = 0;
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            // Grid and linear managers both answer findLastVisibleItemPosition. A staggered grid
            // reports one position per span, and the largest of these is used.
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int spanCount = staggeredGridLayoutManager.getSpanCount();
                int[] lastPositions = new int[spanCount];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItem = findMax(lastPositions);
            } else {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
            // The last visible position must be at least 2 and must reach the final item; with 20
            // items, position 19 passes and 18 does not. The check also waits while the owner is
            // refreshing or no more data is flagged.
            if (layoutManager.getChildCount() > 0
                    && lastVisibleItem > 1
                    && lastVisibleItem >= layoutManager.getItemCount() - 1 && !isNoMore && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.getFootView().setVisibility(VISIBLE);
                // Set before onLoadMore, so another idle event during the load does nothing.
                isLoadingData = true;
                mLoadingListener.onLoadMore();
            }
        }
    }

    public void tryToLoadMore() {
        onScrollStateChanged(SCROLL_STATE_IDLE);
    }

    private int findMax(int[] lastPositions) {
        // Reads index 0 first, so the array must hold at least one span.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public void setLoadingListener(PuRefreshList.LoadingListener loadingListener) {
        this.mLoadingListener = loadingListener;
    }

    public void setIsLoadingData(boolean loadingMore) {
        this.isLoadingData = loadingMore;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
    }
}

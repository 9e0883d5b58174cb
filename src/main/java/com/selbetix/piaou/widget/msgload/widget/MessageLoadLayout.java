package com.selbetix.piaou.widget.msgload.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.selbetix.piaou.utils.DisplayUtils;

/**
 * Wraps the chat message list. When the list is scrolled to its top (the oldest message shown), a
 * small spinner appears at the top and the listener is asked for older messages. One load runs at
 * a time; loadMoreComplete() ends it, and NO_MORE stops loading for good.
 */
public class MessageLoadLayout extends FrameLayout {

    private RecyclerView recyclerView;
    private ProgressBar loadingView;
    private OnLoadListener onLoadListener;
    private RefreshState refreshState = RefreshState.NORMAL;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only an upward scroll (towards older messages) that hits the top starts a load.
            if (dy < 0) {
                checkLoadMore();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkLoadMore();
            }
        }
    };

    public MessageLoadLayout(Context context) {
        this(context, null);
    }

    public MessageLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingView = new ProgressBar(context);
        int size = DisplayUtils.$dp2px(24);
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = DisplayUtils.$dp2px(8);
        loadingView.setLayoutParams(lp);
        loadingView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachList();
    }

    /**
     * Finds the message list among the children (the first RecyclerView) and puts the spinner
     * above it.
     */
    private void attachList() {
        if (recyclerView == null) {
            recyclerView = findRecyclerView(this);
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
        if (loadingView.getParent() == null) {
            addView(loadingView);
        } else {
            loadingView.bringToFront();
        }
    }

    private static RecyclerView findRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void checkLoadMore() {
        if (recyclerView == null || onLoadListener == null || refreshState != RefreshState.NORMAL) {
            return;
        }
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            return;
        }
        // Top reached: the list cannot scroll further up.
        if (!recyclerView.canScrollVertically(-1)) {
            setRefreshState(RefreshState.LOADING);
            onLoadListener.loadMore();
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Ends the running load and hides the spinner. A NO_MORE state is kept.
     */
    public void loadMoreComplete() {
        if (refreshState == RefreshState.LOADING) {
            setRefreshState(RefreshState.NORMAL);
        } else {
            loadingView.setVisibility(GONE);
        }
    }

    public void setRefreshState(RefreshState refreshState) {
        this.refreshState = refreshState == null ? RefreshState.NORMAL : refreshState;
        loadingView.setVisibility(this.refreshState == RefreshState.LOADING ? VISIBLE : GONE);
    }

    public RefreshState getRefreshState() {
        return refreshState;
    }
}

/*
 * Base adapter that adds a load-more footer to a RecyclerView list. One LoadMoreViewHolder is
 * built in the constructor and kept for the adapter's life, and both setLoadState and loadMore
 * change what it shows. loadMore runs the listener only when loadable allows it. Afterwards the
 * state has to be moved off LOADING through setLoadState before another load can start.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LoadState;
import com.selbetix.piaou.utils.ViewUtils;

public abstract class PullLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int VIEW_TYPE_ITEM = 500;
    protected static final int VIEW_TYPE_LOAD_MORE = 501;
    public LoadMoreViewHolder loadMoreViewHolder;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Defaults to false, so loading stays off until setLoadable(true) is called.
     */
    private boolean loadable;

    public PullLoadMoreAdapter(Context context) {
        loadMoreViewHolder = new LoadMoreViewHolder(View.inflate(context, R.layout.view_load_more, null));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadState(LoadState loadState) {
        loadMoreViewHolder.setLoadState(loadState);
    }

    public void loadMore(int position) {
        if (loadable(position)) {
            if (position == 0) {
                loadMoreViewHolder.setLoadState(LoadState.HIDE);
            } else {
                loadMoreViewHolder.setLoadState(LoadState.LOADING);
            }
            // The footer state is set before this call, so a repeat loadMore during the load is
            // blocked by the LOADING check.
            onLoadMoreListener.onLoadMore();
        }
    }

    public boolean loadable(int position) {
        // All conditions must hold: a positive position, loading switched on, a listener set, and
        // a footer that is neither NO_MORE nor LOADING. For example, after NO_MORE, further calls
        // do nothing until the state changes.
        return position > 0 && loadable && onLoadMoreListener != null && loadMoreViewHolder.getLoadState() != LoadState.NO_MORE && loadMoreViewHolder.getLoadState() != LoadState.LOADING;
    }

    public boolean isLoadable() {
        return loadable;
    }

    public void setLoadable(boolean loadable) {
        this.loadable = loadable;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pb_progress;
        TextView tv_text;
        /**
         * Starts at NORMAL, which hides both the text and the progress bar.
         */
        LoadState state = LoadState.NORMAL;

        LoadMoreViewHolder(View view) {
            super(view);
            pb_progress = (ProgressBar) view.findViewById(R.id.load_more_progress);
            tv_text = (TextView) view.findViewById(R.id.load_more_text);
            ViewUtils.setViewHeight(view, 30);
        }

        void setLoadState(LoadState state) {
            this.state = state;
            // Every state makes the footer visible and resets its height to 30, HIDE included.
            // HIDE only hides the text and the progress bar.
            this.itemView.setVisibility(View.VISIBLE);
            ViewUtils.setViewHeight(this.itemView, 30);
            if (state == LoadState.NORMAL) {
                this.tv_text.setVisibility(View.GONE);
                this.pb_progress.setVisibility(View.GONE);
            } else if (state == LoadState.LOADING) {
                this.tv_text.setVisibility(View.VISIBLE);
                this.pb_progress.setVisibility(View.VISIBLE);
            } else if (state == LoadState.NO_MORE || state == LoadState.HIDE) {
                this.tv_text.setVisibility(View.GONE);
                this.pb_progress.setVisibility(View.GONE);
                ViewUtils.setViewHeight(this.itemView, 30);
            }
            // The label is always set from the state's text, even when the text view is hidden.
            this.tv_text.setText(state.text);
        }

        public LoadState getLoadState() {
            return state;
        }
    }
}

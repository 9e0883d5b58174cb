package com.selbetix.piaou.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbetix.piaou.bean.LoadState;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ViewUtils;

import java.util.List;

/**
 * Pull-to-refresh list: a SwipeRefreshLayout around a vertical PuRecyclerView. The caller's adapter
 * is wrapped so the list can show an optional header view as its first row and a load-more footer
 * as its last row. Pulling down (or startRefreshing) calls LoadingListener.onRefresh; reaching the
 * end of the list calls onLoadMore. Callers end both with refreshComplete / loadMoreComplete.
 * setEnabled(false) turns pull-to-refresh off; setNoMore(true) turns load-more off.
 */
public class PuRefreshList extends SwipeRefreshLayout {

    /**
     * View types of the wrapper's own rows, chosen far away from the types an adapter uses.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private PuRecyclerView recyclerView;
    /**
     * The footer row holds footView; footView itself is shown only while a page is loading, so
     * the row takes no height otherwise.
     */
    private FrameLayout footContainer;
    private View footView;
    /**
     * The header row; setHeaderView swaps the view inside it.
     */
    private FrameLayout headerContainer;
    private View headerView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;

    public PuRefreshList(Context context) {
        this(context, null);
    }

    public PuRefreshList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        recyclerView = new PuRecyclerView(context, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(recyclerView);

        headerContainer = new FrameLayout(context);
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        footContainer = new FrameLayout(context);
        footContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // One pixel even while footView is hidden: a row of no height never counts as visible, so
        // a list longer than the screen would never reach PuRecyclerView's load-more check.
        footContainer.setMinimumHeight(1);
        footView = buildFootView(context);
        footView.setVisibility(GONE);
        footContainer.addView(footView);

        ViewUtils.setSwipeRefreshLayoutColor(this);
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadingListener != null) {
                    loadingListener.onRefresh();
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    private View buildFootView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.$dp2px(40)));

        int size = DisplayUtils.$dp2px(18);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        TextView textView = new TextView(context);
        textView.setText(LoadState.LOADING.text);
        textView.setTextSize(13);
        textView.setTextColor(0xff999999);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = DisplayUtils.$dp2px(8);
        layout.addView(textView, textParams);
        return layout;
    }

    /**
     * True when the child is the header or footer row that this list adds around the caller's
     * items, so item decorations can leave those rows alone.
     */
    public static boolean isHeaderOrFooter(RecyclerView parent, View child) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
        if (holder == null) {
            return false;
        }
        int type = holder.getItemViewType();
        return type == TYPE_HEADER || type == TYPE_FOOTER;
    }

    public PuRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public View getFootView() {
        return footView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        recyclerView.setAdapter(wrapAdapter);
    }

    /**
     * Shows the view as the list's first row, above the adapter's items; null removes the header.
     */
    public void setHeaderView(View view) {
        headerContainer.removeAllViews();
        headerView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            headerContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
        recyclerView.setLoadingListener(loadingListener);
    }

    /**
     * Shows the refresh spinner and, when notify is true, asks the listener for the first page
     * right away.
     */
    public void startRefreshing(boolean notify) {
        setRefreshing(true);
        if (notify && loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    /**
     * Hides the footer and lets the next scroll to the end load another page.
     */
    public void loadMoreComplete() {
        footView.setVisibility(GONE);
        recyclerView.setIsLoadingData(false);
    }

    /**
     * true stops load-more until it is set back to false; a refresh does not reset it.
     */
    public void setNoMore(boolean noMore) {
        recyclerView.setNoMore(noMore);
        if (noMore) {
            footView.setVisibility(GONE);
        }
    }

    public void tryToLoadMore() {
        recyclerView.tryToLoadMore();
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // The header and footer views are single instances; they are rebuilt into a fresh
            // holder when needed instead of waiting in the recycle pool.
            setIsRecyclable(false);
        }
    }

    /**
     * Rows: [header] + the caller's items + footer. Positions given to the caller's adapter are
     * its own, without the header.
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter inner;
        private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView only reports single-item moves.
                notifyItemMoved(fromPosition + headerCount(), toPosition + headerCount());
            }
        };

        WrapAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        int headerCount() {
            return headerView == null ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return headerCount() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            int innerPosition = position - headerCount();
            if (innerPosition >= inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(innerPosition);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                detach(headerContainer);
                return new FixedViewHolder(headerContainer);
            }
            if (viewType == TYPE_FOOTER) {
                detach(footContainer);
                return new FixedViewHolder(footContainer);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        private void detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = holder.getItemViewType();
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                return;
            }
            inner.onBindViewHolder(holder, position - headerCount());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            int type = holder.getItemViewType();
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                return;
            }
            inner.onBindViewHolder(holder, position - headerCount(), payloads);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}

package com.selbetix.piaou.widget.decoration;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbetix.piaou.widget.PuRefreshList;

/**
 * Shared position checks of the decorations in this package. Positions are content positions: the
 * header and footer rows a PuRefreshList adds around the caller's items are not counted.
 */
final class DecorationUtils {

    private DecorationUtils() {
    }

    /**
     * Content position of the child, or -1 for a PuRefreshList header/footer row or a child
     * that is being removed.
     */
    static int contentPosition(RecyclerView parent, View child) {
        if (PuRefreshList.isHeaderOrFooter(parent, child)) {
            return -1;
        }
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        return position - headerCount(parent);
    }

    /**
     * Number of content items, without a PuRefreshList's header and footer rows.
     */
    static int contentCount(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int count = adapter.getItemCount();
        if (parent.getParent() instanceof PuRefreshList) {
            // The footer row is always there; the header row only after setHeaderView.
            count = count - 1 - headerCount(parent);
        }
        return Math.max(count, 0);
    }

    private static int headerCount(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(parent.getParent() instanceof PuRefreshList) || adapter == null || adapter.getItemCount() == 0) {
            return 0;
        }
        return adapter.getItemViewType(0) == PuRefreshList.TYPE_HEADER ? 1 : 0;
    }

    static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    static int spanIndex(View child, int contentPosition, int spanCount) {
        if (child.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            return ((GridLayoutManager.LayoutParams) child.getLayoutParams()).getSpanIndex();
        }
        return contentPosition % spanCount;
    }
}

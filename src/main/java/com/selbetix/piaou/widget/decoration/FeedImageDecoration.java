package com.selbetix.piaou.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbetix.piaou.utils.DisplayUtils;

/**
 * 4dp gaps between the images of a feed's image grid, none at the outer edges.
 */
public class FeedImageDecoration extends RecyclerView.ItemDecoration {
    private final int gap = DisplayUtils.$dp2px(4);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = DecorationUtils.contentPosition(parent, view);
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = DecorationUtils.spanCount(parent);
        int column = DecorationUtils.spanIndex(view, position, spanCount);
        // spanCount - 1 inner gaps shared by spanCount cells.
        int left = column * gap / spanCount;
        int right = gap - (column + 1) * gap / spanCount;
        outRect.set(left, position >= spanCount ? gap : 0, right, 0);
    }
}

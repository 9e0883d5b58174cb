package com.selbetix.piaou.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbetix.piaou.utils.DisplayUtils;

/**
 * Even spacing for the recommended-user grid: every cell gets the same width, with equal gaps
 * between the columns and at both edges, and a gap below each row.
 */
public class RecommendDecoration extends RecyclerView.ItemDecoration {
    private final int gap = DisplayUtils.$dp2px(12);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = DecorationUtils.contentPosition(parent, view);
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = DecorationUtils.spanCount(parent);
        int column = DecorationUtils.spanIndex(view, position, spanCount);
        // spanCount + 1 gaps shared by spanCount cells: each cell gives up the same total width.
        int left = gap - column * gap / spanCount;
        int right = (column + 1) * gap / spanCount;
        outRect.set(left, position < spanCount ? gap : 0, right, gap);
    }
}

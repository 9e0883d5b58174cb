package com.selbetix.piaou.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbetix.piaou.utils.DisplayUtils;

/**
 * Course slides stacked with a 10dp margin around each one; neighbouring slides share one gap.
 */
public class PptDecoration extends RecyclerView.ItemDecoration {
    private final int gap = DisplayUtils.$dp2px(10);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = DecorationUtils.contentPosition(parent, view);
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(gap, position == 0 ? gap : 0, gap, gap);
    }
}

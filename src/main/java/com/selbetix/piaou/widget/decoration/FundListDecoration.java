package com.selbetix.piaou.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbetix.piaou.utils.DisplayUtils;

/**
 * Fund cards separated by an 8dp gap, with the same gap above the first card.
 */
public class FundListDecoration extends RecyclerView.ItemDecoration {
    private final int gap = DisplayUtils.$dp2px(8);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = DecorationUtils.contentPosition(parent, view);
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, position == 0 ? gap : 0, 0, gap);
    }
}

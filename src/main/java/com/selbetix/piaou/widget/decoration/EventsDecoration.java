package com.selbetix.piaou.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbetix.piaou.utils.DisplayUtils;

/**
 * Event cards with a 10dp gap above each card and below the last one, inset 10dp on both sides.
 */
public class EventsDecoration extends RecyclerView.ItemDecoration {
    private final int gap = DisplayUtils.$dp2px(10);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = DecorationUtils.contentPosition(parent, view);
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        boolean last = position == DecorationUtils.contentCount(parent) - 1;
        outRect.set(gap, gap, gap, last ? gap : 0);
    }
}

package com.selbetix.piaou.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbetix.piaou.utils.DisplayUtils;

/**
 * Gap between feed cards. hasHeader tells that the list shows a header view above the feeds (user
 * and author pages); the first feed then sits right under it, otherwise it gets a gap above too.
 */
public class FeedDecoration extends RecyclerView.ItemDecoration {
    private final boolean hasHeader;
    private final int gap = DisplayUtils.$dp2px(8);

    public FeedDecoration(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = DecorationUtils.contentPosition(parent, view);
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, position == 0 && !hasHeader ? gap : 0, 0, gap);
    }
}

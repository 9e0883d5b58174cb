/*
 * getItemOffsets reserves 1px strips: one above every key, and one to the right of every key
 * outside the last column. onDraw then fills exactly those strips. It does so by calling
 * getItemOffsets again for each visible child, so the drawn lines and the reserved space cannot
 * drift apart. Positions are raw adapter positions: the header is 0 and the keys start at 1.
 */
package com.selbetix.piaou.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines of the pay-password keyboard: a 1px grey line above every key row and between the
 * key columns. Position 0 is the full-width dismiss header and only gets the line below it (the
 * first key row's top line).
 */
public class PayPasswordDecoration extends RecyclerView.ItemDecoration {
    private static final int LINE_COLOR = 0xffd7d7d7;
    private static final int LINE = 1;
    private final Paint paint = new Paint();

    public PayPasswordDecoration() {
        paint.setColor(LINE_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position <= 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = DecorationUtils.spanCount(parent);
        // Subtracting one makes the first key column 0. With spanCount 3, position 3 becomes
        // content position 2, which is column 2 (spanCount - 1), so that key gets no right line.
        int column = DecorationUtils.spanIndex(view, position - 1, spanCount);
        outRect.set(0, LINE, column < spanCount - 1 ? LINE : 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position <= 0) {
                continue;
            }
            // The offsets of this child say which strips to paint and how wide they are.
            getItemOffsets(offsets, child, parent, state);
            int left = child.getLeft();
            // Adding translationY keeps the lines attached to keys that are moving in an item
            // animation.
            int top = child.getTop() + Math.round(child.getTranslationY());
            int right = child.getRight();
            int bottom = child.getBottom() + Math.round(child.getTranslationY());
            if (offsets.top > 0) {
                // The top strip runs on to right + offsets.right, so it also fills the corner
                // where it meets the vertical line.
                c.drawRect(left, top - offsets.top, right + offsets.right, top, paint);
            }
            if (offsets.right > 0) {
                c.drawRect(right, top, right + offsets.right, bottom, paint);
            }
        }
    }
}

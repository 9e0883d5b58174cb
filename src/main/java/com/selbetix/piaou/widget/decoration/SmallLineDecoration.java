/*
 * hasLine is the one test both getItemOffsets and onDraw use, so the 1px reserved under an item
 * and the drawn line always match. Lines span the list's width between its left and right padding,
 * not the child's width.
 */
package com.selbetix.piaou.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin grey divider line under every list item except the last one. The header and footer rows of
 * a PuRefreshList get no line.
 */
public class SmallLineDecoration extends RecyclerView.ItemDecoration {
    private static final int LINE_COLOR = 0xffe5e5e5;
    private static final int LINE_HEIGHT = 1;
    private final Paint paint = new Paint();

    public SmallLineDecoration() {
        paint.setColor(LINE_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean hasLine(View view, RecyclerView parent) {
        int position = DecorationUtils.contentPosition(parent, view);
        // With 5 content items, positions 0 to 3 get a line and position 4 does not. With no
        // items, contentCount is 0 and no position passes.
        return position >= 0 && position < DecorationUtils.contentCount(parent) - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasLine(view, parent) ? LINE_HEIGHT : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, which puts it inside the reserved
            // strip, and it follows translationY during animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + LINE_HEIGHT, paint);
        }
    }
}

/*
 * Draws a bitmap resource at the top-left and, when showBadge is set, a small dot at its top-right
 * corner. It reports a square size equal to the bitmap's shorter side.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.selbetix.piaou.utils.DisplayUtils;

/**
 * 消息中心Drawable
 */

public class MessageCenterDrawable extends Drawable {

    private boolean showBadge;
    private Bitmap mBitmap;
    private Paint mPaint;
    private int mWidth;

    public MessageCenterDrawable(Context context, int resId) {
        mBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // If decoding fails, the paint stays null and the size stays 0.
        if (mBitmap == null) {
            return;
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFEA2826);
        // Example: a 48 by 40 pixel bitmap gives a 40 by 40 intrinsic size.
        mWidth = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
    }


    @Override
    public void draw(Canvas canvas) {
        // One paint serves both the bitmap and the dot, so setAlpha and setColorFilter change
        // both.
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        if (showBadge) {
            // The dot's center sits 5dp from the right edge of the square and 5dp from the top,
            // with a 4dp radius, leaving a 1dp gap to both edges.
            canvas.drawCircle(mWidth - DisplayUtils.$dp2px(5), DisplayUtils.$dp2px(5), DisplayUtils.$dp2px(4), mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        // A change shows on the next draw; nothing here requests a redraw.
        this.showBadge = showBadge;
    }
}

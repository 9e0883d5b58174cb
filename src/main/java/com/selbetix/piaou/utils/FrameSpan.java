/*
 * Reserves room for the text plus padding and stroke on each side, then strokes a rounded frame
 * from the font's ascent to descent with the caller's Paint and draws the text inside it. Sizes
 * come from the system display density.
 */
package com.selbetix.piaou.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its characters inside a thin rounded frame in the text colour, like a small tag ("直播")
 * before a title.
 */
public class FrameSpan extends ReplacementSpan {

    private final float strokeWidth;
    private final float padding;
    private final float radius;

    public FrameSpan() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        strokeWidth = density;
        padding = 3 * density;
        radius = 2 * density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // At density 3, a 40 px text gives 40 + 18 + 6 = 64 px; fm is left alone, so line height
        // is unchanged.
        return (int) Math.ceil(paint.measureText(text, start, end) + padding * 2 + strokeWidth * 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        float textWidth = paint.measureText(text, start, end);
        Paint.FontMetrics fm = paint.getFontMetrics();

        Paint.Style oldStyle = paint.getStyle();
        float oldStroke = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Edges sit half a stroke inside the reserved width: at density 3 the frame runs from
        // x+1.5 to x+62.5, and the stroke then fills exactly 64 px.
        RectF frame = new RectF(x + strokeWidth / 2, y + fm.ascent,
                x + textWidth + padding * 2 + strokeWidth * 1.5f, y + fm.descent);
        canvas.drawRoundRect(frame, radius, radius, paint);
        // Restored so the text below is filled, not outlined.
        paint.setStyle(oldStyle);
        paint.setStrokeWidth(oldStroke);

        canvas.drawText(text, start, end, x + strokeWidth + padding, y, paint);
    }
}

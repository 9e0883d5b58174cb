/*
 * Stand-in for cpiz BubbleView 1.0.x (JCenter only, not served): a RelativeLayout drawn as a
 * bubble, i.e. a rounded rectangle filled with the fill colour and outlined with the border
 * colour, both settable at run time.
 */
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class BubbleRelativeLayout extends RelativeLayout {
    private final GradientDrawable bubble = new GradientDrawable();
    private int fillColor = Color.WHITE;
    private int borderColor = Color.TRANSPARENT;
    private final int borderWidth;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        borderWidth = Math.max(1, Math.round(density));
        bubble.setShape(GradientDrawable.RECTANGLE);
        bubble.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        bubble.setColor(fillColor);
        bubble.setStroke(borderWidth, borderColor);
        setBackgroundDrawable(bubble);
    }

    public void setFillColor(int color) {
        fillColor = color;
        bubble.setColor(color);
        invalidate();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        bubble.setStroke(borderWidth, color);
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }
}

package com.selbetix.piaou.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableTools {

    private DrawableTools() {
    }

    /**
     * A filled rectangle with all corners rounded by radiusPx; a radius of half the side gives a
     * dot.
     */
    public static Drawable buildRoundRectDrawable(int radiusPx, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radiusPx);
        drawable.setColor(color);
        return drawable;
    }
}

/*
 * Stand-in for bilibili Boxing 1.0.x (com.bilibili:boxing + boxing-impl, JCenter only, not
 * served): screen measures the app uses to size a popup: the screen
 * height, the toolbar (action bar) height from the theme, and the status bar height from the
 * system's resources.
 */
package com.bilibili.boxing_impl;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class WindowManagerHelper {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return Math.round(56 * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}

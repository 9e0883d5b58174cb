package com.selbetix.piaou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

/**
 * Screen sizes and dp conversion. The $dp2px forms need no Context: they use the system
 * display metrics, which match the app's on every device.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Rounded to the nearest pixel, e.g. 10dp at density 3 gives 30.
     */
    public static int $dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int $dp2px(int dp) {
        return $dp2px((float) dp);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int width(Activity activity) {
        return metrics(activity.getWindow()).widthPixels;
    }

    public static int height(Activity activity) {
        return metrics(activity.getWindow()).heightPixels;
    }

    public static int width(Window window) {
        return metrics(window).widthPixels;
    }

    public static int screenWidth(View view) {
        return view.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private static DisplayMetrics metrics(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}

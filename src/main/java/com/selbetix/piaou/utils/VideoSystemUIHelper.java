/*
 * Switches a page between normal, image-fullscreen and video-fullscreen bar states. Each mode sets
 * both the window FLAG_FULLSCREEN flag and the decor view's system UI visibility flags, so any
 * mode fully undoes the others.
 */
package com.selbetix.piaou.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Switches a page's system bars for media viewing.
 */
public class VideoSystemUIHelper {

    /**
     * Image viewer: status bar hidden, navigation bar kept.
     */
    public static final int MODE_IMAGE_FULLSCREEN = 1;
    /**
     * Normal page: both bars shown.
     */
    public static final int MODE_NORMAL = 2;
    /**
     * Landscape video: status and navigation bars hidden, coming back only while swiped in.
     */
    public static final int MODE_VIDEO_FULLSCREEN = 3;

    private VideoSystemUIHelper() {
    }

    public static void handleSystemUI(Activity activity, int mode) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Any value other than the two fullscreen modes is treated as MODE_NORMAL.
        switch (mode) {
            case MODE_IMAGE_FULLSCREEN:
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // LAYOUT_STABLE keeps the content laid out as if the bars were present, so it
                // doesn't jump when they hide or reappear.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
            case MODE_VIDEO_FULLSCREEN:
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // IMMERSIVE_STICKY lets a swipe show the bars briefly over the video, after which
                // they hide again by themselves.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
            case MODE_NORMAL:
            default:
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Replaces the whole flag set, which clears every flag the fullscreen modes set.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                break;
        }
    }
}

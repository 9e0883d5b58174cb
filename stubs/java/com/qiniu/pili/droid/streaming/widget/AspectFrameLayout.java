/*
 * Stand-in for Qiniu PLDroidMediaStreaming 2.x (vendor jar + native .so, not served; camera, GL
 * and MediaCodec device work): the FrameLayout that holds the camera preview. In SHOW_MODE.REAL
 * it measures itself to the preview's aspect ratio (set by the manager from the camera setting);
 * in SHOW_MODE.FULL it fills the space it is given.
 */
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    public enum SHOW_MODE {
        REAL, FULL
    }

    private SHOW_MODE showMode = SHOW_MODE.REAL;
    /** Width / height; 0 until set. */
    private double aspectRatio;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(SHOW_MODE mode) {
        showMode = mode == null ? SHOW_MODE.REAL : mode;
        requestLayout();
    }

    public void setAspectRatio(double ratio) {
        if (ratio <= 0) return;
        aspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showMode == SHOW_MODE.REAL && aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (width > 0 && height > 0) {
                if (width > height * aspectRatio) {
                    width = (int) (height * aspectRatio);
                } else {
                    height = (int) (width / aspectRatio);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

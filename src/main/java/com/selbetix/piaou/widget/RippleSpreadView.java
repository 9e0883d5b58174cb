/*
 * Draws RING_COUNT filled circles whose radii and transparency come from one shared progress
 * value. A repeating 0 to 1 animator advances that value and redraws on each update. Attaching and
 * becoming visible start the animator, and detaching or hiding cancel it. The cancelled flag, once
 * set by cancelAnimator, is never cleared, so after that call no later attach or visibility change
 * restarts the rings.
 */
package com.selbetix.piaou.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Rings that spread out from the centre and fade, in an endless loop, e.g. behind the call button
 * to draw attention to it. The loop runs while the view is attached and shown; cancelAnimator()
 * stops it.
 */
public class RippleSpreadView extends View {
    private static final int RIPPLE_COLOR = 0xffea2826;
    private static final int RING_COUNT = 3;
    private static final long DURATION = 2400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress = 0f;
    /**
     * Only cancelAnimator sets this flag, and nothing resets it.
     */
    private boolean cancelled = false;

    public RippleSpreadView(Context context) {
        this(context, null);
    }

    public RippleSpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleSpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(RIPPLE_COLOR);
    }

    private void startAnimator() {
        // Stops a second animator from running when both attach and visibility trigger a start.
        if (cancelled || (animator != null && animator.isRunning())) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        // Each repeat restarts progress at 0, so the rings loop without end.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Stops the rings for good and clears them.
     */
    public void cancelAnimator() {
        cancelled = true;
        if (animator != null) {
            // Listeners are removed first, so no update can set progress after it is reset below.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any change other than to visible, or any change while detached, stops the animator, and
        // onDraw then draws nothing.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            startAnimator();
        } else if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a running animator no rings are drawn, so a hidden or detached view stays empty.
        if (cancelled || animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RING_COUNT; i++) {
            // The rings are spread evenly over one cycle; each grows from nothing to the edge.
            float fraction = (progress + (float) i / RING_COUNT) % 1f;
            // Alpha falls from 127 at the centre to 0 at the edge, so each ring fades as it grows.
            paint.setAlpha((int) (255 * 0.5f * (1f - fraction)));
            canvas.drawCircle(cx, cy, maxRadius * fraction, paint);
        }
    }
}

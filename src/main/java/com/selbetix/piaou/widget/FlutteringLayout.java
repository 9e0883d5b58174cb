package com.selbetix.piaou.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.DisplayUtils;

import java.util.Random;

/**
 * Layer over the live chat where "like" hearts float up from the bottom right, drift sideways on
 * a random curve and fade out. addLikeHeart(n) releases n hearts one after another.
 */
public class FlutteringLayout extends RelativeLayout {
    private static final long HEART_INTERVAL = 150;
    private static final long HEART_DURATION = 3000;
    /**
     * Upper limit of hearts queued by one call, so a huge count cannot flood the screen.
     */
    private static final int MAX_LOOP = 30;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final int heartSize;

    public FlutteringLayout(Context context) {
        this(context, null);
    }

    public FlutteringLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlutteringLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        heartSize = DisplayUtils.$dp2px(28);
    }

    /**
     * Releases loopNum hearts, HEART_INTERVAL ms apart. Zero or less does nothing.
     */
    public void addLikeHeart(int loopNum) {
        int count = Math.min(loopNum, MAX_LOOP);
        for (int i = 0; i < count; i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addHeart();
                }
            }, i * HEART_INTERVAL);
        }
    }

    /**
     * Drops the hearts still waiting to be released; call when the page goes away.
     */
    public void removeHanderCallBack() {
        handler.removeCallbacksAndMessages(null);
    }

    private void addHeart() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.svg_like_red);
        LayoutParams lp = new LayoutParams(heartSize, heartSize);
        addView(heart, lp);

        final PointF start = new PointF(getWidth() - heartSize * 2f, getHeight() - heartSize);
        final PointF end = new PointF(random.nextInt(Math.max(1, getWidth() - heartSize)), 0);
        final PointF control1 = new PointF(random.nextInt(Math.max(1, getWidth() - heartSize)), getHeight() * 2 / 3f);
        final PointF control2 = new PointF(random.nextInt(Math.max(1, getWidth() - heartSize)), getHeight() / 3f);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(HEART_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                // Cubic Bezier from the start point through the two random control points.
                float x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
                float y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
                heart.setX(x);
                heart.setY(y);
                heart.setAlpha(1 - t);
                float scale = t < 0.1f ? 0.4f + 6 * t : 1f;
                heart.setScaleX(scale);
                heart.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeHanderCallBack();
        super.onDetachedFromWindow();
    }
}

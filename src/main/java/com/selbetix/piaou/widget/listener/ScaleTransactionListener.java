/*
 * On click, animates fromView for one second so that it moves and scales onto the position and
 * size of toView on screen. It then shows toView and hides fromView. Both references are cleared
 * when the animation ends, so clicks after that return at the null check.
 */
package com.selbetix.piaou.widget.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class ScaleTransactionListener implements View.OnClickListener {
    private View fromView;
    private View toView;

    public ScaleTransactionListener(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void onClick(View view) {
        if (fromView == null || toView == null) {
            return;
        }
        final View from = fromView;
        final View to = toView;
        // With the pivot at the top-left corner, scaling leaves that corner fixed, and the
        // translation alone lines it up with toView's corner.
        fromView.setPivotX(0);
        fromView.setPivotY(0);
        final int[] locations = new int[2];
        toView.getLocationOnScreen(locations);
        int[] location = new int[2];
        fromView.getLocationOnScreen(location);
        // The translation ends at the offset from fromView to toView on screen; fromView at x=300
        // and toView at x=100 end translationX at -200.
        PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat("translationX", 0, -(location[0] - locations[0]));
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY", 0, -(location[1] - locations[1]));
        // The scale factors are size ratios, so a fromView 200 pixels wide moving onto a toView
        // 100 pixels wide ends at scaleX 0.5.
        PropertyValuesHolder rateX = PropertyValuesHolder.ofFloat("scaleX", 1, ((float) toView.getWidth()) / fromView.getWidth());
        PropertyValuesHolder rateY = PropertyValuesHolder.ofFloat("scaleY", 1, ((float) toView.getHeight()) / fromView.getHeight());
        ObjectAnimator objectAnimators = ObjectAnimator.ofPropertyValuesHolder(fromView, rateX, rateY, translateX, translateY).setDuration(1000);
        objectAnimators.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Uses the final copies, because the fields are set to null on the next lines.
                to.setVisibility(View.VISIBLE);
                from.setVisibility(View.GONE);
                toView = null;
                fromView = null;
            }
        });
        objectAnimators.start();
    }
}

/*
 * Serves as the header of the invite record list. It inflates header_view_release_record into
 * itself, toggles an empty-state text and shows the award total. The first setAwardSum call counts
 * up from zero with an animation, and every later call writes the amount directly. instance builds
 * a header with full-width, wrap-content layout params.
 */
package com.selbetix.piaou.ui.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;

import java.util.List;

public class ReleaseRecordHeaderView extends RelativeLayout {
    TextView moneyText;
    TextView textEmpty;

    public ReleaseRecordHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ReleaseRecordHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReleaseRecordHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_release_record, this);
        moneyText = findViewById(R.id.money_text);
        textEmpty = findViewById(R.id.text_empty);
    }

    public void handleEmptyView(List list) {
        // The check skips the toggle when the inflated layout has no text_empty view.
        if (textEmpty != null) {
            if (Utils.isEmpty(list)) {
                textEmpty.setVisibility(VISIBLE);
            } else {
                textEmpty.setVisibility(GONE);
            }
        }
    }

    /**
     * Set on the first setAwardSum call and never reset, so only the first total is animated.
     */
    boolean isRunAnimate;
    public void setAwardSum(final long money) {
        if (isRunAnimate) {
            moneyText.setText("￥" + NumberUtils.fundMoneyFormat(money));
            return;
        }
        isRunAnimate = true;
        // The cast applies to money before the division, and the animation steps in whole
        // hundreds. For money 12345 it runs 0..123, and the update listener shows 0, 100, ...
        // 12300.
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) money / 100);
        // The duration in milliseconds equals money, capped at 2000. For example, 500 runs 500 ms,
        // 12345 runs 2000 ms and 0 ends at once.
        animator.setDuration(money > 2000 ? 2000 : money);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                moneyText.setText("￥" + NumberUtils.fundMoneyFormat(value * 100));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end listener writes the exact amount, because the animation frames drop the
                // last two digits, so 12345 settles on 12345, not 12300.
                moneyText.setText("￥" + NumberUtils.fundMoneyFormat(money));
            }
        });
        animator.start();
    }

    /**
     * The layout params are the RadioGroup kind with MATCH_PARENT width and WRAP_CONTENT height,
     * set before the view is handed to the list.
     */
    public static ReleaseRecordHeaderView instance(Context context) {
        ReleaseRecordHeaderView view = new ReleaseRecordHeaderView(context);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return view;
    }
}

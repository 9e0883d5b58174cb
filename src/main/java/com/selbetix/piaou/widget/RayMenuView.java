/*
 * A floating menu whose main button toggles four sub-buttons. On opening, they slide up and fade
 * in while a white backdrop fades in over the whole view; on closing, they slide back and fade
 * out. Whether the menu is open is read from the first sub-button's vertical translation, not from
 * a flag. Tapping a sub-button picks a MomentType, logs a stats event, opens the new-feed screen
 * and closes the menu a second later; tapping the backdrop only closes it.
 */
package com.selbetix.piaou.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.MomentType;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ViewUtils;

public class RayMenuView extends FrameLayout implements View.OnClickListener {

    View mainMenu;
    View subMenu1;
    View subMenu2;
    View subMenu3;
    View subMenu4;

    public RayMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RayMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RayMenuView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_type_option, this);

        mainMenu = findViewById(R.id.main_menu);
        subMenu1 = findViewById(R.id.sub_menu_1);
        subMenu2 = findViewById(R.id.sub_menu_2);
        subMenu3 = findViewById(R.id.sub_menu_3);
        subMenu4 = findViewById(R.id.sub_menu_4);

        // Sub-buttons start fully transparent and untranslated, which matches the closed state.
        subMenu1.setAlpha(0f);
        subMenu2.setAlpha(0f);
        subMenu3.setAlpha(0f);
        subMenu4.setAlpha(0f);

        subMenu1.setOnClickListener(this);
        subMenu2.setOnClickListener(this);
        subMenu3.setOnClickListener(this);
        subMenu4.setOnClickListener(this);
        setOnClickListener(this);

        // Setting the click listeners above made these views clickable, so they are switched off
        // again here. While closed, the transparent sub-buttons take no taps, and the backdrop
        // lets touches through to views beneath.
        setClickable(false);
        subMenu1.setClickable(false);
        subMenu2.setClickable(false);
        subMenu3.setClickable(false);
        subMenu4.setClickable(false);

        mainMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero translation means the menu is closed, so this branch opens it. A tap while
                // the sub-buttons are still sliding back counts as open and closes the menu again.
                if (subMenu1.getTranslationY() == 0f) {
                    // Animates the backdrop alpha from 0 to 235 out of 255, giving a mostly opaque
                    // white overlay.
                    ValueAnimator colorAnim = ValueAnimator.ofInt(0, 235);
                    colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (Integer) animation.getAnimatedValue();
                            setBackgroundColor(Color.argb(value, 255, 255, 255));
                        }
                    });
                    colorAnim.start();
                    // The sub-buttons are 60 dp apart, and subMenu4 ends 260 dp above its starting
                    // place.
                    subMenu1.animate().translationY(-DisplayUtils.$dp2px(80)).alpha(1).start();
                    subMenu2.animate().translationY(-DisplayUtils.$dp2px(140)).alpha(1).start();
                    subMenu3.animate().translationY(-DisplayUtils.$dp2px(200)).alpha(1).start();
                    subMenu4.animate().translationY(-DisplayUtils.$dp2px(260)).alpha(1).start();

                    // The backdrop becomes clickable so that a tap outside the buttons reaches
                    // onClick and closes the menu.
                    setClickable(true);
                    subMenu1.setClickable(true);
                    subMenu2.setClickable(true);
                    subMenu3.setClickable(true);
                    subMenu4.setClickable(true);

                } else {
                    // Reverses the opening steps: the backdrop fades from 235 to 0, the buttons
                    // return to zero translation and full transparency, and every view stops
                    // taking taps.
                    ValueAnimator colorAnim = ValueAnimator.ofInt(235, 0);
                    colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (Integer) animation.getAnimatedValue();
                            setBackgroundColor(Color.argb(value, 255, 255, 255));
                        }
                    });
                    colorAnim.start();
                    subMenu1.animate().translationY(0f).alpha(0).start();
                    subMenu2.animate().translationY(0f).alpha(0).start();
                    subMenu3.animate().translationY(0f).alpha(0).start();
                    subMenu4.animate().translationY(0f).alpha(0).start();

                    setClickable(false);
                    subMenu1.setClickable(false);
                    subMenu2.setClickable(false);
                    subMenu3.setClickable(false);
                    subMenu4.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Runs for the backdrop, or when ViewUtils.notLoginIntercept returns false, and only
        // toggles through mainMenu. These views are clickable only while the menu is open, so this
        // closes it.
        if (v == this || !ViewUtils.notLoginIntercept(getContext())) {
            mainMenu.performClick();
            return;
        }

        /**
         * 1  朋友圈
         * 2  报价
         * 3  询价
         * 4  广告
         */
        MomentType type = MomentType.NONE;
        // Each sub-button maps to one MomentType and records its own stats event before the screen
        // opens.
        if (v == subMenu1) {
            type = MomentType.MOMENT;
            CommonStats.stats(getContext(), "票友圈_发动态_闲聊");
        } else if (v == subMenu2) {
            type = MomentType.OFFER;
            CommonStats.stats(getContext(), "票友圈_发动态_报价");
        } else if (v == subMenu3) {
            type = MomentType.INQUIRY;
            CommonStats.stats(getContext(), "票友圈_发动态_询价");
        } else if (v == subMenu4) {
            type = MomentType.ADS;
            CommonStats.stats(getContext(), "票友圈_发动态_广告");
        }
        ActivityLauncher.toNewFeedActivity(getContext(), type);
        // The toggle is posted on the tapped view and runs one second later. The buttons are still
        // translated at that point, so it closes the menu.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mainMenu != null){
                    mainMenu.performClick();
                }
            }
        }, 1000);
    }
}

/*
 * A drawer layout that, while the start drawer is open, does not intercept touches in a top-left
 * area, so the views under that area receive them.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.selbetix.piaou.utils.DisplayUtils;

public class MainDrawerLayout extends DrawerLayout {

    int userInfoViewWidth = -1;
    int userInfoViewHeight = -1;

    public MainDrawerLayout(Context context) {
        super(context);
    }

    public MainDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Touches inside the area go straight to the children; elsewhere the drawer decides as
            // usual. If the base call throws, the event is intercepted.
            return !isIntercept(ev) && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public boolean isIntercept(MotionEvent ev) {
        // The sizes are converted from dp once and cached; -1 means not yet computed.
        if (userInfoViewHeight == -1) {
            userInfoViewHeight = DisplayUtils.$dp2px(145);
        }
        if (userInfoViewWidth == -1) {
            userInfoViewWidth = DisplayUtils.$dp2px(270);
        }

        if (isDrawerOpen(Gravity.START)) {//处于布局打开状态，则对点击的坐标做出判断
            // Example: with the drawer open, a touch at 100dp by 50dp lies inside 270dp by 145dp,
            // so it is not intercepted.
            return ev.getY() < userInfoViewHeight && ev.getX() < userInfoViewWidth;
        }
        return false;
    }

}

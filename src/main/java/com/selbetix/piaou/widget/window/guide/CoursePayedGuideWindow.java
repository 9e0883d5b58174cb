/*
 * Shows a full-screen, dimmed guide overlay for paid courses, inflated from guide_course_payed,
 * with two hint views placed relative to a screen point the caller passes in. The context must be
 * an Activity, because it is cast to one to read the screen size. The window closes only when the
 * guide_done view is tapped.
 */
package com.selbetix.piaou.widget.window.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.DisplayUtils;

/**
 * description: 已付款课程 引导框
 */
@Deprecated
public class CoursePayedGuideWindow extends PopupWindow {

    public CoursePayedGuideWindow(final Context context, int[] location) {
        super(context);
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DisplayUtils.width(((Activity) context)), DisplayUtils.height(((Activity) context)));
        layout.setLayoutParams(params);
        View divider = View.inflate(context, R.layout.guide_course_payed, null);
        View guideDoneLay = divider.findViewById(R.id.guide_done);
        View guideTabLay = divider.findViewById(R.id.guide_interactive_tab);
        // location holds x then y in pixels, and each hint is offset from that point by fixed dp
        // amounts. For example, with location (400, 300) at density 2, the tab hint gets margins
        // (400-172, 300-94) = (228, 206). Margins change only when the view already has layout
        // params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) guideTabLay.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = location[0] - DisplayUtils.$dp2px(86f);
            layoutParams.topMargin = location[1] - DisplayUtils.$dp2px(47f);
            guideTabLay.setLayoutParams(layoutParams);
        }
        layoutParams = (ViewGroup.MarginLayoutParams) guideDoneLay.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = location[0] - DisplayUtils.$dp2px(160f);
            layoutParams.topMargin = location[1] + DisplayUtils.$dp2px(100f);
            guideDoneLay.setLayoutParams(layoutParams);
        }
        guideDoneLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(divider);
        setContentView(layout);
        setBackgroundDrawable(new ColorDrawable(0x7f000000));
        // Neither outside touches nor focus dismiss the overlay, so guide_done is the only way to
        // close it.
        setOutsideTouchable(false);
        setFocusable(false);
        setWidth(DisplayUtils.width((Activity) context));
        setHeight(DisplayUtils.height((Activity) context));
    }

    @Override
    public void showAsDropDown(final View anchor) {
        if (anchor == null) {
            return;
        }
        super.showAsDropDown(anchor, 0, 0);
    }

}

/*
 * Header view for the course list that inflates its own layout. When a logged-in user taps it, it
 * opens the annual card screen and records a stat. Every constructor runs the same setup, and
 * instance() builds one with full width and content height.
 */
package com.selbetix.piaou.ui.college;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.ViewUtils;

public class CourseListHeaderView extends RelativeLayout {

    public CourseListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CourseListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CourseListHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_course_list, this);
        // The whole header is the click target. When notLoginIntercept returns false, the tap
        // stops before any navigation or stats.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.notLoginIntercept(getContext())) {
                    return;
                }
                ActivityLauncher.toAnnualCardActivity(getContext());
                CommonStats.stats(getContext(), CommonStats.商学院_顶部_年卡入口);
            }
        });
    }

    public static CourseListHeaderView instance(Context context) {
        CourseListHeaderView v = new CourseListHeaderView(context);
        // Width matches the parent and height wraps the inflated content.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        return v;
    }
}

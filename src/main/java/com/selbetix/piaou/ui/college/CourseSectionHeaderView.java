/*
 * Header for the section list that inflates its layout, keeps its two text views, and fills them
 * through setStateAndProgress. instance() gives it full width and content height.
 */
package com.selbetix.piaou.ui.college;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;

public class CourseSectionHeaderView extends RelativeLayout {

    public CourseSectionHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    TextView stateText;
    TextView progressText;

    public CourseSectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CourseSectionHeaderView(Context context) {
        super(context);
        initView();
    }

    /**
     * Every constructor calls this, so stateText and progressText are set before
     * setStateAndProgress can be used.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_course_section, this);
        stateText = (TextView) findViewById(R.id.state);
        progressText = (TextView) findViewById(R.id.progress);
    }

    public static CourseSectionHeaderView instance(Context context) {
        CourseSectionHeaderView v = new CourseSectionHeaderView(context);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        return v;
    }

    public void setStateAndProgress(long minuteSize, int course, int percent) {
        // The first %d takes the minute total and the second the section count. In the next line,
        // %% prints a literal percent sign after the number, so 100 shows as 100%. String.format
        // here uses the default locale for the digits.
        stateText.setText(String.format("共 %d 分钟，%d 节课", minuteSize, course));
        progressText.setText(String.format("已完成 %d%%", percent));
    }
}

/*
 * Offers to buy a course once a trial view ends, showing a title, a subtitle and a buy button with
 * the price. The private constructor wires the button, and the public one then stores the context.
 * The click handler reads that context at tap time and calls clickPayOrIntoGroup when it is a
 * CourseDetailActivity. setData fills the texts.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.college.CourseDetailActivity;
import com.selbetix.piaou.utils.NumberUtils;

public class PuCoursePayDialog extends Dialog {

    private Context context;
    private TextView titleText;
    private TextView subTitleText;
    private TextView commitButton;

    /**
     * Assigned after the delegated constructor returns. This works because the listener reads the
     * field only on a later tap.
     */
    public PuCoursePayDialog(Context context) {
        this(context, R.style.CommonDialog);
        this.context = context;
    }

    protected PuCoursePayDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private PuCoursePayDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_course_pay, null);

        titleText = view.findViewById(R.id.title);
        subTitleText = view.findViewById(R.id.sub_title);
        commitButton = view.findViewById(R.id.commit_button);

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CommonStats.stats(getContext(), CommonStats.课程详情_试看结束提示对话框_立即购买);
                // From any other context the tap only dismisses and logs.
                if (PuCoursePayDialog.this.context instanceof CourseDetailActivity) {
                    ((CourseDetailActivity) PuCoursePayDialog.this.context).clickPayOrIntoGroup();
                }
            }
        });

        setCancelable(true);
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setData(long price, String title, String subTitle) {
        titleText.setText(title);
        subTitleText.setText(subTitle);
        // price is divided by 100 before formatting, so 12900 becomes 129.0 when passed to
        // NumberUtils.scaleFormat2.
        commitButton.setText("立即购买(需支付" + NumberUtils.scaleFormat2(price / 100d) + "元)");
    }
}

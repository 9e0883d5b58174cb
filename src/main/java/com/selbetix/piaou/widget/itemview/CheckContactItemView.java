package com.selbetix.piaou.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.bean.CheckContactBean;
import com.selbetix.piaou.utils.DisplayUtils;

/**
 * The row both phone-contact item views share: name and number on the left, an action text on
 * the right whose word, colour and click each subclass sets.
 */
abstract class CheckContactItemView extends FrameLayout {
    protected final LinearLayout row;
    protected final TextView actionText;
    protected CheckContactBean bean;
    private final TextView nameText;
    private final TextView phoneText;

    CheckContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = DisplayUtils.$dp2px(12);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundColor(0xffffffff);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        nameText = new TextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameText.setTextColor(0xff333333);
        nameText.setSingleLine(true);
        texts.addView(nameText);

        phoneText = new TextView(context);
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        phoneText.setTextColor(0xff999999);
        phoneText.setSingleLine(true);
        texts.addView(phoneText);

        actionText = new TextView(context);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionText.setGravity(Gravity.CENTER);
        int actionPadding = DisplayUtils.$dp2px(10);
        actionText.setPadding(actionPadding, actionPadding / 2, actionPadding, actionPadding / 2);
        row.addView(actionText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(CheckContactBean bean) {
        this.bean = bean;
        if (bean == null) {
            return;
        }
        nameText.setText(bean.getName());
        phoneText.setText(bean.getTel());
    }
}

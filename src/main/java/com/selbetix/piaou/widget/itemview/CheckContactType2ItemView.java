package com.selbetix.piaou.widget.itemview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.bean.CheckContactBean;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.UITools;

/**
 * Row of the phone contacts page for a contact who does not use the app yet (state 0): name and
 * number, and an "邀请" button that opens the SMS app addressed to the contact. The server's
 * invitation text (the bean's format, where "%s" stands for the contact's name) is put in the
 * message body.
 */
public class CheckContactType2ItemView extends FrameLayout {
    private TextView nameText;
    private TextView phoneText;
    private CheckContactBean bean;

    public CheckContactType2ItemView(Context context) {
        this(context, null);
    }

    public CheckContactType2ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int padding = DisplayUtils.$dp2px(12);
        LinearLayout row = new LinearLayout(context);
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

        TextView inviteText = new TextView(context);
        inviteText.setText("邀请");
        inviteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inviteText.setTextColor(0xffea2826);
        inviteText.setGravity(Gravity.CENTER);
        int actionPadding = DisplayUtils.$dp2px(10);
        inviteText.setPadding(actionPadding, actionPadding / 2, actionPadding, actionPadding / 2);
        row.addView(inviteText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inviteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invite();
            }
        });
    }

    private void invite() {
        if (bean == null || TextUtils.isEmpty(bean.getTel())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.getTel()));
        String format = bean.getFormat();
        if (!TextUtils.isEmpty(format)) {
            String body = format.contains("%s") ? format.replace("%s", bean.getName() == null ? "" : bean.getName()) : format;
            intent.putExtra("sms_body", body);
        }
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UITools.showToast(getContext(), "无法打开短信");
        }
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

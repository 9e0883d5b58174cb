package com.selbetix.piaou.widget.itemview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.UITools;

/**
 * Row of the phone contacts page for a contact who does not use the app yet (state 0): name and
 * number, and an "邀请" button that opens the SMS app addressed to the contact. The server's
 * invitation text (the bean's format, where "%s" stands for the contact's name) is put in the
 * message body.
 */
public class CheckContactType2ItemView extends CheckContactItemView {

    public CheckContactType2ItemView(Context context) {
        this(context, null);
    }

    public CheckContactType2ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionText.setText("邀请");
        actionText.setTextColor(getResources().getColor(R.color.colorPrimary));
        actionText.setOnClickListener(new OnClickListener() {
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
}

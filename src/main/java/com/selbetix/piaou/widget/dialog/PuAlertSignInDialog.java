/*
 * Offers three choices in a dialog: the cancel view, the wechat_sign view or the phone_sign view.
 * Each click records a CommonStats event and dismisses the dialog. The two sign-in choices first
 * start their flow, through WXEntryActivity.requestSign and ActivityLauncher.toLoginActivity
 * respectively, and log and dismiss afterwards. The three views are looked up once in the
 * constructor and are not kept as fields.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.wxapi.WXEntryActivity;

public class PuAlertSignInDialog extends Dialog {

    protected PuAlertSignInDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuAlertSignInDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    private PuAlertSignInDialog(final Context context, int themeResId) {
        super(context, themeResId);
        final View contentView = View.inflate(context, R.layout.dialog_alert_sign_in, null);

        View cancelView = contentView.findViewById(R.id.cancel);
        View wechatSign = contentView.findViewById(R.id.wechat_sign);
        View phoneSign = contentView.findViewById(R.id.phone_sign);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel starts no flow; it dismisses and logs its own stats event.
                PuAlertSignInDialog.this.dismiss();
                CommonStats.stats(getContext(), CommonStats.提示注册_取消);
            }
        });

        wechatSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXEntryActivity.requestSign(getContext());
                CommonStats.stats(getContext(), CommonStats.提示注册_微信快捷登录);
                PuAlertSignInDialog.this.dismiss();
            }
        });

        phoneSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.toLoginActivity(getContext());
                CommonStats.stats(getContext(), CommonStats.提示注册_确定);
                PuAlertSignInDialog.this.dismiss();
            }
        });

        // Back or an outside touch also closes the dialog but records no stats event, unlike the
        // cancel view.
        setCancelable(true);
        setContentView(contentView, new LinearLayout.LayoutParams(-1, -1));
    }

    /**
     * Takes any Context, despite the parameter name; calling new
     * PuAlertSignInDialog(context).show() has the same effect.
     */
    public static void showDialog(Context activity) {
        new PuAlertSignInDialog(activity).show();
    }
}

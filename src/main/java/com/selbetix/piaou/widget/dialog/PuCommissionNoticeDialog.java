/*
 * Shows a notice with a single confirm button that closes the dialog and then runs an optional
 * caller listener. showDialog builds, wires and shows it in one call.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selbetix.piaou.R;

/**
 * 分成比例更改通知
 */
public class PuCommissionNoticeDialog extends Dialog {

    View confirm = null;

    /**
     * layoutId is handed to Dialog as a theme; the one-argument constructor passes
     * R.style.CommonDialog.
     */
    public PuCommissionNoticeDialog(Context context, int layoutId) {
        super(context, layoutId);
        View mContentView = View.inflate(context, R.layout.dialog_commission_notice, null);
        confirm = mContentView.findViewById(R.id.confirm);
        setCancelable(true);
        setContentView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected PuCommissionNoticeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuCommissionNoticeDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    /**
     * This class sets no confirm listener until setData runs. Dismissal happens before the
     * caller's listener, and a null listener just closes the dialog.
     */
    public void setData(final View.OnClickListener confirmListener){
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }

    /**
     * The activity serves as the dialog's context; the listener is wired before show so the first
     * tap already reaches it.
     */
    public static void showDialog(Activity activity, View.OnClickListener confirmListener) {
        PuCommissionNoticeDialog columnPermissionDialog = new PuCommissionNoticeDialog(activity);
        columnPermissionDialog.setData(confirmListener);
        columnPermissionDialog.show();
    }
}

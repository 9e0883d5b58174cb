/*
 * Shows a two-button dialog whose right-now and late buttons each dismiss it and then run an
 * optional callback. showDialog creates the dialog with the default theme, wires both buttons
 * through setData, shows it and returns the instance. The caller can then dismiss it or reach the
 * public button fields.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;

public class PuPhoneInterceptDialog extends Dialog {
    public PuPhoneInterceptDialog(Context context, int theme) {
        super(context, theme);

        View view = View.inflate(context, R.layout.dialog_phone_intercept, null);
        rightNow = view.findViewById(R.id.right_now);
        late = view.findViewById(R.id.late);
        setCancelable(true);
        setContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The button fields are assigned only by the constructor that takes a theme, which the
     * one-argument constructor delegates to.
     */
    public TextView rightNow = null;
    public TextView late = null;


    protected PuPhoneInterceptDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuPhoneInterceptDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    /**
     * This replaces any earlier listeners on both buttons. A null callback leaves that button
     * dismiss-only, and dismiss always runs before the callback.
     */
    public void setData(final View.OnClickListener rightNowListener, final View.OnClickListener  lateListener) {
        rightNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != rightNowListener) rightNowListener.onClick(v);

            }
        });
        late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != lateListener) lateListener.onClick(v);
            }
        });
    }

    public static PuPhoneInterceptDialog showDialog(Activity activity, final View.OnClickListener rightNowListener, final View.OnClickListener  lateListener) {
        PuPhoneInterceptDialog puPhoneInterceptDialog = new PuPhoneInterceptDialog(activity);

        puPhoneInterceptDialog.setData(rightNowListener, lateListener);
        puPhoneInterceptDialog.show();
        return  puPhoneInterceptDialog;
    }
}

/*
 * Presents a confirm/cancel dialog inflated from a layout. Both buttons dismiss it, and confirm
 * also forwards the click to a caller callback. showDialog builds the dialog with the default
 * theme, wires the buttons through setData and then shows it.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.selbetix.piaou.R;

public class PuOpenPurseDialog extends Dialog {
    View confirm = null;
    View cancel = null;

    public PuOpenPurseDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_open_dialog, null);
        confirm = view.findViewById(R.id.confirm);
        cancel = view.findViewById(R.id.cancel);
        setCancelable(true);
        setContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected PuOpenPurseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuOpenPurseDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    /**
     * Neither button has a listener until this is called. A null confirmListener is allowed and
     * makes confirm behave exactly like cancel.
     */
    public void setData(final View.OnClickListener confirmListener) {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != confirmListener) confirmListener.onClick(v);

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The activity is the dialog's context, so the dialog belongs to that activity's window.
     */
    public static void showDialog(Activity activity, final View.OnClickListener confirmListener) {
        PuOpenPurseDialog puOpenPurseDialog = new PuOpenPurseDialog(activity);
        puOpenPurseDialog.setData(confirmListener);
        puOpenPurseDialog.show();
    }
}

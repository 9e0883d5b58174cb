/*
 * Asks the user to choose a payment type with two radio buttons. Tapping either button closes the
 * dialog at once and reports 1 or 2 to the listener. Cancel closes it without reporting anything.
 * setData attaches all the handlers, so showDialog calls it before show.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selbetix.piaou.R;

public class PuSelectPayTypeDialog extends Dialog {

    public interface OnPayTypeListener {
        void onSelected(int type);
    }

    View cancel = null;
    TextView title = null;
    RadioButton level1;
    RadioButton level2;


    public PuSelectPayTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_select_pay_type, null);

        level1 = view.findViewById(R.id.level_1);
        level2 = view.findViewById(R.id.level_2);

        title = view.findViewById(R.id.title);
        cancel = view.findViewById(R.id.cancel);

        title.setText("选择支付方式");
        setCancelable(true);
        setContentView(view, new LinearLayout.LayoutParams(-1, -1));
    }


    /**
     * Skips inflation, so the buttons, title and cancel view stay null.
     */
    protected PuSelectPayTypeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuSelectPayTypeDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public void setData(final OnPayTypeListener onPayTypeListener) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type;
                // level1 is tested first, so if both report checked the result is 1. -1 is
                // reported only when neither is checked.
                if (level1.isChecked()) {
                    type = 1;
                } else if (level2.isChecked()) {
                    type = 2;
                } else {
                    type = -1;
                }
                dismiss();
                if (onPayTypeListener != null) {
                    onPayTypeListener.onSelected(type);
                }
            }
        };
        level1.setOnClickListener(listener);
        level2.setOnClickListener(listener);
        // Cancel never calls the listener, so callers get no result on cancel.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public static void showDialog(Activity activity, final OnPayTypeListener listener) {
        PuSelectPayTypeDialog dialog = new PuSelectPayTypeDialog(activity);
        dialog.setData(listener);
        dialog.show();
    }
}

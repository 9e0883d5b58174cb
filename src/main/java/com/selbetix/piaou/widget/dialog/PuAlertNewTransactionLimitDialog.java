/*
 * Shows a notice before the new-transaction screen, with a checkbox to stop the notice from
 * appearing again. Pressing the i_see view dismisses the dialog, records a stats event, saves the
 * suppression preference if the box is ticked, and then opens the screen through
 * toNewTransactionActivity. Ticking the box only records its own stats event. The checkbox state
 * is read only at the i_see press, so toggling it and then closing the dialog another way saves
 * nothing.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;

public class PuAlertNewTransactionLimitDialog extends Dialog {
    /**
     * Its checked state at the moment i_see is pressed decides whether the preference is saved.
     */
    private CheckBox neverNoticeMe;

    protected PuAlertNewTransactionLimitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private PuAlertNewTransactionLimitDialog(final Context context) {
        this(context, R.style.CommonDialog);
    }

    private PuAlertNewTransactionLimitDialog(final Context context, int themeResId) {
        super(context, themeResId);
        final View contentView = View.inflate(context, R.layout.dialog_alert_new_transaction_limit, null);

        TextView iSeeView = contentView.findViewById(R.id.i_see);
        neverNoticeMe = contentView.findViewById(R.id.never_notice_me);

        iSeeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CommonStats.stats(context, CommonStats.甩单时间限制提示框_我知道了);
                if (neverNoticeMe.isChecked()) {
                    CommonPreferences.getInstance().saveNeverNewTransactionLimit();
                }
                ActivityLauncher.toNewTransactionActivity(getContext());
            }
        });

        neverNoticeMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonStats.stats(context, CommonStats.甩单时间限制提示框_不再提示);
            }
        });

        // Back or an outside touch closes the dialog without saving the preference or opening the
        // next screen.
        setCancelable(true);
        setContentView(contentView, new LinearLayout.LayoutParams(-1, -1));
    }

    /**
     * Both constructors that inflate the layout are private, so this is the way outside code shows
     * the dialog.
     */
    public static void showDialog(Activity activity) {
        new PuAlertNewTransactionLimitDialog(activity).show();
    }
}

/*
 * Shows a three-option membership level picker and reports the choice to a listener. The
 * constructor inflates the layout, keeps the radio buttons and the cancel view, and sets the
 * title. setData then attaches the listeners, so it must run before the dialog is shown;
 * showDialog calls them in that order. Tapping any level button closes the dialog and passes a
 * level of 1, 2 or 3 to the listener.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selbetix.piaou.R;

public class PuSelectVipDialog extends Dialog {
    RadioButton level1;
    RadioButton level2;
    RadioButton level3;
    View confirm = null;
    View cancel = null;
    TextView title = null;

    public PuSelectVipDialog(Context context, int theme) {
        super(context, theme);
        View layout = View.inflate(context, R.layout.dialog_select_vip, null);
        level1 = (RadioButton)layout.findViewById(R.id.level_1);
        level2 = (RadioButton)layout.findViewById(R.id.level_2);
        level3 = (RadioButton)layout.findViewById(R.id.level_3);
        title = (TextView)layout.findViewById(R.id.title);
        confirm = layout.findViewById(R.id.confirm);
        cancel = layout.findViewById(R.id.cancel);
        title.setText("选择会员");
        setCancelable(true);
        setContentView(layout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected PuSelectVipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuSelectVipDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public void setData(final OnVipSelectedListener onCardSelectedListener) {
        View.OnClickListener selectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are checked in the order 1, 2, 3. If neither of the first two is
                // checked, the result is 3 whatever the state of the third.
                int level = 1;
                if (level1.isChecked()){
                    level = 1;
                }else if (level2.isChecked()){
                    level = 2;
                }else {
                    level = 3;
                }
                // The dialog is already closed when the listener runs. With a null listener the
                // tap only closes the dialog.
                dismiss();
                if(onCardSelectedListener != null) {
                    onCardSelectedListener.onSelected(level);
                }
            }
        };
        // All three buttons share one listener, so a single tap both picks a level and confirms
        // it.
        level1.setOnClickListener(selectListener);
        level2.setOnClickListener(selectListener);
        level3.setOnClickListener(selectListener);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static void showDialog(Activity activity,final OnVipSelectedListener onCardSelectedListener){
        PuSelectVipDialog dialog = new PuSelectVipDialog(activity);
        dialog.setData(onCardSelectedListener);
        dialog.show();
    }

    public interface OnVipSelectedListener{
        public void onSelected(int level);
    }
}

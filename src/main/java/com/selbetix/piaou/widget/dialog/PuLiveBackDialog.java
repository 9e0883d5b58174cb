/*
 * Shows a dialog with the logged-in user's circular avatar, a message and two buttons. The public
 * one- and two-argument constructors inflate the layout and bind the views. The chainable setters
 * then fill in the text and attach button handlers that dismiss before calling the caller's
 * callback. showDialog chains these setters, applies cancelability and calls show.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.utils.ImageDisplayWrapper;

public class PuLiveBackDialog extends Dialog {
    ImageView avatar;
    TextView textView;

    public PuLiveBackDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    protected PuLiveBackDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Until setConfirmListener runs, the confirm button only dismisses. The cancel button gets its
     * click listener only from setCancelListener.
     */
    public PuLiveBackDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_living_back, null);
        avatar = view.findViewById(R.id.avatar);
        textView = view.findViewById(R.id.text);
        comfirm =  view.findViewById(R.id.goon);
        concel =view.findViewById(R.id.close);
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();

            }
        });
        // The avatar is loaded only while a login is active, so getCurrentUser is never reached in
        // a logged-out session.
        if (BaseApplication.loginSuccess()) {
            ImageDisplayWrapper.displayCircleAvatar(avatar,UserInfoDbService.getCurrentUser().getProfile());
        }
        setCancelable(true);
        setContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView comfirm ;
    private TextView concel ;

    /**
     * This replaces any earlier cancel listener. The dialog is dismissed before the callback runs,
     * and a null callback makes the button dismiss only. It returns this, for chaining.
     */
    public PuLiveBackDialog setCancelListener(final View.OnClickListener onClickListener) {
        this.concel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(arg0);
                }
            }
        });
        return this;
    }
    /**
     * This works like setCancelListener and overrides the dismiss-only handler set in the
     * constructor.
     */
    public PuLiveBackDialog setConfirmListener(final View.OnClickListener onClickListener) {
        this.comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(arg0);
                }
            }
        });
        return this;
    }
    public PuLiveBackDialog setText(String text) {
        this.textView.setText(text);
        return this;
    }

    public static void showDialog(Activity activity, boolean isCancelable, String text, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        PuLiveBackDialog puLiveBackDialog  = new PuLiveBackDialog(activity).setText(text).setConfirmListener(confirmListener).setCancelListener(cancelListener);
        // This is applied after construction because the constructor sets cancelable to true;
        // passing false stops the back button from dismissing the dialog.
        puLiveBackDialog.setCancelable(isCancelable);
        puLiveBackDialog.show();
    }

}

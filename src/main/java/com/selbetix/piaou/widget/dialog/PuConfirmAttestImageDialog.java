/*
 * Shows an image above optional confirm and cancel buttons in a dialog themed
 * R.style.CommonDialog. The public constructor delegates to the private one, which inflates
 * dialog_confirm_attest_image and keeps the image and both button views. The setters then fill
 * those views and return the dialog, so calls can be chained before show(). Each button setter
 * makes its button visible, and a tap dismisses the dialog before the caller's listener runs.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;

public class PuConfirmAttestImageDialog extends Dialog {

    ImageView image=null;

    TextView confirm=null;

    TextView cancel=null;

    /**
     * Only this path inflates the layout and finds the views, so the setters rely on a dialog
     * built through the one-argument constructor.
     */
    private PuConfirmAttestImageDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view= View.inflate(context, R.layout.dialog_confirm_attest_image,null);
        confirm= (TextView) view.findViewById(R.id.confirm);
        cancel= (TextView) view.findViewById(R.id.cancel);
        image= (ImageView) view.findViewById(R.id.image);
        setCancelable(true);
        setContentView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
    }

    protected PuConfirmAttestImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuConfirmAttestImageDialog(Context context){
        this(context, R.style.CommonDialog);
    }

    public PuConfirmAttestImageDialog setImage(Uri imageUri) {
        image.setImageURI(imageUri);
        return this;
    }

    /**
     * A null listener is allowed, and the tap then only dismisses. Calling this again replaces
     * both the text and the click handler.
     */
    public PuConfirmAttestImageDialog setConfirmListener(String text, final View.OnClickListener onClickListener) {
        confirm.setText(text);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(onClickListener!=null) {
                    onClickListener.onClick(v);
                }
            }
        });
        return this;
    }

    public PuConfirmAttestImageDialog setCancelListener(String text, final View.OnClickListener onClickListener) {
        cancel.setText(text);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(onClickListener!=null) {
                    onClickListener.onClick(v);
                }
            }
        });
        return this;
    }

}

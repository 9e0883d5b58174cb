/*
 * A reusable message dialog with icon, title, subtitle, description and up to two buttons,
 * configured through chained setters that each return this. Both buttons start hidden and appear
 * only once setConfirmListener or setCancelListener gives them text and a listener. Title,
 * subtitle and description become visible when set. Each button dismisses the dialog before
 * calling the caller's listener.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;

public class PuCommonDialog extends Dialog {


    private ImageView icon = null;
    private TextView title = null;
    private TextView subTitle = null;
    private TextView desc = null;
    TextView confirm = null;
    TextView cancel = null;

    private PuCommonDialog(Context context, int theme) {
        super(context, theme);
        View content = View.inflate(context, R.layout.dialog_common, null);
        confirm = content.findViewById(R.id.confirm);
        // Both buttons are hidden by default, so a dialog configured with no button setter shows
        // neither and can only be closed by cancelling.
        confirm.setVisibility(View.GONE);
        cancel = content.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);
        icon = content.findViewById(R.id.icon);
        title = content.findViewById(R.id.title);
        subTitle = content.findViewById(R.id.sub_title);
        desc = content.findViewById(R.id.desc);

        setCancelable(true);
        // FILL_PARENT is the older name for MATCH_PARENT and behaves the same.
        setContentView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    protected PuCommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuCommonDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    /**
     * Unlike the text setters, this does not touch visibility, so the icon shows only if the
     * layout already shows it.
     */
    public PuCommonDialog setIcon(int icon) {
        this.icon.setImageResource(icon);
        return this;
    }

    public PuCommonDialog setTitle(String title) {
        this.title.setText(title);
        this.title.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Takes a string resource id, which TextView.setText(int) resolves.
     */
    public PuCommonDialog setSubTitle(int subTitle) {
        this.subTitle.setText(subTitle);
        this.subTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public PuCommonDialog setSubTitle(String subTitle) {
        this.subTitle.setText(subTitle);
        this.subTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public PuCommonDialog setSubTitle(Spanned subTitle) {
        this.subTitle.setText(subTitle);
        this.subTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public PuCommonDialog setDesc(String desc) {
        this.desc.setText(desc);
        this.desc.setVisibility(View.VISIBLE);
        return this;
    }

    public PuCommonDialog setDesc(int desc) {
        this.desc.setText(desc);
        this.desc.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Resolves the resource id through getContext().getString, then delegates to the String
     * overload.
     */
    public PuCommonDialog setConfirmListener(int str, final View.OnClickListener listener){
        return setConfirmListener(getContext().getString(str), listener);
    }

    /**
     * Calling again replaces both the label and the listener. A null listener leaves a visible
     * button that only closes the dialog.
     */
    public PuCommonDialog setConfirmListener(String str, final View.OnClickListener listener){
        confirm.setText(str);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public PuCommonDialog setCancelListener(int str, final View.OnClickListener listener){
        return setCancelListener(getContext().getString(str), listener);
    }

    /**
     * Works like the confirm setter: shows the button, dismisses on click, then calls the optional
     * listener.
     */
    public PuCommonDialog setCancelListener(String str, final View.OnClickListener listener){
        cancel.setText(str);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }
}

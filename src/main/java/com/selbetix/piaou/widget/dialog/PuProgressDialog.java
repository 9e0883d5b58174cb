/*
 * A loading dialog that inflates a fixed layout under the ProgressDialog style and can be
 * cancelled with back. It has no text or progress setters, so callers simply show and dismiss it.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.selbetix.piaou.R;

public class PuProgressDialog extends Dialog {

    public PuProgressDialog(Context context) {
        this(context, R.style.ProgressDialog);
    }

    protected PuProgressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuProgressDialog(Context context, int theme) {
        super(context, theme);

        View view = View.inflate(context, R.layout.dialog_loading, null);
        setCancelable(true);
        setContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}

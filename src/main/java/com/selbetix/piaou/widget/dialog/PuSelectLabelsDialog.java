/*
 * Lets the user pick labels from a grid that is preselected from the stored current user's labels.
 * The adapter holds the selection, and confirm reads it back as one string. setData attaches the
 * confirm handler, so it must run before confirm does anything. showDialog builds the dialog,
 * calls setData and shows it in that order. An empty selection shows a toast and keeps the dialog
 * open.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.account.adapter.LabelsAdapter;
import com.selbetix.piaou.widget.view.listview.SAIGridView;

public class PuSelectLabelsDialog extends Dialog {

    public interface OnSelectListener {
        void select(String labels);
    }

    View confirm = null;
    private SAIGridView labels = null;
    private LabelsAdapter mLablesAdapter;

    /**
     * Skips inflation, so labels, confirm and the adapter stay null.
     */
    protected PuSelectLabelsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private PuSelectLabelsDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_select_label, null);
        labels = view.findViewById(R.id.labels);
        confirm = view.findViewById(R.id.confirm);
        mLablesAdapter = new LabelsAdapter(context);
        labels.setAdapter(mLablesAdapter);
        // Without a stored current user, nothing is preselected.
        UserInfo user = UserInfoDbService.getCurrentUser();
        if(user != null){
            mLablesAdapter.setDefault(user.getLabels());
        }
        setCancelable(true);
        setContentView(view, new LinearLayout.LayoutParams(-1, -1));
    }

    public PuSelectLabelsDialog(Context context) {
        this(context, R.style.CommonDialog);
    }


    /**
     * Each call replaces the previous confirm handler.
     */
    public void setData(final OnSelectListener confirmListener) {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, the dialog stays open after the toast and the listener is
                // not called.
                if (TextUtils.isEmpty(mLablesAdapter.getLabels())) {
                    Toast.makeText(getContext(), R.string.please_select_label, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismisses before the callback, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.select(mLablesAdapter.getLabels());
                }
            }
        });
    }


    public static void showDialog(Activity activity, final OnSelectListener confirmListener) {
        PuSelectLabelsDialog dialog = new PuSelectLabelsDialog(activity);
        dialog.setData(confirmListener);
        dialog.show();
    }
}

/*
 * Fragment counterpart of the tools activity: it shares one toast, a non-cancelable progress
 * dialog, a cached page tag and the empty-list toggle, all resolved against the current host
 * activity. onDestroyView dismisses the dialog and drops the toolbar, placeholder and dialog
 * references, so the next view gets a fresh dialog.
 */
package com.selbetix.piaou.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selbetix.piaou.utils.ReqGenerate;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuProgressDialog;
import com.selbetix.piaou.widget.toolbar.PuToolBar;

import java.util.List;

public abstract class BaseToolsFragment extends Fragment {
    protected static final int FIRST_PAGE = 1;
    protected TextView emptyText;
    protected PuToolBar toolbar;
    protected PuProgressDialog dialog = null;
    private String pageTag;
    Toast toast;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
        toolbar = null;
        emptyText = null;
        dialog = null;
    }

    public void toast(final String text) {
        // Captured once so the runnable uses the same activity; when the fragment is detached, the
        // message is dropped.
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (text == null || text.length() == 0) return;
                if (toast == null) {
                    // Built with the activity of the first call and kept afterwards, even when the
                    // view is recreated, since onDestroyView does not reset it.
                    toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
                }
                toast.setText(text);
                toast.show();
            }
        });
    }

    public void toast(int id) {
        // getString needs an attached fragment, so a detached one returns early.
        if (getActivity() == null) return;
        toast(getString(id));
    }

    public void showProgressDialog() {
        // Unlike the activity version, this one takes no cancelable argument and always disables
        // cancellation.
        if (dialog == null) {
            dialog = new PuProgressDialog(getActivity());
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showFail(String message) {
        dismissProgressDialog();
        toast(message);
    }

    protected void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected String getPageTag() {
        if (Utils.isNull(pageTag)) {
            pageTag = ReqGenerate.genPageTag(getClass().getName());
        }
        return pageTag;
    }

    protected void handleEmptyView(List list) {
        if (emptyText != null) {
            if (Utils.isEmpty(list)) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
        }
    }

}

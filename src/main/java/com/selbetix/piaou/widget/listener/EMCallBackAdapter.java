/*
 * Default EMCallBack for Hyphenate SDK calls. Success and progress are ignored, and an error is
 * shown as a toast carrying the SDK's message. The toast's context is given directly or taken from
 * a view that is an Activity or a Fragment.
 */
package com.selbetix.piaou.widget.listener;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.utils.NetworkUtils;
import com.selbetix.piaou.utils.UITools;

public class EMCallBackAdapter implements EMCallBack {

    private Context context;

    /**
     * A view that is neither an Activity nor a Fragment leaves context null.
     */
    public EMCallBackAdapter(BaseContract.View view) {
        if (view instanceof Activity) {
            this.context = (Activity) view;
        } else if (view instanceof Fragment) {
            this.context = ((Fragment) view).getActivity();
        }
    }

    public EMCallBackAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int i, String s) {
        // Both branches show the same message and differ only in spacing after the prefix; the
        // first is used when offline or when isLoggedInBefore returns true.
        if (!NetworkUtils.isConnected(context) || EMClient.getInstance().isLoggedInBefore()) {
            UITools.showToast(context, "操作失败 " + s);
        } else {
            UITools.showToast(context, "操作失败:   " + s);
        }
    }

    @Override
    public void onProgress(int i, String s) {

    }
}

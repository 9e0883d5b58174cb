package com.selbetix.piaou.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.BaseToolsActivity;
import com.selbetix.piaou.ui.BaseToolsFragment;
import com.selbetix.piaou.widget.citypicker.utils.ToastUtils;

/**
 * Toasts and progress dialogs reached from places that hold only a Context, a view or a
 * contract view. Toasts go through the shared ToastUtils toast, so a new message replaces the
 * one showing.
 */
public class UITools {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UITools() {
    }

    public static void showToast(Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(appContext, text);
            }
        });
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    /**
     * Toasts through the page behind a contract view (an activity or fragment), if that page is
     * still alive.
     */
    public static void showToast(BaseContract.View view, String text) {
        Context context = contextOf(view);
        if (context != null) {
            showToast(context, text);
        }
    }

    /**
     * A request failed: the page's progress dialog is closed and the message is toasted. Pages
     * that are gone or finishing are left alone.
     */
    public static void showFail(BaseContract.View view, String message) {
        if (!Utils.validationContractView(view)) {
            return;
        }
        if (view instanceof BaseToolsActivity) {
            ((BaseToolsActivity) view).dismissProgressDialog();
            ((BaseToolsActivity) view).toast(message);
        } else if (view instanceof BaseToolsFragment) {
            ((BaseToolsFragment) view).showFail(message);
        } else {
            showToast(view, message);
        }
    }

    /**
     * Shows the progress dialog of the page that holds the view.
     */
    public static void showProgressDialog(View view) {
        if (view == null) {
            return;
        }
        BaseActivity activity = Utils.getBaseActivityFromView(view);
        if (activity != null && !activity.isFinishing()) {
            activity.showProgressDialog();
        }
    }

    public static void dismissProgressDialog(View view) {
        if (view == null) {
            return;
        }
        BaseActivity activity = Utils.getBaseActivityFromView(view);
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }

    private static Context contextOf(BaseContract.View view) {
        if (!Utils.validationContractView(view)) {
            return null;
        }
        if (view instanceof Activity) {
            return (Activity) view;
        }
        if (view instanceof BaseToolsFragment) {
            return ((BaseToolsFragment) view).getActivity();
        }
        return null;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}

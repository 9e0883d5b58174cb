/*
 * Reports a request's outcome only through toasts. It holds a weak reference to a Context rather
 * than a view, so PuCallback's view-validity check never applies. A success shows the fixed text
 * given at construction, and a failure shows the server or network message.
 */
package com.selbetix.piaou.net.callback;

import android.app.Activity;
import android.content.Context;

import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.utils.UITools;

import java.lang.ref.WeakReference;

import retrofit2.Response;

/**
 * 成功/失败 时只有Toast提示的回调
 */

public class ToastCallback extends PuCallback<Result> {

    private WeakReference<Context> contextWeakReference;
    private String successText;

    public ToastCallback(Context context, String successText) {
        this.successText = successText;
        this.contextWeakReference = new WeakReference<>(context);
    }

    @Override
    public void onSuccess(Response<Result> response) {
        // The success toast needs an Activity; with any other Context a success is silent, while
        // failure toasts accept any live Context.
        if (contextWeakReference != null
                && contextWeakReference.get() != null
                && contextWeakReference.get() instanceof Activity) {
            UITools.showToast(contextWeakReference.get(), successText);
        }
    }

    @Override
    public void onFailure(String text) {
        if (contextWeakReference != null && contextWeakReference.get() != null) {
            UITools.showToast(contextWeakReference.get(), text);
        }
    }
}

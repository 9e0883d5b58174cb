/*
 * Shows short toasts through one shared static Toast that every call reuses.
 */
package com.selbetix.piaou.widget.citypicker.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Created on the first call with that call's context. Later calls only change its text and
     * duration, so their context argument is not used and no new Toast is created.
     */
    public static Toast mToast;
    public static void showToast(Context context, String content) {
        if (mToast == null) {
            mToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Same as the String version, but the text comes from a string resource id.
     */
    public static void showToast(Context context, int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}

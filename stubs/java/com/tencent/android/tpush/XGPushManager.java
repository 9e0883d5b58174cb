/*
 * Stand-in for Tencent XG Push 3.x (not served, native, vendor service): the static calls the app
 * makes. onActivityStarted reads the tap result from the intent that started the activity (see
 * XGPushClickedResult) and hands it out once per intent. No account is bound without the
 * vendor's service, so delAllAccount has nothing to unbind and only logs.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class XGPushManager {
    private static final String TAG = "XGPush";

    public static void delAllAccount(Context context) {
        Log.d(TAG, "delAllAccount");
    }

    /**
     * The tapped notification that started this activity, or null if it was not started by one.
     * The tap is consumed: a later call for the same intent returns null.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        if (activity == null) return null;
        Intent intent = activity.getIntent();
        XGPushClickedResult result = XGPushClickedResult.from(intent);
        if (result != null) {
            intent.removeExtra(XGPushClickedResult.EXTRA_MSG_ID);
        }
        return result;
    }

    public static void onActivityStoped(Activity activity) {
        Log.d(TAG, "onActivityStoped " + (activity == null ? null : activity.getClass().getSimpleName()));
    }
}

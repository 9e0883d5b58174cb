/*
 * Stand-in for Xiaomi MiPush (vendor jar only, not served; the push channel is Xiaomi's service):
 * the base receiver the app's push.MiPushReceiver extends without overriding anything. It reads
 * the broadcast it is given and hands it to the matching callback, each of which logs by default:
 * RECEIVE_MESSAGE -> onReceivePassThroughMessage (extra "content"), MESSAGE_ARRIVED ->
 * onNotificationMessageArrived (extra "content"), ERROR -> onCommandResult (extras "command",
 * "resultCode").
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_RESULT_CODE = "resultCode";

    private static final String TAG = "MiPush";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            onReceivePassThroughMessage(context, intent.getStringExtra(EXTRA_CONTENT));
        } else if (ACTION_MESSAGE_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, intent.getStringExtra(EXTRA_CONTENT));
        } else if (ACTION_ERROR.equals(action)) {
            onCommandResult(context, intent.getStringExtra(EXTRA_COMMAND), intent.getLongExtra(EXTRA_RESULT_CODE, 0L));
        }
    }

    public void onReceivePassThroughMessage(Context context, String content) {
        Log.d(TAG, "pass-through message " + content);
    }

    public void onNotificationMessageArrived(Context context, String content) {
        Log.d(TAG, "notification arrived " + content);
    }

    public void onCommandResult(Context context, String command, long resultCode) {
        Log.d(TAG, "command " + command + " result " + resultCode);
    }
}

/*
 * Stand-in for Huawei HMS Push 2.x (Huawei's repository, not served; the push channel is
 * Huawei's service): the base receiver the app's push.HuaweiPushReceiver extends. It reads the
 * broadcast it is given and hands it to the matching callback:
 *  - ACTION_REGISTRATION -> onToken(context, extra "device_token", extras);
 *  - ACTION_RECEIVE -> onPushMsg(context, byte[] extra "msg_data", extras);
 *  - ACTION_CLICK -> onEvent(context, Event.NOTIFICATION_OPENED, extras) (the tapped payload
 *    is in the extra "pushMsg"); ACTION_PUSH_STATE -> onPushState(context, extra "push_state").
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MSG_DATA = "msg_data";
    public static final String EXTRA_PUSH_STATE = "push_state";

    private static final String TAG = "HuaweiPush";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_REGISTRATION.equals(action)) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
        } else if (ACTION_RECEIVE.equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG_DATA), extras);
        } else if (ACTION_CLICK.equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, intent.getBooleanExtra(EXTRA_PUSH_STATE, false));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** Returns whether the message was handled; the base handles nothing. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.d(TAG, "push message " + (msg == null ? 0 : msg.length) + " bytes");
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}

/*
 * Stand-in for Tencent XG Push 3.x (com.tencent.xinge, not served, native; the push channel is
 * Tencent's service): the base receiver the app's push.XGPushReceiver extends. It reads the
 * broadcast it is given and hands it to the matching callback:
 *  - ACTION_PUSH_MESSAGE: a pass-through message -> onTextMessage (extras title, content,
 *    custom_content);
 *  - ACTION_FEEDBACK with extra EXTRA_FEEDBACK_TYPE: FEEDBACK_REGISTER -> onRegisterResult,
 *    FEEDBACK_UNREGISTER -> onUnregisterResult, FEEDBACK_SET_TAG -> onSetTagResult,
 *    FEEDBACK_DELETE_TAG -> onDeleteTagResult, FEEDBACK_NOTIFICATION_SHOWED ->
 *    onNotifactionShowedResult, FEEDBACK_NOTIFICATION_CLICKED -> onNotifactionClickedResult;
 *    the result code is in EXTRA_ERROR_CODE (0 = success).
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final String EXTRA_FEEDBACK_TYPE = "TPUSH.FEEDBACK";
    public static final String EXTRA_ERROR_CODE = "TPUSH.ERRORCODE";
    public static final String EXTRA_TAG = "tagName";

    public static final int FEEDBACK_REGISTER = 1;
    public static final int FEEDBACK_UNREGISTER = 2;
    public static final int FEEDBACK_SET_TAG = 3;
    public static final int FEEDBACK_DELETE_TAG = 4;
    public static final int FEEDBACK_NOTIFICATION_SHOWED = 5;
    public static final int FEEDBACK_NOTIFICATION_CLICKED = 6;

    public static final int SUCCESS = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent));
        } else if (ACTION_FEEDBACK.equals(action)) {
            int code = intent.getIntExtra(EXTRA_ERROR_CODE, SUCCESS);
            switch (intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0)) {
                case FEEDBACK_REGISTER:
                    onRegisterResult(context, code, new XGPushRegisterResult(intent));
                    break;
                case FEEDBACK_UNREGISTER:
                    onUnregisterResult(context, code);
                    break;
                case FEEDBACK_SET_TAG:
                    onSetTagResult(context, code, intent.getStringExtra(EXTRA_TAG));
                    break;
                case FEEDBACK_DELETE_TAG:
                    onDeleteTagResult(context, code, intent.getStringExtra(EXTRA_TAG));
                    break;
                case FEEDBACK_NOTIFICATION_SHOWED:
                    onNotifactionShowedResult(context, new XGPushShowedResult(intent));
                    break;
                case FEEDBACK_NOTIFICATION_CLICKED:
                    onNotifactionClickedResult(context, new XGPushClickedResult(intent));
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}

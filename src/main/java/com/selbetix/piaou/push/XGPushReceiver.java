/*
 * XG push receiver that logs each callback with its result codes and strings. None of the
 * callbacks changes app state.
 */
package com.selbetix.piaou.push;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.selbetix.piaou.utils.L;

public class XGPushReceiver extends XGPushBaseReceiver {

    /**
     * Null arguments skip logging; otherwise the showed result is logged in its string form.
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        if(context == null || xgPushShowedResult == null)
            return;
        L.d("PUSH  onNotifactionShowedResult "+xgPushShowedResult);
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        L.d("PUSH  onUnregisterResult-- " + i);
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {
        L.d("PUSH  onSetTagResult-- " + i + "   " + s);
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
        L.d("PUSH  onDeleteTagResult " + i + "   " + s);
    }

    /**
     * A click is only logged here. The clicked payload is read later, when an activity starts, by
     * PushHandler.parseClickNotification through XGPushManager.onActivityStarted.
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        L.d("PUSH  onNotifactionClickedResult");
    }

    /**
     * The result code i is logged as a raw number next to the account taken from the register
     * result.
     */
    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
        L.d("PUSH  onRegisterResult-- " + i + " message "
                + xgPushRegisterResult.getAccount());
    }

    /**
     * Only the message content is logged; the text message is not passed to PushHandler.
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        L.d("PUSH  onTextMessage" + xgPushTextMessage.getContent());
    }
}

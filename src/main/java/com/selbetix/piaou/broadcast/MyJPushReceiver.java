/*
 * Receives JPush broadcasts and branches on the intent action. A received notification has its
 * EXTRA string forwarded to PushHandler, tagged as JPUSH, while every other action, unknown ones
 * included, is only logged.
 */
package com.selbetix.piaou.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selbetix.piaou.bean.PushProvider;
import com.selbetix.piaou.push.PushHandler;
import com.selbetix.piaou.utils.L;

/**
 * JPush 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Every branch is skipped when the intent carries no extras, including the
		// connection-change case, which reads its flag from the intent itself.
		if(bundle == null){
			return;
		}
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			L.d(TAG, "[MyJPushReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			L.d(TAG, "[MyJPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			L.d(TAG, "[MyJPushReceiver] 接收到推送下来的通知 ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
			// A non-null but empty bundle holds no EXTRA payload, so nothing is forwarded; the log
			// line above has already read the id, which Bundle.getInt returns as 0 when the key is
			// absent.
			if(bundle.size() == 0){
				return;
			}
			 PushHandler.receivedNotification(context, bundle.getString("cn.jpush.android.EXTRA"), PushProvider.JPUSH);
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			L.d(TAG, "[MyJPushReceiver] 用户点击打开了通知");
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			L.d(TAG, "[MyJPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			L.w(TAG, "[MyJPushReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			L.d(TAG, "[MyJPushReceiver] Unhandled intent - " + intent.getAction());
		}
	}
}

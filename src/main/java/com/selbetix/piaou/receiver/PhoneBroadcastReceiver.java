/*
 * Measures the time between two idle call-state broadcasts while a call target is set in Constant.
 * It then either posts a call-end event or drops both targets, and resets the start time in both
 * cases.
 */
package com.selbetix.piaou.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.event.CommonEvent;

public class PhoneBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Start of the measured interval, where 0 means no interval is open; it is static, so all
	 * instances share it.
	 */
	public static long time;
	TelephonyManager telMgr;

	public PhoneBroadcastReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telMgr == null) return;
		if (telMgr.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			// With neither target set, idle broadcasts are ignored and no interval starts.
			if (Constant.currCallUserInfo == null&&Constant.currCallCustomer==null) return;
			if (time == 0) {
				time = System.currentTimeMillis();
			} else {
				long periodTime = System.currentTimeMillis() - time;
				// a call counts only if it lasted between 20 seconds and 2 hours
				if (periodTime < 7200000L&&periodTime>20000L) {
					BusProvider.post(new CommonEvent.CallEndBroadcastEvent());
				} else {
					Constant.currCallUserInfo = null;
					Constant.currCallCustomer=null;
				}
				time = 0;
			}
		}
	}

}

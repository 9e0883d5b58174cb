/*
 * Huawei push receiver. The token and message callbacks only write a log line. When a notification
 * is opened, it reads the type from the pushMsg JSON in the extras and records a stats event named
 * after that type.
 */
package com.selbetix.piaou.push;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPushReceiver extends PushReceiver {

    /**
     * The token is neither stored nor passed on; only a fixed log line is written.
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        L.t("PUSH onToken ");
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        L.t("PUSH onPushMsg ");
        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        // All other event kinds are ignored. Invalid JSON leaves type null, so no stats event is
        // recorded, but the log line below still prints.
        if (Event.NOTIFICATION_OPENED == event) {
            String type = null;
            try {
                JSONObject json = new JSONObject(extras.getString("pushMsg"));
                type = json.optString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (Utils.isNotEmpty(type)) {
                // The prefix is the same one PushHandler.parseClickNotification uses, so opens
                // from both paths count under the same event names.
                CommonStats.stats(context, "通知_信鸽消息_" + type);
            }
            L.t("PUSH onEvent type:" + extras + "   " + type);
        }
    }

}

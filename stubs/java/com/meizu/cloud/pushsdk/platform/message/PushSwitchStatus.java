/*
 * Stand-in for Meizu Push 3.x (com.meizu.flyme.internet push-internal, not served; the push
 * channel is Meizu's service): whether notification and pass-through messages are switched on,
 * from the extras "pushId", "switchNotificationMessage" and "switchThroughMessage".
 */
package com.meizu.cloud.pushsdk.platform.message;

import android.content.Intent;

public class PushSwitchStatus extends BasicPushStatus {
    private final String pushId;
    private final boolean switchNotificationMessage;
    private final boolean switchThroughMessage;

    public PushSwitchStatus(Intent intent) {
        super(intent);
        pushId = intent.getStringExtra("pushId");
        switchNotificationMessage = intent.getBooleanExtra("switchNotificationMessage", false);
        switchThroughMessage = intent.getBooleanExtra("switchThroughMessage", false);
    }

    public String getPushId() {
        return pushId;
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }

    @Override
    protected String details() {
        return ", pushId='" + pushId + "', switchNotificationMessage=" + switchNotificationMessage
                + ", switchThroughMessage=" + switchThroughMessage;
    }
}

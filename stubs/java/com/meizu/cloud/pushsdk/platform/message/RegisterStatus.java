/*
 * Stand-in for Meizu Push 3.x (com.meizu.flyme.internet push-internal, not served; the push
 * channel is Meizu's service): the outcome of a registration, from the extras "pushId" and
 * "expireTime" (seconds).
 */
package com.meizu.cloud.pushsdk.platform.message;

import android.content.Intent;

public class RegisterStatus extends BasicPushStatus {
    private final String pushId;
    private final int expireTime;

    public RegisterStatus(Intent intent) {
        super(intent);
        pushId = intent.getStringExtra("pushId");
        expireTime = intent.getIntExtra("expireTime", 0);
    }

    public String getPushId() {
        return pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    @Override
    protected String details() {
        return ", pushId='" + pushId + "', expireTime=" + expireTime;
    }
}

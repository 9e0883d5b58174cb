/*
 * Stand-in for Meizu Push 3.x (com.meizu.flyme.internet push-internal, not served; the push
 * channel is Meizu's service): the alias this device is subscribed under, from the extras
 * "pushId" and "alias".
 */
package com.meizu.cloud.pushsdk.platform.message;

import android.content.Intent;

public class SubAliasStatus extends BasicPushStatus {
    private final String pushId;
    private final String alias;

    public SubAliasStatus(Intent intent) {
        super(intent);
        pushId = intent.getStringExtra("pushId");
        alias = intent.getStringExtra("alias");
    }

    public String getPushId() {
        return pushId;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    protected String details() {
        return ", pushId='" + pushId + "', alias='" + alias + "'";
    }
}

/*
 * Stand-in for Meizu Push 3.x (com.meizu.flyme.internet push-internal, not served; the push
 * channel is Meizu's service): the outcome of an unregistration, from the extra
 * "isUnRegisterSuccess".
 */
package com.meizu.cloud.pushsdk.platform.message;

import android.content.Intent;

public class UnRegisterStatus extends BasicPushStatus {
    private final boolean isUnRegisterSuccess;

    public UnRegisterStatus(Intent intent) {
        super(intent);
        isUnRegisterSuccess = intent.getBooleanExtra("isUnRegisterSuccess", false);
    }

    public boolean isUnRegisterSuccess() {
        return isUnRegisterSuccess;
    }

    @Override
    protected String details() {
        return ", isUnRegisterSuccess=" + isUnRegisterSuccess;
    }
}

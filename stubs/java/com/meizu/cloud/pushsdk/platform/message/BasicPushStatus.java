/*
 * Stand-in for Meizu Push 3.x (com.meizu.flyme.internet push-internal, not served; the push
 * channel is Meizu's service): the common part of the status objects the receiver hands out,
 * read from the broadcast's extras "code" ("200" = success) and "message".
 */
package com.meizu.cloud.pushsdk.platform.message;

import android.content.Intent;

public abstract class BasicPushStatus {
    public static final String SUCCESS_CODE = "200";

    private final String code;
    private final String message;

    protected BasicPushStatus(Intent intent) {
        String c = intent.getStringExtra("code");
        code = c == null ? SUCCESS_CODE : c;
        message = intent.getStringExtra("message");
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code='" + code + "', message='" + message + "'" + details() + "}";
    }

    protected abstract String details();
}

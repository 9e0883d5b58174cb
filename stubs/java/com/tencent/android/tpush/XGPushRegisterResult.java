/*
 * Stand-in for Tencent XG Push 3.x (not served, native, vendor service): the outcome of a device
 * registration, read from the broadcast's extras account and token.
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushRegisterResult {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TOKEN = "token";

    private final String account;
    private final String token;

    XGPushRegisterResult(Intent intent) {
        account = intent.getStringExtra(EXTRA_ACCOUNT);
        token = intent.getStringExtra(EXTRA_TOKEN);
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [account=" + account + ", token=" + token + "]";
    }
}

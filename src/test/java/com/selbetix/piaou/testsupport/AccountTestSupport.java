package com.selbetix.piaou.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.selbetix.piaou.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the account tests (ui/account, ui/me EditPhone, setting logout, wxapi). */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Types text into the EditText id of activity, then lets its watchers run. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        AppTestSupport.settle(2);
    }

    /**
     * What the WeChat app sends to wxapi.WXEntryActivity after the user agreed to sign in: a
     * SendAuth response with the authorization code, in the OpenSDK's message envelope (its token
     * key, content, sdk version, WeChat's package and the checksum the SDK checks).
     */
    public static Intent wechatSignInResult(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x25000001;
        String sender = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", sender);
        intent.putExtra("_mmessage_checksum", b.a(content, sdkVersion, sender));
        return intent;
    }
}

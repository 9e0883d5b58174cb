/*
 * Stand-in for ShareSDK (MobTech, not served; sharing goes through the WeChat/QQ apps): the
 * WeChat friends (a chat) platform. Shares go to the app com.tencent.mm when installed (see Platform.share).
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }
}

/*
 * Stand-in for ShareSDK (MobTech, not served; sharing goes through the WeChat/QQ apps): the
 * WeChat Moments platform. Shares go to the app com.tencent.mm when installed (see Platform.share).
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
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

/*
 * Stand-in for ShareSDK (MobTech, not served; sharing goes through the WeChat/QQ apps): the
 * QQ platform. Shares go to the app com.tencent.mobileqq when installed (see Platform.share).
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mobileqq";
    }
}

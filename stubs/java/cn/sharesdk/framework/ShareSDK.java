/*
 * Stand-in for ShareSDK (MobTech, not served; sharing goes through the WeChat/QQ apps): hands out
 * the platforms by name (Wechat.NAME, WechatMoments.NAME, QQ.NAME). getPlatform(Context, name)
 * works at any time; getPlatform(name) needs initSDK(Context) first and returns null before it.
 * An unknown name gives null.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context sContext;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return sContext == null ? null : getPlatform(sContext, name);
    }

    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) return new Wechat(context);
        if (WechatMoments.NAME.equals(name)) return new WechatMoments(context);
        if (QQ.NAME.equals(name)) return new QQ(context);
        return null;
    }
}

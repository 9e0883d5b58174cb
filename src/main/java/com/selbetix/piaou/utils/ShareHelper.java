/*
 * Shares images or web pages through ShareSDK. The three image entry points and the web page entry
 * point each build a Platform.ShareParams and pass it to share(). share() looks up the platform by
 * name, attaches a listener and starts the share. Completion and cancellation are silent. Errors
 * are logged and toasted, and so are inputs that cannot be shared, such as a missing share-info
 * map, an empty image path or an unknown platform.
 */
package com.selbetix.piaou.utils;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Sharing to WeChat friends, WeChat Moments and QQ through ShareSDK. A failed share is toasted.
 */
public class ShareHelper {

    private ShareHelper() {
    }

    public static void shareWechat(Context context, String imagePath) {
        shareImage(context, imagePath, Wechat.NAME);
    }

    public static void shareWechatMoments(Context context, String imagePath) {
        shareImage(context, imagePath, WechatMoments.NAME);
    }

    public static void shareQQ(Context context, String imagePath) {
        shareImage(context, imagePath, QQ.NAME);
    }

    /**
     * Shares a web page described by the share-info map from CommonModel.getShareInfo (keys
     * title, text, imageUrl, url). A null map means the info could not be fetched.
     */
    public static void showShareWebpage(Context context, HashMap<String, Object> shareInfo, String platformName) {
        if (shareInfo == null) {
            UITools.showToast(context, "获取分享信息失败");
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        // A web page share carries a title, text, a thumbnail url and the page url, all read from
        // the map.
        params.setShareType(Platform.SHARE_WEBPAGE);
        // string() turns absent keys into null rather than the text "null".
        params.setTitle(string(shareInfo.get("title")));
        params.setText(string(shareInfo.get("text")));
        params.setImageUrl(string(shareInfo.get("imageUrl")));
        params.setUrl(string(shareInfo.get("url")));
        params.setTitleUrl(string(shareInfo.get("url")));
        share(context, params, platformName);
    }

    public static void share(final Context context, Platform.ShareParams params, String platformName) {
        // With no context there is nothing to toast into, so a null context or null params is
        // dropped silently.
        if (context == null || params == null) {
            return;
        }
        // platformName is one of the SDK NAME constants, for example Wechat.NAME.
        Platform platform = ShareSDK.getPlatform(context, platformName);
        if (platform == null) {
            UITools.showToast(context, "不支持的分享平台");
            return;
        }
        // A new listener replaces any earlier one each time a share starts on this platform
        // instance.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                L.e("ShareHelper", platform.getName() + " share failed: " + throwable);
                // The callback may arrive off the main thread. UITools.showToast posts the toast
                // to the main looper in that case.
                UITools.showToast(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        platform.share(params);
    }

    /**
     * An empty path means the image could not be written (FileService returns "" then).
     */
    private static void shareImage(Context context, String imagePath, String platformName) {
        // Utils.isEmpty treats null and blank paths alike, so both give the failure toast.
        if (Utils.isEmpty(imagePath)) {
            UITools.showToast(context, "分享图片生成失败");
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        // A local file path. The platform reads the image from disk.
        params.setImagePath(imagePath);
        share(context, params, platformName);
    }

    private static String string(Object value) {
        return value == null ? null : value.toString();
    }
}

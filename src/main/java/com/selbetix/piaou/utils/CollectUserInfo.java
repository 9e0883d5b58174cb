/*
 * Builds a plain-text block from live values on each call: device and OS from Build, app version
 * from DeviceTool, connection from NetworkUtils, the uid from BaseApplication and the current
 * time. Every line starts with a newline, a space and a label, so blocks can be appended to other
 * text. collectLogoutUserInfo takes the block collectUserInfo builds and adds the login state and
 * the stored phone.
 */
package com.selbetix.piaou.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.storage.pref.UserPreferences;

import java.util.Date;

/**
 * Plain-text context appended to error reports: the device, the app version, the network and
 * the signed-in user. Session tokens are never included.
 */
public class CollectUserInfo {

    private CollectUserInfo() {
    }

    public static String collectUserInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        // Build fields need no Context, so the device and OS lines appear even when context is
        // null.
        builder.append("\n 设备：").append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
        builder.append("\n 系统：Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")");
        // A null context skips only the version and network lines; the user and time lines still
        // follow.
        if (context != null) {
            // An unreadable package shows as an empty name and code -1, giving " (-1)".
            builder.append("\n 版本：").append(DeviceTool.getVersionName(context))
                    .append(" (").append(DeviceTool.getVersionCode(context)).append(")");
            // Not connected wins first; otherwise isWifiConnected chooses between the Wi-Fi and
            // mobile labels.
            builder.append("\n 网络：").append(NetworkUtils.isConnected(context)
                    ? (NetworkUtils.isWifiConnected(context) ? "WIFI" : "移动网络") : "未连接");
        }
        builder.append("\n 用户：").append(BaseApplication.uid());
        // The time is when the text is built, not when the reported error happened.
        builder.append("\n 时间：").append(DateFormatUtils.formatTime(System.currentTimeMillis()));
        return builder.toString();
    }

    /**
     * collectUserInfo plus the login state and the account's phone, for logout reports.
     */
    public static String collectLogoutUserInfo(Application application) {
        StringBuilder builder = new StringBuilder(collectUserInfo(application));
        builder.append("\n 登录状态：").append(BaseApplication.loginSuccess() ? "已登录" : "未登录");
        // A failing preference read still yields a phone line, with the unknown label.
        try {
            builder.append("\n 手机：").append(UserPreferences.getInstance().getPhone());
        } catch (Exception e) {
            builder.append("\n 手机：").append("未知");
        }
        return builder.toString();
    }
}

/*
 * Sends errors to the TCAgent and MobclickAgent analytics agents and shows them through L.t. The
 * two short overloads both funnel into the three-argument reportError: a throwable goes to both
 * agents, a non-empty message to MobclickAgent only. reportImageUploadError builds a diagnostic
 * text and reports it on the message path. Exceptions thrown while reporting are caught and
 * printed rather than passed back to the caller.
 */
package com.selbetix.piaou.stats;

import android.content.Context;
import android.net.Uri;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.selbetix.piaou.utils.BitmapTools;
import com.selbetix.piaou.utils.CollectUserInfo;
import com.selbetix.piaou.utils.ImageSize;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;

import java.io.File;

public class ErrorStats {

    /**
     * 程序 catch 异常上报
     *
     * @param e
     */
    public static void reportError(Context context, Throwable e) {
        reportError(context, e, null);
    }

    /**
     * 程序逻辑 错误上报
     *
     * @param msg
     */
    public static void reportError(Context context, final String msg) {
        reportError(context, null, msg);
    }

    public static void reportError(Context context, Throwable e, final String msg) {
        // A null context drops the report entirely, throwable included.
        if (context == null)
            return;

        try {
            // A throwable and a message can both be reported in one call; each branch runs on its
            // own.
            if (e != null) {
                e.printStackTrace();
                TCAgent.onError(context, e);
                MobclickAgent.reportError(context, e);
                L.t(e.getMessage());
            }

            if (Utils.isNotEmpty(msg)) {
                MobclickAgent.reportError(context, msg);
                L.t(msg);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 图片上传 错误上报
     *
     * @param pageName 上传图片所属页 名称
     */
    public static void reportImageUploadError(Context context, Uri uri, ImageSize dstBitmapSize, String errMessage, String pageName) {
        // For pageName "Profile" and errMessage "timeout" the text starts "Profile页：上传图片失败:\n
        // message：timeout".
        StringBuilder builder = new StringBuilder(pageName + "页：上传图片失败:\n message：" + errMessage);
        if (uri != null) {
            builder.append("\n uri ");
            builder.append(uri);
            // The URI path is read as a file path; when it names no existing file, only the URI
            // itself is appended and file size, image sizes and user info are left out.
            File f = new File(uri.getPath());
            if (f.exists()) {
                builder.append("\n File： exists & ").append(f.getAbsolutePath());
                builder.append("\n File： length & ").append(f.length());
                builder.append("\n Original ImageSize").append(BitmapTools.getImageSize(f.getAbsolutePath()));
                builder.append("\n Compression ImageSize").append(dstBitmapSize);
                builder.append(CollectUserInfo.collectUserInfo(context));
            }
        }

        ErrorStats.reportError(context, builder.toString());
    }
}

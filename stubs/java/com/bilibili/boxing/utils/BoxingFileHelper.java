/*
 * Stand-in for bilibili Boxing 1.0.x (com.bilibili:boxing + boxing-impl, JCenter only, not
 * served): the folder for the picker's own files (crop output): "boxing"
 * under the app's external cache folder, created if needed; null when external storage is not
 * available.
 */
package com.bilibili.boxing.utils;

import android.content.Context;

import java.io.File;

public class BoxingFileHelper {

    public static String getCacheDir(Context context) {
        if (context == null) return null;
        File external = context.getExternalCacheDir();
        if (external == null) return null;
        File dir = new File(external, "boxing");
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        return dir.getAbsolutePath();
    }
}

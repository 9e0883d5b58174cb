package com.selbetix.piaou.utils;

import android.support.v4.content.FileProvider;

/**
 * 安装APK用的FileProvider
 */

public class InstallApkFileProvider extends FileProvider {
}

/* Stand-in for the Hyphenate IM SDK (not served, native): file sizes as text. */
package com.hyphenate.util;

import java.text.DecimalFormat;

public class TextFormater {

    /** e.g. 512 gives "512B", 1536 gives "1.50KB", 3 * 1024 * 1024 gives "3.00MB". */
    public static String getDataSize(long size) {
        if (size < 0) {
            size = 0;
        }
        DecimalFormat format = new DecimalFormat("###.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024f) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / 1024f / 1024f) + "MB";
        }
        return format.format(size / 1024f / 1024f / 1024f) + "GB";
    }
}

package com.selbetix.piaou.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    private ClipboardUtil() {
    }

    public static void copyToClipboard(Context context, String text) {
        copyToClipboard(context, "piaoyou", text);
    }

    /**
     * Puts text on the system clipboard as plain text; label only names the clip. Null text
     * copies "".
     */
    public static void copyToClipboard(Context context, String label, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(label, text == null ? "" : text));
        }
    }
}

/* Stand-in for the Hyphenate IM SDK (not served, native): the SDK's log, written to android.util.Log. */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    /** Set by EMClient.setDebugMode; debug lines are written only while it is on. */
    public static volatile boolean debugMode = true;

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

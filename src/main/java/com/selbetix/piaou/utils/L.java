/*
 * Gates Android log output behind the static LOG_LEVEL. A call prints only when LOG_LEVEL is
 * strictly above that call's level constant, so errors need 2 or more, warnings 3, info 4, debug 5
 * and verbose 6. With the default of 0, nothing is printed. The one-argument forms use the fixed
 * tag Piaou. The two-argument forms take a tag and, when isPrintTagInInfo is set, repeat it inside
 * the message.
 */
package com.selbetix.piaou.utils;

import android.util.Log;

public class L {
    /**
     * For example, LOG_LEVEL 4 prints e, w and i calls, since 4 is above 1, 2 and 3, but not d or
     * v, since 4 is not above 4 or 5.
     */
    public static int LOG_LEVEL = 0;

    private static int VERBOS = 5;

    private static int DEBUG = 4;

    private static int INFO = 3;

    private static int WARN = 2;

    private static int ERROR = 1;

    private static String TAG = "Piaou";

    //在日志打印的时候，是否显示标签tag
    public static boolean isPrintTagInInfo = false;

    public static void i(String tag, String msg) {
        if (LOG_LEVEL > INFO) {
            android.util.Log.i(tag, isPrintTagInInfo ? "tag:" + tag + ", " + msg : msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_LEVEL > ERROR) {
            android.util.Log.e(tag, isPrintTagInInfo ? "tag:" + tag + ", " + msg : msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LOG_LEVEL > VERBOS) {
            Log.v(tag, isPrintTagInInfo ? "tag:" + tag + ", " + msg : msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_LEVEL > DEBUG) {
            Log.d(tag, isPrintTagInInfo ? "tag:" + tag + ", " + msg : msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_LEVEL > WARN) {
            Log.w(tag, isPrintTagInInfo ? "tag:" + tag + ", " + msg : msg);
        }
    }

    private static String getClassName() {
        String threadName = Thread.currentThread().getStackTrace()[4].getClassName();
        threadName = threadName.substring(threadName.lastIndexOf(".") + 1);
        return threadName;
    }

    public static void i(String msg) {
        if (LOG_LEVEL > INFO) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (LOG_LEVEL > ERROR) {
            android.util.Log.e(TAG, msg);
        }
    }

    /**
     * Joins every argument, writing null as the word null, with five spaces after each. The line
     * goes through e, so it obeys the error threshold.
     */
    public static void t(Object... objects) {
        StringBuilder sb = new StringBuilder();

        for (Object o : objects) {
            if (o == null) {
                sb.append("null");
            } else {
                sb.append(o.toString());
            }
            sb.append("     ");
        }

        e("--------------------------" + sb);
    }

    public static void v(String msg) {
        if (LOG_LEVEL > VERBOS) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (LOG_LEVEL > DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (LOG_LEVEL > WARN) {
            Log.w(TAG, msg);
        }
    }
}

/*
 * Stand-in for JPush (cn.jiguang jpush + jcore, not served, native libjcore*.so): the static entry
 * points the app calls. There is no JPush server here; messages reach the app's MyJPushReceiver as
 * ordinary broadcasts with the cn.jpush.android.intent.* actions. This class keeps the SDK state
 * (initialised, debug, the resumed activity) and clears the app's notifications for real.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPush";

    private static boolean sInited;
    private static boolean sDebug;
    private static String sResumedPage;

    public static void init(Context context) {
        sInited = context != null;
        if (sDebug) Log.d(TAG, "init " + (context == null ? null : context.getPackageName()));
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Local notifications are the ones the app scheduled through JPush; none are pending here. */
    public static void clearLocalNotifications(Context context) {
        if (sDebug) Log.d(TAG, "clearLocalNotifications");
    }

    /** Removes every notification this app shows, as the SDK does. */
    public static void clearAllNotifications(Context context) {
        if (context == null) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }

    /** Page tracking runs only once init has been called, as in the SDK. */
    public static void onResume(Context context) {
        if (!sInited) return;
        sResumedPage = context == null ? null : context.getClass().getName();
        if (sDebug) Log.d(TAG, "onResume " + sResumedPage);
    }

    public static void onPause(Context context) {
        if (!sInited) return;
        if (sDebug) Log.d(TAG, "onPause " + (context == null ? null : context.getClass().getName()));
        sResumedPage = null;
    }

    /** The activity last reported through onResume and not yet paused, or null. */
    public static String getResumedPage() {
        return sResumedPage;
    }
}

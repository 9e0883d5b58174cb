/*
 * Stand-in for TalkingData analytics (vendor jar only, not served; reports to the vendor's
 * service): the static calls the app makes. Events, errors and page durations are written to
 * android.util.Log (tag "TCAgent") while LOG_ON is true, and counted (events, errors, page views),
 * instead of being uploaded.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";

    /** Assigned by the app (BuildConfig.DEBUG); gates the log output. */
    public static boolean LOG_ON = true;

    private static Context sContext;
    private static final Map<String, Long> sPageStarts = new HashMap<>();
    private static final Map<String, Integer> sEventCounts = new HashMap<>();
    /** Each ended page, as TalkingData keeps a page view (page and duration) for upload. */
    private static final List<String> sPageViews = new ArrayList<>();
    private static int sErrorCount;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
        log("init " + (context == null ? null : context.getPackageName()));
    }

    /** When on, an uncaught exception is reported through onError before the previous handler runs. */
    public static void setReportUncaughtExceptions(boolean report) {
        if (!report) return;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof Reporter) return;
        Thread.setDefaultUncaughtExceptionHandler(new Reporter(previous));
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer n = sEventCounts.get(eventId);
        sEventCounts.put(eventId, n == null ? 1 : n + 1);
        log("event " + eventId);
    }

    public static void onError(Context context, Throwable throwable) {
        synchronized (TCAgent.class) {
            sErrorCount++;
        }
        if (LOG_ON) Log.e(TAG, "error", throwable);
    }

    public static synchronized void onPageStart(Context context, String pageName) {
        sPageStarts.put(pageName, SystemClock.elapsedRealtime());
        log("page start " + pageName);
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        Long start = sPageStarts.remove(pageName);
        long duration = start == null ? 0 : SystemClock.elapsedRealtime() - start;
        sPageViews.add(pageName);
        log("page end " + pageName + " " + duration + "ms");
    }

    /** How many times onEvent was called with this id. */
    public static synchronized int getEventCount(String eventId) {
        Integer n = sEventCounts.get(eventId);
        return n == null ? 0 : n;
    }

    /** True between onPageStart and onPageEnd of the page. */
    public static synchronized boolean isPageOpen(String pageName) {
        return sPageStarts.containsKey(pageName);
    }

    /** How many views of the page have ended (onPageEnd calls). */
    public static synchronized int getPageViewCount(String pageName) {
        return Collections.frequency(sPageViews, pageName);
    }

    /** How many errors were reported through onError. */
    public static synchronized int getErrorCount() {
        return sErrorCount;
    }

    private static void log(String text) {
        if (LOG_ON) Log.d(TAG, text);
    }

    private static class Reporter implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        Reporter(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            onError(sContext, e);
            if (previous != null) previous.uncaughtException(t, e);
        }
    }
}

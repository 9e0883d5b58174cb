package com.selbetix.piaou.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Day boundaries and chat time stamps, all in the default time zone.
 */
public class DateUtils {

    /**
     * Two chat messages closer than this share one time stamp.
     */
    private static final long CLOSE_ENOUGH_MILLIS = 5 * 60 * 1000L;

    private DateUtils() {
    }

    /**
     * Today shows "HH:mm", yesterday "昨天 HH:mm", earlier this year "M月d日 HH:mm", and older
     * dates "yyyy年M月d日 HH:mm".
     */
    public static String getTimestampString(Date date) {
        long time = date.getTime();
        long todayStart = todayStartTime();
        if (time >= todayStart && time < tomorrowStartTime()) {
            return DateFormatUtils.format("HH:mm", date);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(todayStart);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (time >= yesterday.getTimeInMillis() && time < todayStart) {
            return DateFormatUtils.format("昨天 HH:mm", date);
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return DateFormatUtils.format("M月d日 HH:mm", date);
        }
        return DateFormatUtils.format("yyyy年M月d日 HH:mm", date);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < CLOSE_ENOUGH_MILLIS;
    }

    public static int hourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 00:00:00.000 of the day the given millisecond falls on.
     */
    public static long timeTrim(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long todayStartTime() {
        return timeTrim(System.currentTimeMillis());
    }

    public static long tomorrowStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayStartTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}

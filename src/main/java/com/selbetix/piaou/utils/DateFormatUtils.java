/*
 * Converts between strings, Dates and epoch times using fixed China-locale patterns, and renders
 * relative display times and countdown strings. Three shared static SimpleDateFormat instances
 * cover the fixed patterns, and format(pattern, date) builds a fresh one for any other pattern.
 * The relative formatters compare the day of year and the year of the given time against now to
 * choose between time-only and date output. Parsing failures fall back instead of throwing: to the
 * current moment, to 0, or to the input string.
 */
package com.selbetix.piaou.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
    private static SimpleDateFormat yy_MM_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static SimpleDateFormat yy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static SimpleDateFormat yy_MM_dd_HH_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * On a ParseException this returns the current moment, so bad input and today look the same to
     * callers.
     */
    public static Date parse(String date) {
        try {
            return yy_MM_dd.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    /**
     * A new formatter per call lets callers pass any pattern, including literal Chinese text,
     * which SimpleDateFormat copies through unchanged.
     */
    public static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(date);
    }

    public static String format(Date date) {
        return yy_MM_dd.format(date);
    }

    public static String formatTime(long date) {
        try {
            return yy_MM_dd_HH_mm_ss.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatTime2(long date) {
        try {
            return yy_MM_dd_HH_mm.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatTime3(long date) {
        try {
            return yy_MM_dd.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Any failure, including an unparseable or null string, returns 0.
     */
    public static long parseTime(String date) {
        try {
            return yy_MM_dd_HH_mm_ss.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A string that does not match "yyyy-MM-dd HH:mm:ss" is returned unchanged.
     */
    public static String formatCommonTime(String date) {
        try {
            return formatCommonTime(yy_MM_dd_HH_mm_ss.parse(date).getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
    }

    public static String formatCommonTime(long date) {
        // Values below 10,000,000,000 are taken as seconds and scaled to milliseconds, so
        // 1,700,000,000 becomes 1,700,000,000,000.
        if (date < 10000000000L) {
            date *= 1000;
        }

        Date pastDate = new Date(date);
        Calendar now = Calendar.getInstance();
        now.setTime(pastDate);

        // pastYear holds the day of year, not the year. The year is compared separately through
        // yearOf, since the same day number recurs every year.
        int pastYear = now.get(Calendar.DAY_OF_YEAR);

        // The same Calendar is reused, so from here now.get(Calendar.YEAR) reads the current year.
        now.setTime(new Date(System.currentTimeMillis()));
        int nowY = now.get(Calendar.DAY_OF_YEAR);

        // The same day of the same year shows only the time; otherwise the full date is shown.
        if (nowY == pastYear && now.get(Calendar.YEAR) == yearOf(pastDate)) {
            return DateFormatUtils.format("HH:mm", pastDate);
        } else {
            return DateFormatUtils.format("yyyy-MM-dd", pastDate);
        }
    }

    /**
     * Same flow as formatCommonTime, but the same-day branch prefixes the literal "今天" to the
     * time.
     */
    public static String formatCommonTimeNew(long date) {
        if (date < 10000000000L) {
            date *= 1000;
        }

        Date pastDate = new Date(date);
        Calendar now = Calendar.getInstance();
        now.setTime(pastDate);

        int pastYear = now.get(Calendar.DAY_OF_YEAR);

        now.setTime(new Date(System.currentTimeMillis()));
        int nowY = now.get(Calendar.DAY_OF_YEAR);

        if (nowY == pastYear && now.get(Calendar.YEAR) == yearOf(pastDate)) {
            return DateFormatUtils.format("今天 HH:mm", pastDate);
        } else {
            return DateFormatUtils.format("yyyy-MM-dd", pastDate);
        }
    }

    /**
     * A string that cannot be parsed is returned as it is. Anything under one hour old gives
     * "1小时内"; so does any future time, because the difference is negative.
     */
    public static String formatTransaction(String time) {
        Date date;
        try {
             date = yy_MM_dd_HH_mm_ss.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }

        if (System.currentTimeMillis() - date.getTime() < 1 * 60 * 60 * 1000) {
            return "1小时内";
        }

        Calendar now = Calendar.getInstance();
        now.setTime(date);

        int pastYear = now.get(Calendar.DAY_OF_YEAR);

        now.setTime(new Date(System.currentTimeMillis()));
        int nowY = now.get(Calendar.DAY_OF_YEAR);

        if (nowY == pastYear && now.get(Calendar.YEAR) == yearOf(date)) {
            return DateFormatUtils.format("今天 HH:mm", date);
        } else {
            return DateFormatUtils.format("yyyy-MM-dd", date);
        }
    }

    /**
     * Other days drop the year and show only "MM-dd".
     */
    public static String formatFundTime(long date) {
        if (date < 10000000000L) {
            date *= 1000;
        }

        Date pastDate = new Date(date);
        Calendar now = Calendar.getInstance();
        now.setTime(pastDate);

        int pastYear = now.get(Calendar.DAY_OF_YEAR);

        now.setTime(new Date(System.currentTimeMillis()));
        int nowY = now.get(Calendar.DAY_OF_YEAR);

        if (nowY == pastYear && now.get(Calendar.YEAR) == yearOf(pastDate)) {
            return DateFormatUtils.format("HH:mm", pastDate);
        } else {
            return DateFormatUtils.format("MM-dd", pastDate);
        }
    }

    /**
     * No seconds scaling is applied here, so time must already be in milliseconds.
     */
    public static String formatFundUpdateTime(long time){
        return DateFormatUtils.format("HH:mm", new Date(time));
    }

    private static int yearOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Any exception during formatting yields an empty string.
     */
    public static String formatOfferBillNoticeTime(Date date) {
        try {
            return yy_MM_dd_HH_mm_ss.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Always produces HH:mm:ss, with hours uncapped. For example, 3,725,000 ms gives 1 hour, 2
     * minutes and 5 seconds, shown as "01:02:05".
     */
    public static String videoTimeLength(long duration) {
        StringBuilder builder = new StringBuilder();
        long hour = duration / (1000 * 60 * 60);
        long min = (duration % (1000 * 60 * 60)) / (1000 * 60);
        long second = (duration % (1000 * 60)) / 1000;
        if (second <= 0) {
            second = 0;
        }
        builder.append(hour < 10 ? "0" : "").append(hour).append(":");
        builder.append(min < 10 ? "0" : "").append(min).append(":");
        builder.append(second < 10 ? "0" : "").append(second);
        return builder.toString();
    }

    public static String videoProgress(long progress) {
        StringBuilder builder = new StringBuilder();
        // The hour part appears only when progress is strictly greater than one hour. Exactly
        // 3,600,000 ms shows as "60:00".
        if (progress > (1000 * 60 * 60)) {
            long hour = progress / (1000 * 60 * 60);
            builder.append(hour < 10 ? "0" : "").append(hour).append(":");
            progress = progress % (1000 * 60 * 60);
        }

        long min = progress / (1000 * 60);
        long second = (progress % (1000 * 60)) / 1000;
        if (second <= 0) {
            second = 0;
        }
        builder.append(min < 10 ? "0" : "").append(min).append(":");
        builder.append(second < 10 ? "0" : "").append(second);
        return builder.toString();
    }

    // 天 时 分
    public static String[] eventTime(long diff) {
        // Each slot stays "00" unless the remainder reaches that unit, and seconds are dropped.
        // For example, 90,061,000 ms gives 1 day, then 3,661,000 ms left gives 1 hour, then 61,000
        // ms left gives 1 minute, so the result is {"01","01","01"}.
        String[] result = new String[]{"00", "00", "00"};
        if (diff <= 0) {
            return result;
        }

        if (diff >= (24 * 60 * 60 * 1000)) {
            long day = diff / (24 * 60 * 60 * 1000);
            result[0] = (day < 10 ? "0" : "") + day;
            diff = diff % (24 * 60 * 60 * 1000);
        }

        if (diff >= (60 * 60 * 1000)) {
            long hour = diff / (60 * 60 * 1000);
            result[1] = (hour < 10 ? "0" : "") + hour;
            diff = diff % (60 * 60 * 1000);
        }
        if (diff >= (60 * 1000)) {
            long min = diff / (60 * 1000);
            result[2] = (min < 10 ? "0" : "") + min;
        }
        return result;
    }

    /**
     * Always writes all four units, with days uncapped, so 100 days gives "100天00时00分00秒".
     */
    public static String eventStartTime2(long diff) {
        if (diff <= 0) {
            return "00天00时00分00秒";
        }

        StringBuilder builder = new StringBuilder();
        long day = diff / (24 * 60 * 60 * 1000);
        builder.append(day < 10 ? "0" : "").append(day).append("天");
        diff = diff % (24 * 60 * 60 * 1000);

        long hour = diff / (60 * 60 * 1000);
        builder.append(hour < 10 ? "0" : "").append(hour).append("时");
        diff = diff % (60 * 60 * 1000);

        long min = diff / (60 * 1000);
        builder.append(min < 10 ? "0" : "").append(min).append("分");
        diff = diff % (60 * 1000);

        long second = diff / 1000;
        if (second <= 0) {
            second = 0;
        }
        builder.append(second < 10 ? "0" : "").append(second).append("秒");
        return builder.toString();
    }

    public static String courseSalesTime(long diff) {
        StringBuilder builder = new StringBuilder();
        if (diff <= 0) {
            return "00:00:00";
        }
        long day = diff / (24 * 60 * 60 * 1000);
        // Three days or more (259,200,000 ms) returns whole days only, such as "3天". Below that,
        // hours are total hours up to 71, so 2 days and 5 hours gives "53:00:00".
        if (day >= 3) {
            return day + "天";
        }

        long hour = diff / (60 * 60 * 1000);
        builder.append(hour < 10 ? "0" : "").append(hour).append(":");
        diff = diff % (60 * 60 * 1000);

        long min = diff / (60 * 1000);
        builder.append(min < 10 ? "0" : "").append(min).append(":");
        diff = diff % (60 * 1000);

        long second = diff / 1000;
        if (second <= 0) {
            second = 0;
        }
        builder.append(second < 10 ? "0" : "").append(second);
        return builder.toString();
    }

    /**
     * Input is in seconds, and values round up to the next minute or hour. For example, 61 gives
     * "2分钟" and 3,601 gives "2小时". From 86,400 upward the result is capped at "24小时".
     */
    public static String openAllRedrwdTotalTime(long totalSecond){
        if(totalSecond <= 0){
            return "0秒钟";
        }
        if(totalSecond < 60){
            return totalSecond+"秒钟";
        }
        if(totalSecond < 3600){
            if(totalSecond%60 != 0){
                return totalSecond/60+1+"分钟";
            }
           return totalSecond/60+"分钟";
        }
        if(totalSecond < 86400){
            if(totalSecond%(60*60) != 0){
                return totalSecond/60/60+1+"小时";
            }
            return totalSecond/60/60+"小时";
        }
        return "24小时";
    }

    public static String parseTransactionCashDay(String endDate) {
        // Today is formatted and reparsed to drop its time of day, so the difference counts whole
        // days. An end date three days ahead gives 3 and today gives 0. An unparseable endDate
        // falls back to the current moment and also gives 0.
        int day = (int) ((DateFormatUtils.parse(endDate).getTime() - DateFormatUtils.parse(DateFormatUtils.format(new Date())).getTime()) / (1000 * 60 * 60 * 24));
        if (day < 0) {
            return "过期";
        }
        return day + "天";
    }
}

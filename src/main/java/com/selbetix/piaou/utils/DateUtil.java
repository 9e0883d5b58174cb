package com.selbetix.piaou.utils;

import java.util.Date;

public class DateUtil {

    private DateUtil() {
    }

    /**
     * Milliseconds to an eight-digit day stamp, e.g. "20240131", in the default time zone.
     */
    public static String getDateToYYYYMMdd(long time) {
        return DateFormatUtils.format("yyyyMMdd", new Date(time));
    }
}

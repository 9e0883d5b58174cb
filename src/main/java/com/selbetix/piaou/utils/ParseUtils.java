package com.selbetix.piaou.utils;

/**
 * Kept for the callers that use this name; the parsing itself is NumberUtils'.
 */
public class ParseUtils {

    private ParseUtils() {
    }

    public static int parseInt(String str, int defaultValue) {
        return NumberUtils.parseInt(str, defaultValue);
    }
}

/*
 * Derives a short place name by dropping the last character of one of two strings.
 */
package com.selbetix.piaou.widget.citypicker.utils;

public class StringUtils {

    /**
     * 提取字符串前的地名
     */
    public static String extractLocation(String one, String two) {
        String preStr = "";
        // If two contains 县, two loses its last character, e.g. "X县" → "X"; otherwise one loses
        // its last character. The chosen string must be non-empty, or substring throws.
        if (two.contains("县")) {
            preStr = two.substring(0, two.length() - 1);
        } else {
            preStr = one.substring(0, one.length() - 1);
        }
        return preStr;
    }
}

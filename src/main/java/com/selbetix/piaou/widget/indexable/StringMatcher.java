package com.selbetix.piaou.widget.indexable;

/**
 * Matches a name against an index key, e.g. an initial letter against a section letter.
 */
public class StringMatcher {

    /**
     * True when value starts with keyword, ignoring case; "zhang" matches "Z". A null or empty
     * argument never matches.
     */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null || value.length() == 0 || keyword.length() == 0) {
            return false;
        }
        if (keyword.length() > value.length()) {
            return false;
        }
        return value.regionMatches(true, 0, keyword, 0, keyword.length());
    }
}

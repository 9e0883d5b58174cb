/*
 * Maps course type tags to constants; find does a linear lookup over values and falls back to LIVE
 * for an unmatched or null tag.
 */
package com.selbetix.piaou.bean;

public enum CourseType {
    LIVE("LIVE_VIDEO"), VIDEO("SHORT_VIDEO"), ARTICLE("SIMPLE");

    public String tag;

    CourseType(String tag) {
        this.tag = tag;
    }

    public static CourseType find(String tag) {
        for (CourseType type : CourseType.values()) {
            if (type.tag.equals(tag)) return type;
        }
        return LIVE;
    }
}

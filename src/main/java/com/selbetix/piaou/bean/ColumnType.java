/*
 * Kinds of column, each mapped to the tag string used for it.
 */
package com.selbetix.piaou.bean;

/**专栏的类型*/
public enum ColumnType {
    LIVE("LIVE_VIDEO"), SHORT_VIDEO("SHORT_VIDEO"), ARTICLE("SIMPLE");

    public String tag;

    ColumnType(String tag) {
        this.tag = tag;
    }

    /**
     * An unknown or null tag falls back to LIVE; ARTICLE's tag is SIMPLE, so searching for
     * "ARTICLE" returns LIVE.
     */
    public static ColumnType find(String tag) {
        for (ColumnType columnType : ColumnType.values()) {
            if (columnType.tag.equals(tag)) {
                return columnType;
            }
        }

        return LIVE;
    }
}

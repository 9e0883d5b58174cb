/*
 * Kinds of favorites, each tied to a lowercase tag string.
 */
package com.selbetix.piaou.bean;

/**
 * 收藏类型
 */
public enum CollectionType {
    MESSAGE_IMAGE("message_image"),
    TRANSACTION("transaction"),
    FEED("feed");

    public String tag;

    CollectionType(String tag) {
        this.tag = tag;
    }

    /**
     * The tag must match exactly; an unknown or null tag falls back to MESSAGE_IMAGE.
     */
    public static CollectionType find(String tag) {
        for (CollectionType collectionType : CollectionType.values()) {
            if (collectionType.tag.equals(tag)) {
                return collectionType;
            }
        }
        return MESSAGE_IMAGE;
    }
}

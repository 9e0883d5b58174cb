/*
 * Enumerates four constants with no fields. Declaration order fixes their ordinals.
 */
package com.selbetix.piaou.bean;

public enum RewardType {
    COURSE,
    COLUMN,
    FEED,
    IMPRESS;
}

/*
 * Names four guide kinds as bare enum constants with no extra data or behavior.
 */
package com.selbetix.piaou.bean;

public enum GuideType {
    TRANSACTION_4_0,
    CONVERSION,
    GROUP_SHARE_ENTER,
    COURSE_PAY
}

/*
 * Two purposes of a QR scan as plain constants with no codes. Ordinals follow declaration order.
 */
package com.selbetix.piaou.bean;

public enum QrLoginType {
    AUTHOR_LOGIN,
    EVENT_CHECK_IN;
}

/*
 * Lists five interaction kinds as bare constants with no codes or behavior.
 */
package com.selbetix.piaou.bean;

public enum InteractType {
    LIKE, UNLIKE, COMMENT, DELETE_COMMENT, REWARD
}

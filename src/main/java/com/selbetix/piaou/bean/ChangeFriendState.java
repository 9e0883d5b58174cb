/*
 * Friend-request actions, each tied to an integer code 0, 1 or 2.
 */
package com.selbetix.piaou.bean;

public enum ChangeFriendState {
    REQUEST(0), AGREE(1), DELETE(2);

    public int code;

    ChangeFriendState(int code) {
        this.code = code;
    }
}

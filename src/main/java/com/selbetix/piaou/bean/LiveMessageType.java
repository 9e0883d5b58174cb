/*
 * Maps live room message types to single-digit string codes. find returns the constant whose code
 * equals the given string and falls back to MESSAGE for an unknown or null type.
 */
package com.selbetix.piaou.bean;

public enum LiveMessageType {

    USER_JOIN("0"),
    MESSAGE("1"),
    HOST_MESSAGE("2"),
    LIKE("3"),
    REWARD("4"),
    OWNER_QUIT("5");

    public String text;

    LiveMessageType(String text) {this.text = text;}

    public static LiveMessageType find(String type) {
        for (LiveMessageType msgType : LiveMessageType.values()) {
            if (msgType.text.equals(type)) return msgType;
        }
        return MESSAGE;
    }
}

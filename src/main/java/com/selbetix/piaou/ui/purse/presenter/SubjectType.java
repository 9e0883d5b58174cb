/*
 * Maps kinds of payment subject to the integer codes sent to the server, and find() turns a code
 * back into a constant.
 */
package com.selbetix.piaou.ui.purse.presenter;

public enum SubjectType {

    BUSINESS_SCHOOL_COURSES(11),
    WAN_LI_XING(12),
    COLUMN_APPRECIATION(13),
    CIRCLE_TICKET_APPRECIATION(14),
    PERSONAL_CENTER_APPRECIATION(15),
    GROUP_CHAT_RED(16),
    VIP_CARD(17);

    public int code;

    SubjectType(int code) {
        this.code = code;
    }

    public static SubjectType find(int code) {
        for (SubjectType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        // An unknown code falls back to BUSINESS_SCHOOL_COURSES rather than null.
        return BUSINESS_SCHOOL_COURSES;
    }
}

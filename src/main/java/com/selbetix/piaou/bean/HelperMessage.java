/*
 * Holds one helper notification message. The nested Redirect enum maps its integer redirect code
 * to a target action. The message stores only the raw int, and callers turn it into a constant
 * with Redirect.find. As a Serializable, the whole object can be written with Java serialization.
 */
package com.selbetix.piaou.bean;

import java.io.Serializable;

public class HelperMessage implements Serializable {

    private String messageId;
    private String title;
    private String info;
    private String h5URL;
    private int redirect;
    private String objectId;
    private String createTime;
    private int isRead;

    /**
     * Codes are not contiguous: 51, 81, 82 and 101 to 103 sit beside 1 to 12, so lookups must go
     * by code and never by ordinal.
     */
    public enum Redirect {
        NONE(-1),
        OPEN_URL(1),
        TO_USER_DETAIL(2),
        INVITE_TRANSACTION(3),
        TO_TRANSACTION_DETAIL(4),
        TO_OFFER_BILL_DETAIL(5),
        TO_FUND_LIST(51),
        TO_ATTEST(6),
        TO_REWARD(7),
        TO_COLUMN_LIST(8),
        TO_COLUMN_DETAIL(81),
        TO_LIVE_WAS_REPORTED(82),
        TO_EVENT(9),
        TO_COLLEGE(101),
        TO_COURSE_DETAIL(102),
        TO_COURSE_ANNUAL_CARD(103),
        TO_NEWS_LIST(11),
        TO_CALCULATOR(12);

        public int code;

        Redirect(int code) {this.code = code;}

        /**
         * Scans every constant in turn. An unlisted code, for example 10, matches none and yields
         * NONE, while -1 also yields NONE through its own code.
         */
        public static Redirect find(int code) {
            for (Redirect redirect : Redirect.values()) {
                if (redirect.code == code) return redirect;
            } return NONE;
        }
    }

    /**
     * Stores the raw code without checking it against Redirect.
     */
    public void setRedirect(int redirect) {
        this.redirect = redirect;
    }

    public int getRedirect() {
        return redirect;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setH5URL(String h5URL) {
        this.h5URL = h5URL;
    }

    public String getH5URL() {
        return h5URL;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}

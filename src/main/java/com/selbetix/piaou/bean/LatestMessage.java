/*
 * Mutable record of one pushed message, filled through setters. Only message, type, votes and
 * count have getters; mid, uid, badge and tid can be set but not read back through this class.
 */
package com.selbetix.piaou.bean;

/**
 * 服务器推送的最新消息（角标计数），按 type 缓存在 LatestMessageCache
 */
public class LatestMessage {

    private int mid;
    private int uid;
    /**
     * Badge count as sent by the server, stored as given with no range check.
     */
    private int badge;
    private String message;
    private String type;
    private int votes;
    private int count;
    private String tid;

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}

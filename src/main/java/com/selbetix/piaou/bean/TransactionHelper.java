/*
 * Mutable record of one assistant message, filled through setters. type and sender can only be
 * set, while id, message, tid, read and time can also be read back.
 */
package com.selbetix.piaou.bean;

/**
 * 交易助手消息
 */
public class TransactionHelper {

    private String id;
    /**
     * Has a setter but no getter in this class.
     */
    private int type;
    private int sender;
    private String message;
    private String tid;
    // 0 未读
    private int read;
    /**
     * Stored as a long; its unit is not shown here.
     */
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

/*
 * Holds one trade evaluation: the ids of the rater and of the user being rated, a tid, a level,
 * the text, a time, a name, a profile, a status and a bill. It has only setters, so its own
 * methods offer no way to read the values back.
 */
package com.selbetix.piaou.bean;

/**
 * 一条交易评价
 */
public class Eval {

    private int id;
    // 评价人
    private int uid;
    // 被评价人
    private int pid;
    private String tid;
    private int level;
    private String content;
    private long evalTime;
    private String name;
    private String profile;
    private int status;
    private String bill;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvalTime(long evalTime) {
        this.evalTime = evalTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }
}

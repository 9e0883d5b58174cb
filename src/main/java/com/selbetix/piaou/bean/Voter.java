/*
 * Mutable voter record whose four fields have setters only; nothing in this class reads them back.
 */
package com.selbetix.piaou.bean;

/**
 * 投票（认证）人
 */
public class Voter {

    private int uid;
    private String name;
    private String profile;
    /**
     * Stored as an int; its unit is not shown here.
     */
    private int voteTime;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setVoteTime(int voteTime) {
        this.voteTime = voteTime;
    }
}

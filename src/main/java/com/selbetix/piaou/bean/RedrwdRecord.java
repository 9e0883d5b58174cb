/*
 * Plain mutable holder for one record: a numeric uid, a name, a profile string, an amount, a time
 * and the handKing flag. The only constructor takes all six values. There is no no-argument
 * constructor, so every instance starts with each field supplied by the caller.
 */
package com.selbetix.piaou.bean;

public class RedrwdRecord {
    private int uid;
    private String realName;
    private String profile;
    private long recordAmount;
    private long recordTime;
    private boolean handKing;

    public RedrwdRecord(int uid, String realName, String profile, long recordAmount, long recordTime, boolean handKing) {
        this.uid = uid;
        this.realName = realName;
        this.profile = profile;
        this.recordAmount = recordAmount;
        this.recordTime = recordTime;
        this.handKing = handKing;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public long getRecordAmount() {
        return recordAmount;
    }

    public void setRecordAmount(long recordAmount) {
        this.recordAmount = recordAmount;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * Named with the is prefix used for boolean properties, so bean conventions see the property
     * as handKing.
     */
    public boolean isHandKing() {
        return handKing;
    }

    public void setHandKing(boolean handKing) {
        this.handKing = handKing;
    }
}

/*
 * The current user's sign-up record for one event: its state, the apply, audit and check-in times,
 * and the text explaining a failed audit.
 */
package com.selbetix.piaou.bean;

/**
 * 当前用户对某个活动的报名情况。时间均为秒。
 * state：0 未报名，1 审核中，2 审核通过，-1 审核未通过
 */
public class EventApplyInfo {

    /**
     * id, uid and eventId have setters only.
     */
    private String id;
    private String uid;
    private String eventId;
    private int state;
    /**
     * These times are in seconds, so Java millisecond APIs need them multiplied by 1000; for
     * example, 90 s becomes 90,000 ms.
     */
    private long applyTime;
    private long auditTime;
    private long checkInTime;
    private String auditFailInfo;

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public long getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(long auditTime) {
        this.auditTime = auditTime;
    }

    public long getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(long checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getAuditFailInfo() {
        return auditFailInfo;
    }

    public void setAuditFailInfo(String auditFailInfo) {
        this.auditFailInfo = auditFailInfo;
    }
}

/*
 * Holds one request to join a group chat: who applied and to which group, the applicant's name,
 * avatar and reason, a time, and whether the request is pending, agreed or refused. A new object
 * starts as pending until setStatus changes it.
 */
package com.selbetix.piaou.bean;

/**
 * 入群申请消息（本地数据库 ApplyGroupMessageDb 的界面对象）
 */
public class ApplyGroupMessage {

    /**
     * 申请的处理状态，存库时用 ordinal()，所以顺序不能改
     */
    public enum ApplyGroupMessageStatus {
        /**
         * Because the ordinal is what gets stored, AGREED is saved as 1; if a constant were
         * inserted before it, every stored 1 would read back as that new constant.
         */
        BEAPPLYED,  // 待处理
        AGREED,     // 已同意
        REFUSED     // 已拒绝
    }

    private long id;
    // 申请人的环信 id
    private String from;
    // 环信群 id
    private String groupId;
    private String groupInviter;
    private String groupName;
    // 申请人姓名和头像
    private String name;
    private String avatar;
    private String reason;
    /**
     * With this default, a message built without a status shows as pending.
     */
    private ApplyGroupMessageStatus status = ApplyGroupMessageStatus.BEAPPLYED;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupInviter() {
        return groupInviter;
    }

    public void setGroupInviter(String groupInviter) {
        this.groupInviter = groupInviter;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ApplyGroupMessageStatus getStatus() {
        return status;
    }

    public void setStatus(ApplyGroupMessageStatus status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

/*
 * Holds one stored request to join a group: the applicant, the target group and its inviter and
 * name, the display name and avatar, the reason text, a status code and the receive time. It has
 * no logic beyond three constructors and the accessors. A row can be built empty, with only its
 * id, or with every column at once.
 */
package com.selbetix.piaou.storage.db.bean;

/**
 * 收到的入群申请。同一个群同一个申请人只保留一行（再次申请时覆盖）。
 */
public class ApplyGroupMessageDb {
    /**
     * Boxed, so it can hold null, unlike status and time, which default to 0 when the no-arg or
     * id-only constructor is used.
     */
    private Long id;
    /**
     * 申请人的环信 id
     */
    private String from;
    private String groupId;
    private String groupInviter;
    private String groupName;
    /**
     * 申请人姓名和头像，取自申请理由里的 JSON（py_user_real_name / py_user_profile）
     */
    private String name;
    private String avatar;
    private String reason;
    /**
     * ApplyGroupMessage.ApplyGroupMessageStatus 的 ordinal
     */
    private int status;
    /**
     * 收到申请的时间，毫秒
     */
    private long time;

    public ApplyGroupMessageDb() {
    }

    public ApplyGroupMessageDb(Long id) {
        this.id = id;
    }

    /**
     * Takes the columns in field order. status and time are primitives, so every caller of this
     * constructor has to supply concrete values for them.
     */
    public ApplyGroupMessageDb(Long id, String from, String groupId, String groupInviter, String groupName, String name, String avatar, String reason, int status, long time) {
        this.id = id;
        this.from = from;
        this.groupId = groupId;
        this.groupInviter = groupInviter;
        this.groupName = groupName;
        this.name = name;
        this.avatar = avatar;
        this.reason = reason;
        this.status = status;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public int getStatus() {
        return status;
    }

    /**
     * The value is stored as an ordinal, so reordering or inserting constants in
     * ApplyGroupMessage.ApplyGroupMessageStatus changes what saved rows read back as.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

/*
 * Carries the data of one chat group through plain getters and setters, extending the chat SDK's
 * EMBase typed on EMAGroup and adding no logic of its own. The group has two identifiers: groupId
 * as a long and hxGroupId as a string. Flags such as membersOnly, allowinvites and enabled are
 * held as ints rather than booleans, so the class gives no meaning to any value beyond what a
 * caller assigns.
 */
package com.selbetix.piaou.bean;

import com.hyphenate.chat.EMBase;
import com.hyphenate.chat.adapter.EMAGroup;

public class GroupItem extends EMBase<EMAGroup> {

    /**
     * groupId and hxGroupId are stored and set independently, with no check that they refer to the
     * same group.
     */
    private long groupId;
    private String groupName;
    private String groupImg;
    private String hxGroupId;

    /**
     * createTime is kept as a String, unlike the long timestamps in InviteRecord, so no date
     * parsing happens here.
     */
    private String createTime;
    private int type; //群类型
    private long createUid;  //群创建者uid
    private String desc;    //群介绍
    /**
     * These int flags read as 0 until set, and the setters accept any int without restricting it
     * to 0 or 1.
     */
    private int membersOnly;//是否允许非好友加入
    private int allowinvites;//群成员是否可以邀请好友
    private int enabled;    //是否显示在列表里
    private int groupNumber; //允许创建群成员数量

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setHxGroupId(String hxGroupId) {
        this.hxGroupId = hxGroupId;
    }

    public String getHxGroupId() {
        return hxGroupId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getCreateUid() {
        return createUid;
    }

    public void setCreateUid(long createUid) {
        this.createUid = createUid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getMembersOnly() {
        return membersOnly;
    }

    public void setMembersOnly(int membersOnly) {
        this.membersOnly = membersOnly;
    }

    public void setAllowinvites(int allowinvites) {
        this.allowinvites = allowinvites;
    }

    public int getAllowinvites() {
        return allowinvites;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public int getGroupNumber() {
        return groupNumber;
    }
}

/*
 * Holds one group's fields from the server and copies each of them into a GroupItem bean one to
 * one, without any conversion.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.GroupItem;

public class GroupResult extends Result {

    public long groupId;
    public String groupName;
    //群头像
    public String groupImg;
    //环信群id
    public String hxGroupId;
    /**
     * Arrives as a string and is passed through unparsed.
     */
    public String createTime;
    //群类型
    public int type;
    //群主id
    public long createUid;
    //群介绍
    public String desc;
    /**
     * The flags in this class are ints rather than booleans and are forwarded unchanged.
     */
    public int membersOnly;
    //是否群成员可加人
    public int allowinvites;
    //是否是有效的群
    public int enabled;
    //群人数
    public int groupNumber;

    /**
     * Creates a new GroupItem on each call; null strings are passed straight to the setters.
     */
    public GroupItem buildGroupItem() {
        GroupItem groupItem = new GroupItem();
        groupItem.setGroupId(groupId);
        groupItem.setGroupName(groupName);
        groupItem.setGroupImg(groupImg);
        groupItem.setHxGroupId(hxGroupId);
        groupItem.setCreateTime(createTime);
        groupItem.setType(type);
        groupItem.setCreateUid(createUid);
        groupItem.setDesc(desc);
        groupItem.setMembersOnly(membersOnly);
        groupItem.setAllowinvites(allowinvites);
        groupItem.setEnabled(enabled);
        groupItem.setGroupNumber(groupNumber);
        return groupItem;
    }
}

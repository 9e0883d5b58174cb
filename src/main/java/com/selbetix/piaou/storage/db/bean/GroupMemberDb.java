/*
 * Holds one group-membership row: a nullable Long id, the group id string and a nullable Integer
 * uid, with only constructors and accessors.
 */
package com.selbetix.piaou.storage.db.bean;

/**
 * 群成员关系：一行表示 uid 在环信群 groupId 里
 */
public class GroupMemberDb {
    private Long id;
    private String groupId;
    /**
     * Boxed, so the no-arg and id-only constructors leave it null rather than 0.
     */
    private Integer uid;

    public GroupMemberDb() {
    }

    public GroupMemberDb(Long id) {
        this.id = id;
    }

    public GroupMemberDb(Long id, String groupId, Integer uid) {
        this.id = id;
        this.groupId = groupId;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }
}

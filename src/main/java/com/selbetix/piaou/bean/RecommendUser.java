/*
 * Mutable bean for one suggested user, with a getter and setter for each of its three fields.
 */
package com.selbetix.piaou.bean;

/**
 * 注册后推荐关注的用户
 */
public class RecommendUser {

    /**
     * Plain int id with no validation, so 0 is a legal value here.
     */
    private int uid;
    private String name;
    private String profile;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}

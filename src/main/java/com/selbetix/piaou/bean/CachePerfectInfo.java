/*
 * Holds, in public fields, a user's unsubmitted profile form: name, avatar, card image, labels and
 * a no-card flag.
 */
package com.selbetix.piaou.bean;

/**
 * 完善资料页面未提交的内容，按用户存在 CommonPreferences 里（JSON）
 */
public class CachePerfectInfo {

    public String realName;
    public String avatarUrl;
    public String cardUrl;
    public String labels;
    public boolean noCard;

    public CachePerfectInfo() {
    }
}

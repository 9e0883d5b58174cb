/*
 * Mutable evaluation record filled through setters. Only score, tags and content have getters, so
 * the reviewer fields, the bill id, the fund serial and createTime can be written but not read
 * back through this class.
 */
package com.selbetix.piaou.bean;

/**
 * 对一张报价单的评价
 */
public class OfferBillEval {

    private int userId;
    private String userName;
    private String userAvatar;
    private int billOfferId;
    private String fundSerino;
    // 1~5 星
    private int score;
    // 逗号分隔的标签
    private String tags;
    private String content;
    /**
     * Stored as an int; its unit is not shown here.
     */
    private int createTime;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setBillOfferId(int billOfferId) {
        this.billOfferId = billOfferId;
    }

    public void setFundSerino(String fundSerino) {
        this.fundSerino = fundSerino;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }
}

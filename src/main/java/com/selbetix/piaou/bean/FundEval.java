/*
 * One review of a funding party: the reviewer's name and avatar, the offer bill and fund it refers
 * to, a score, tags, text and a creation time.
 */
package com.selbetix.piaou.bean;

/**
 * 对资金方的一条评价
 */
public class FundEval {

    /**
     * uid, offerBillId and fundsSerino have setters only.
     */
    private int uid;
    private String userName;
    private String userAvatar;
    private int offerBillId;
    private String fundsSerino;
    private int score;
    // 逗号分隔的标签
    private String tags;
    private String content;
    private int createTime;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setOfferBillId(int offerBillId) {
        this.offerBillId = offerBillId;
    }

    public void setFundsSerino(String fundsSerino) {
        this.fundsSerino = fundsSerino;
    }

    /**
     * The stored int is widened to float on return, so a score of 4 comes back as 4.0f.
     */
    public float getScore() {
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

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }
}

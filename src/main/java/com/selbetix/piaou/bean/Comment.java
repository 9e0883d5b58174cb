/*
 * Mutable record of one comment: the item it belongs to, who wrote it and to whom, its text, time,
 * visibility flag and like state. There is no logic; each field is set through its setter or by a
 * deserializer and read back unchanged.
 */
package com.selbetix.piaou.bean;

public class Comment {
    private String commentId;
    private String statusId;
    /**
     * Author and recipient are int user ids, while the comment, item and related ids are strings,
     * so the two kinds of id cannot be compared directly.
     */
    private int fromUid;
    private int toUid;
    private String relateId;
    private String content;
    private long createTime;
    private String fromRealName;
    private String toRealName;
    /**
     * Read through isEnable(); defaults to false until set.
     */
    private boolean enable;
    private int likeCount;
    /**
     * Exposed as isLiked() and setLiked(boolean), so bean introspection that derives names from
     * accessors sees a property called liked rather than isLiked.
     */
    private boolean isLiked;
    /**
     * Public and also wrapped by getFormUserProfile and setFormUserProfile, so code may change it
     * without going through the setter.
     */
    public String formUserProfile;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public int getFromUid() {
        return fromUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public int getToUid() {
        return toUid;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public String getRelateId() {
        return relateId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFromRealName() {
        return fromRealName;
    }

    public void setFromRealName(String fromRealName) {
        this.fromRealName = fromRealName;
    }

    public String getToRealName() {
        return toRealName;
    }

    public void setToRealName(String toRealName) {
        this.toRealName = toRealName;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public String getFormUserProfile() {
        return formUserProfile;
    }

    public void setFormUserProfile(String formUserProfile) {
        this.formUserProfile = formUserProfile;
    }
}

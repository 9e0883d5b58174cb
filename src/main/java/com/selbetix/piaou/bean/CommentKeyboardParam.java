/*
 * Bundles what a comment input needs: the kind of item, its owner's uid and id, the current user's
 * name and avatar, and the liked and rewarded state. It is filled by one of three constructors:
 * directly from arguments, from a Feed plus the current UserInfo, or from a Course and its
 * embedded UserInfo. commentId is filled only through its setter.
 */
package com.selbetix.piaou.bean;

public class CommentKeyboardParam {
    public enum Type {
        FEED,
        COLUMN,
        COURSE;
    }

    private Type type;
    private int uid;
    private String objectId;
    private boolean isLiked;
    private boolean isRewarded;
    private String userName;
    private String userAvatar;

    private String commentId;
    private Feed feed;

    public CommentKeyboardParam(Type type, int uid, String userName, String userAvatar, String objectId, boolean isLiked, boolean isRewarded) {
        this.type = type;
        this.uid = uid;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.objectId = objectId;
        this.isLiked = isLiked;
        this.isRewarded = isRewarded;
    }

    public CommentKeyboardParam(Feed feed, UserInfo userInfo) {
        // With a null feed or userInfo the object stays at defaults: type and objectId null, uid 0
        // and both flags false.
        if (feed == null || userInfo == null) return;
        this.feed = feed;
        Column col = feed.getColumn();
        // A feed carrying a Column becomes a column comment that targets the column's publisher
        // and id; otherwise it targets the feed's own uid and sid. The liked and rewarded flags
        // below come from the feed in both cases.
        if (col != null) {
            this.type = Type.COLUMN;
            this.uid = col.getPublisher();
            this.objectId = col.getId();
        } else {
            this.type = Type.FEED;
            this.uid = feed.getUid();
            this.objectId = feed.getSid();
        }
        this.userName = userInfo.getRealname();
        this.userAvatar = userInfo.getProfile();
        this.isLiked = feed.isLiked();
        this.isRewarded = feed.isRewarded();
    }

    public CommentKeyboardParam(Course course) {
        if (course == null) return;
        UserInfo userInfo = course.getUserInfo();
        // A course without an embedded UserInfo is left entirely unset, the same as a null course,
        // because the user name and avatar come from it.
        if (userInfo == null) return;
        this.type = Type.COURSE;
        this.uid = course.getPublisher();
        this.objectId = course.getId();
        this.userName = userInfo.getRealname();
        this.userAvatar = userInfo.getProfile();
        this.isLiked = course.isLiked();
        this.isRewarded = course.isRewarded();
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public boolean isRewarded() {
        return isRewarded;
    }

    public void setRewarded(boolean rewarded) {
        isRewarded = rewarded;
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

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }
}

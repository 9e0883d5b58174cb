/*
 * Holds one feed entry as plain mutable state: author ids, text, images, timing, counters, offer
 * cells, moderation flags, the poster's UserInfo, interacting users and an optional Column. Nearly
 * every member is a getter/setter pair that stores or returns the value as given, with no checks.
 * Two getters build display text on their first call and cache it in a field, so later changes to
 * the fields they read from do not appear in the cached text.
 */
package com.selbetix.piaou.bean;

import com.selbetix.piaou.utils.DateFormatUtils;

import java.util.List;

public class Feed {
    private String sid;
    private int uid;
    private String text;//内容
    /**
     * Kept apart from images; setting one never updates the other, so callers that read both must
     * set both.
     */
    private List<String> imagesList;
    private String images;
    private long time;
    private String timeFormat;  //时间
    private int views;      //浏览数
    private int likeCount; // 喜欢
    private List<String> offerCells;    // 报价单
    private boolean isNewOfferMoment;   // 是否是报价单
    private String type;
    private int illegal;    // 是否不合法
    private String remark;  // 不合法的原因
    private UserInfo userInfo;//发布用户的信息
    private int interactCount;// 交互数
    private String commentHint;//评论输入框文字
    private List<InteractUser> interactUsers;
    private boolean isRewarded; // 是否已经打赏
    private boolean isLiked;
    private String feedExtraInfoFormat; // 浏览数与好友标记的展示文字
    private Column column;

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getImages() {
        return images;
    }

    public void setImagesList(List<String> imagesList) {
        this.imagesList = imagesList;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this feed.
     */
    public List<String> getImagesList() {
        return imagesList;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /**
     * Formats time through DateFormatUtils.formatCommonTime on the first call and caches the
     * result. A later setTime does not refresh it unless setTimeFormat(null) is called first, and
     * a non-null value set directly is returned as is.
     */
    public String getTimeFormat() {
        if (timeFormat == null) {
            timeFormat = DateFormatUtils.formatCommonTime(time);
        }
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getViews() {
        return views;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isNewOfferMoment() {
        return isNewOfferMoment;
    }

    public void setNewOfferMoment(boolean newOfferMoment) {
        isNewOfferMoment = newOfferMoment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIllegal() {
        return illegal;
    }

    public void setIllegal(int illegal) {
        this.illegal = illegal;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getOfferCells() {
        return offerCells;
    }

    public void setOfferCells(List<String> offerCells) {
        this.offerCells = offerCells;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getCommentHint() {
        return commentHint;
    }

    public void setCommentHint(String commentHint) {
        this.commentHint = commentHint;
    }

    public List<InteractUser> getInteractUsers() {
        return interactUsers;
    }

    public int getInteractCount() {
        return interactCount;
    }

    public void setInteractCount(int interactCount) {
        this.interactCount = interactCount;
    }

    public void setInteractUsers(List<InteractUser> interactUsers) {
        this.interactUsers = interactUsers;
    }

    public boolean isRewarded() {
        return isRewarded;
    }

    public void setRewarded(boolean rewarded) {
        isRewarded = rewarded;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    /**
     * Builds the text shown beside the feed from views and the poster's auth code, and caches it
     * only once type is non-null. With type null it returns an empty string on every call and
     * caches nothing. For example, views 12 with authCode 0 gives "浏览12 · 好友", views 0 with
     * authCode 0 gives " · 好友" with its leading space, and views 12 with no userInfo gives "浏览12".
     */
    public String getFeedExtraInfoFormat() {
        if (type == null) {
            return "";
        }
        // There is no setter for this cache, so changes to views or userInfo after the first call
        // with a non-null type are never reflected.
        if (feedExtraInfoFormat == null) {
            feedExtraInfoFormat = "";
            if (views != 0) {
                feedExtraInfoFormat += "浏览" + views;
            }
            // The friend tag depends only on authCode being 0; a null userInfo skips the tag
            // instead of throwing.
            if (userInfo != null && userInfo.getAuthCode() == 0) {
                feedExtraInfoFormat += " · 好友";
            }
        }
        return feedExtraInfoFormat;
    }
}

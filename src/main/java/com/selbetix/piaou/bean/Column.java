/*
 * Holds one column entry: id, cover, type, titles, labels, article body and live VTP info as
 * strings, an int publisher, a nested video info, a live flag, and two long times. It is a plain
 * bean, so each field is read and written only through its own getter and setter. Nothing here
 * checks that the type string agrees with the other fields.
 */
package com.selbetix.piaou.bean;

/**
 *
 * 专栏
 */
public class Column {
    /**
     * All eight string fields stay null until set.
     */
    private String id, coverImg, columnType, title, subTitle, labels, article, liveVTPInfo;
    private int publisher;
    // 视频信息
    private ColumnVideoInfo liveVideoVo;
    /**
     * The field is isLiving, but its accessors are setLiving and getLiving.
     */
    private boolean isLiving;
    /**
     * Both times are raw longs stored exactly as supplied; nothing here converts them.
     */
    private long liveStartTime, createTime;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPublisher(int publisher) {
        this.publisher = publisher;
    }

    public int getPublisher() {
        return publisher;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getLabels() {
        return labels;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getArticle() {
        return article;
    }

    public void setLiveVTPInfo(String liveVTPInfo) {
        this.liveVTPInfo = liveVTPInfo;
    }

    public String getLiveVTPInfo() {
        return liveVTPInfo;
    }

    public void setLiving(boolean living) {
        isLiving = living;
    }

    /**
     * This boolean getter uses the get prefix rather than is.
     */
    public boolean getLiving() {
        return isLiving;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * The accessors are named liveVideo, while the field is liveVideoVo.
     */
    public void setLiveVideo(ColumnVideoInfo liveVideoVo) {
        this.liveVideoVo = liveVideoVo;
    }

    public ColumnVideoInfo getLiveVideo() {
        return liveVideoVo;
    }
}

/*
 * Mutable record of a course: a content type tag, title and text, live-stream state and times,
 * price data, purchase and publisher info, two ColumnVideoInfo holders and the owner's UserInfo.
 * Apart from accessors, getCourseTitleFormat maps courseType through CourseType.find and puts a
 * type prefix before the title. CommentKeyboardParam reads publisher, id, userInfo and the liked
 * and rewarded flags to build a COURSE comment target.
 */
package com.selbetix.piaou.bean;

public class Course {

    private String id;
    private String coverImg;
    /**
     * Raw tag string as delivered. It is matched against CourseType tags such as LIVE_VIDEO,
     * SHORT_VIDEO or SIMPLE, not against the enum constant names.
     */
    private String courseType;
    private String title;
    private String article;

    private String liveVTPInfo;
    private boolean isLiving;
    private long liveStartTime;
    private long createTime;
    /**
     * liveVideoVo and columnVideoInfo below are separate ColumnVideoInfo instances; setting one
     * does not fill the other.
     */
    private ColumnVideoInfo liveVideoVo;
    private int views;
    /**
     * price and originalPrice are whole-number longs, and no unit or conversion is applied to them
     * here.
     */
    private long price;
    private String introduceImage;
    private String groupIds;
    private String pptImages;
    /**
     * freePlayLength is an int, unlike the long videoLength in ColumnVideoInfo; no conversion
     * between the two happens here.
     */
    private int freePlayLength;

    private boolean bought;
    /**
     * int user id that CommentKeyboardParam copies into its uid as the owner of a course comment.
     */
    private int publisher;
    private String classmatesAvatars;
    private ColumnVideoInfo columnVideoInfo;
    /**
     * Must be non-null for CommentKeyboardParam(Course) to fill anything, because it supplies the
     * name and avatar there.
     */
    private UserInfo userInfo;

    private boolean isLiked;
    private boolean isRewarded;
    private long salesTime;
    private long originalPrice; // 原价


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCourseType() {
        return courseType;
    }

    /**
     * CourseType.find never returns null and falls back to LIVE, so a null or unknown courseType
     * still gets the live prefix. For example, SHORT_VIDEO resolves to VIDEO and yields the video
     * prefix, a space, then the title. A null title is appended as the text null by string
     * concatenation.
     */
    public CharSequence getCourseTitleFormat() {
        CourseType type = CourseType.find(courseType);
        String pre = "";
        if (type == CourseType.ARTICLE) {
            pre = "图文 ";
        } else if (type == CourseType.LIVE) {
            pre = "直播 ";
        } else if (type == CourseType.VIDEO) {
            pre = "视频 ";
        }
        return pre + title;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getLiveVTPInfo() {
        return liveVTPInfo;
    }

    public void setLiveVTPInfo(String liveVTPInfo) {
        this.liveVTPInfo = liveVTPInfo;
    }

    public boolean isLiving() {
        return isLiving;
    }

    public void setLiving(boolean living) {
        isLiving = living;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public ColumnVideoInfo getLiveVideoVo() {
        return liveVideoVo;
    }

    public void setLiveVideoVo(ColumnVideoInfo liveVideoVo) {
        this.liveVideoVo = liveVideoVo;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getIntroduceImage() {
        return introduceImage;
    }

    public void setIntroduceImage(String introduceImage) {
        this.introduceImage = introduceImage;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public String getPptImages() {
        return pptImages;
    }

    public void setPptImages(String pptImages) {
        this.pptImages = pptImages;
    }

    public int getFreePlayLength() {
        return freePlayLength;
    }

    public void setFreePlayLength(int freePlayLength) {
        this.freePlayLength = freePlayLength;
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public int getPublisher() {
        return publisher;
    }

    public void setPublisher(int publisher) {
        this.publisher = publisher;
    }

    public String getClassmatesAvatars() {
        return classmatesAvatars;
    }

    public void setClassmatesAvatars(String classmatesAvatars) {
        this.classmatesAvatars = classmatesAvatars;
    }

    public ColumnVideoInfo getColumnVideoInfo() {
        return columnVideoInfo;
    }

    public void setColumnVideoInfo(ColumnVideoInfo columnVideoInfo) {
        this.columnVideoInfo = columnVideoInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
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

    public long getSalesTime() {
        return salesTime;
    }

    public void setSalesTime(long salesTime) {
        this.salesTime = salesTime;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }
}

/*
 * Mutable record of one event: titles, descriptions and cover, start, end and application deadline
 * times, address and coordinates, fee and capacity, application form data, state, group id,
 * counters, owner details and a history playback URL. Apart from plain getters and setters it has
 * no logic, so each field holds whatever a setter or deserializer last put there. Three fields are
 * public, so they can also be changed directly.
 */
package com.selbetix.piaou.bean;

public class Event {
    private String id;
    private String publishUid;
    private String title;
    private String subTitle;
    private String coverImg;
    /**
     * desc and h5Desc are separate fields; setting one leaves the other untouched.
     */
    private String desc;
    private String h5Desc;
    private long startTime;
    private long endTime;
    /**
     * Public yet also wrapped by getApplyEndTime and setApplyEndTime; a direct write skips the
     * setter.
     */
    public long applyEndTime;
    private String eventAddress;
    private String guideAddress;
    /**
     * lng is private while lat below is public. Both have accessors, so a direct write to lat and
     * a setLat call have the same effect.
     */
    private double lng;
    public double lat;
    private int fee;
    /**
     * applyMax and participateCount are stored independently; nothing here checks that
     * participants stay within the maximum.
     */
    private int applyMax;
    private String applyForm;
    private String ivtLetterFields;
    /**
     * Held by reference. getApplyInfo returns this same instance, so changes made through it
     * affect this event.
     */
    private EventApplyInfo applyInfo;
    /**
     * Stored as given; the class defines no named values or range check for state.
     */
    private int state;
    private String groupId;
    /**
     * createTime is an int while startTime, endTime and applyEndTime are longs, so its setter
     * accepts only 32-bit values.
     */
    private int createTime;
    private int views;
    private String ownerProfile;
    private String ownerRealName;
    private int participateCount;
    private String historyRebackUrl;
    /**
     * Read with isHistoryEvent() and written with setHistoryEvent(boolean); defaults to false.
     */
    private boolean isHistoryEvent;

    /**
     * Public with no accessor, so it is read and written only as a field.
     */
    public String invitationBgImg;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPublishUid(String publishUid) {
        this.publishUid = publishUid;
    }

    public String getPublishUid() {
        return publishUid;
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

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getH5Desc() {
        return h5Desc;
    }

    public void setH5Desc(String h5Desc) {
        this.h5Desc = h5Desc;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public String getGuideAddress() {
        return guideAddress;
    }

    public void setGuideAddress(String guideAddress) {
        this.guideAddress = guideAddress;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLng() {
        return lng;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getFee() {
        return fee;
    }

    public void setApplyMax(int applyMax) {
        this.applyMax = applyMax;
    }

    public int getApplyMax() {
        return applyMax;
    }

    public void setApplyForm(String applyForm) {
        this.applyForm = applyForm;
    }

    public String getApplyForm() {
        return applyForm;
    }

    public void setIvtLetterFields(String ivtLetterFields) {
        this.ivtLetterFields = ivtLetterFields;
    }

    public String getIvtLetterFields() {
        return ivtLetterFields;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getViews() {
        return views;
    }

    public void setOwnerProfile(String ownerProfile) {
        this.ownerProfile = ownerProfile;
    }

    public String getOwnerProfile() {
        return ownerProfile;
    }

    public void setOwnerRealName(String ownerRealName) {
        this.ownerRealName = ownerRealName;
    }

    public String getOwnerRealName() {
        return ownerRealName;
    }

    public int getParticipateCount() {
        return participateCount;
    }

    public void setParticipateCount(int participateCount) {
        this.participateCount = participateCount;
    }

    public long getApplyEndTime() {
        return applyEndTime;
    }

    public void setApplyEndTime(long applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public EventApplyInfo getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(EventApplyInfo applyInfo) {
        this.applyInfo = applyInfo;
    }

    public boolean isHistoryEvent() {
        return isHistoryEvent;
    }

    public void setHistoryEvent(boolean historyEvent) {
        isHistoryEvent = historyEvent;
    }

    public String getHistoryRebackUrl() {
        return historyRebackUrl;
    }

    public void setHistoryRebackUrl(String historyRebackUrl) {
        this.historyRebackUrl = historyRebackUrl;
    }
}

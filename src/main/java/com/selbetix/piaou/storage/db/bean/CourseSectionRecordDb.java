/*
 * Plain mutable holder with no logic, pairing a videoId and courseId with a uid, the video's total
 * length, the length played so far and three flags for playing, synced and finished. Every field
 * is a boxed type, so anything not set stays null, and unboxing it into a primitive throws. Three
 * constructors cover empty, videoId-only and all-field creation.
 */
package com.selbetix.piaou.storage.db.bean;

/**
 * 课程节视频播放记录
 */
public class CourseSectionRecordDb {
    private String videoId;
    private Integer uid;
    private String courseId;
    /**
     * Stored exactly as given; nothing here compares it with playLength.
     */
    private Long videoLength;
    private Long playLength;
    private Boolean isPlaying;

    private Boolean isSync;

    private Boolean isFinish;


    public CourseSectionRecordDb() {

    }

    /**
     * Sets only videoId; every other field stays null until its setter is called.
     */
    public CourseSectionRecordDb(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Arguments are assigned one-to-one in declaration order, without validation.
     */
    public CourseSectionRecordDb(String videoId, Integer uid, String courseId, Long videoLength, Long playLength, Boolean isPlaying, Boolean isSync, Boolean isFinish) {
        this.videoId = videoId;
        this.uid = uid;
        this.courseId = courseId;
        this.videoLength = videoLength;
        this.playLength = playLength;
        this.isPlaying = isPlaying;
        this.isSync = isSync;
        this.isFinish = isFinish;
    }



    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public Long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(Long videoLength) {
        this.videoLength = videoLength;
    }

    public Long getPlayLength() {
        return playLength;
    }

    public void setPlayLength(Long playLength) {
        this.playLength = playLength;
    }

    public Boolean getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(Boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public Boolean getIsSync() {
        return isSync;
    }

    public void setIsSync(Boolean isSync) {
        this.isSync = isSync;
    }

    public Boolean getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(Boolean isFinish) {
        this.isFinish = isFinish;
    }
}

/*
 * Mutable data holder for a stream or video: the first four fields carry streaming endpoints and a
 * room id, and the rest describe a recorded video with its length, URL, audience count, encrypted
 * URL, key and cover. It has no logic beyond paired getters and setters, so every field stays null
 * or zero until a setter or deserializer fills it. Course keeps two separate instances of it, one
 * as liveVideoVo and one as columnVideoInfo.
 */
package com.selbetix.piaou.bean;

public class ColumnVideoInfo {

    private String publishRTMP;

    private String liveRTMP;

    private String liveKey;

    private String roomId;

    // 以下为视频字段

    private long videoLength;

    /**
     * Nothing links this video group to the streaming fields above, so either group may be filled
     * while the other stays null or zero.
     */
    private String videoURL;

    private int audiences;

    private String fullUrlEncrypt;

    private String aeskey;

    private String videoCover;

    public void setPublishRTMP(String publishRTMP) {
        this.publishRTMP = publishRTMP;
    }

    public String getPublishRTMP() {
        return publishRTMP;
    }

    public void setLiveRTMP(String liveRTMP) {
        this.liveRTMP = liveRTMP;
    }

    public String getLiveRTMP() {
        return liveRTMP;
    }

    public void setLiveKey(String liveKey) {
        this.liveKey = liveKey;
    }

    public String getLiveKey() {
        return liveKey;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public int getAudiences() {
        return audiences;
    }

    public void setAudiences(int audiences) {
        this.audiences = audiences;
    }

    public String getFullUrlEncrypt() {
        return fullUrlEncrypt;
    }

    public void setFullUrlEncrypt(String fullUrlEncrypt) {
        this.fullUrlEncrypt = fullUrlEncrypt;
    }

    public String getAeskey() {
        return aeskey;
    }

    public void setAeskey(String aeskey) {
        this.aeskey = aeskey;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }
}

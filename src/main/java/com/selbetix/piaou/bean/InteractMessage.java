/*
 * Plain data holder for one interaction message. It keeps the content, the sender's uid and
 * profile string, the target object id and type, a time, and channel, act and mid values. All of
 * these are reached only through getters and setters, with no logic.
 */
package com.selbetix.piaou.bean;

public class InteractMessage {
    /**
     * No field is validated or derived; primitive fields read as 0 and strings as null until set.
     */
    private String content;
    private long fromUid;
    private String objectId;
    /**
     * objectType, channel and act are raw ints, and this class defines no mapping for their
     * values.
     */
    private int objectType;
    private long time;
    private int channel;
    private int act;
    private long mid;
    private String fromUserProfile;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public int getAct() {
        return act;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public long getMid() {
        return mid;
    }

    public void setFromUserProfile(String fromUserProfile) {
        this.fromUserProfile = fromUserProfile;
    }

    public String getFromUserProfile() {
        return fromUserProfile;
    }
}

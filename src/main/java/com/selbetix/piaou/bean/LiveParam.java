/*
 * Collects what a live video room needs and carries it between Android components as a Parcelable.
 * That covers room and course ids, owner identity, stream addresses, title, start time, reward
 * state and audience count. Each constructor copies these from one source: a MomentResult, a
 * Column with a UserInfo, or a Course. When a required part is null, the constructor returns early
 * and leaves fields at their defaults. writeToParcel and the Parcel constructor must keep the same
 * field order and types.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selbetix.piaou.net.result.MomentResult;

public class LiveParam implements Parcelable {

    /**
     * Fields a constructor does not fill stay null for strings, 0 for numbers and false for
     * isRewarded, and those defaults are what gets parceled.
     */
    private String roomId;
    private String courseId;
    private String ownerId;
    private String ownerName;
    private String ownerAvatar;
    private int authCode;
    private String liveKey;
    private String liveTitle;           //直播间标题
    private String publishRTMP;           //推流地址
    private String liveRTMP;            //拉流地址
    private long liveStartTime;         //直播开始时间
    private boolean isRewarded;         //直播间是否已被打赏
    private int audiences;

    /**
     * Fills nothing unless moment, moment.column and its liveVideoVo are all present. Owner fields
     * are filled only when sender and its userInfo exist, so a moment without a sender still
     * yields room and stream data but a null ownerId.
     */
    public LiveParam(MomentResult moment) {
        if (moment == null) return;
        if (moment.column == null) return;
        if (moment.column.liveVideoVo == null) return;
        roomId = moment.column.liveVideoVo.roomId;
        courseId = moment.column.ugcId;
        liveKey = moment.column.liveVideoVo.liveKey;
        liveTitle = moment.column.title;
        publishRTMP = moment.column.liveVideoVo.publishRTMP;
        liveRTMP = moment.column.liveVideoVo.liveRTMP;
        audiences = moment.column.liveVideoVo.audiences;
        liveStartTime = moment.column.createTime;
        // The flag is inverted: rewardAuth true gives isRewarded false, and rewardAuth false gives
        // true.
        isRewarded = !moment.rewardAuth;
        if (moment.sender != null && moment.sender.userInfo != null) {
            // The numeric user id is stored as text through String.valueOf, so 42 becomes "42".
            ownerId = String.valueOf(moment.sender.userInfo.id);
            ownerName = moment.sender.userInfo.real_name;
            ownerAvatar = moment.sender.userInfo.profile;
            authCode = moment.sender.userInfo.authCode;
        }
    }

    /**
     * Returns early with every field at its default when column or its live video info is null.
     * The reward state is taken as given from the caller instead of being derived, and courseId
     * comes from the column's own id.
     */
    public LiveParam(Column column, UserInfo userInfo, boolean isRewarded) {
        if (column == null) return;
        ColumnVideoInfo liveVideoInfo = column.getLiveVideo();
        if (liveVideoInfo == null) return;
        roomId = liveVideoInfo.getRoomId();
        courseId = column.getId();

        ownerId = String.valueOf(userInfo.getId());
        ownerName = userInfo.getRealname();
        ownerAvatar = userInfo.getProfile();
        authCode = userInfo.getAuthCode();

        liveKey = liveVideoInfo.getLiveKey();
        liveTitle = column.getTitle();
        publishRTMP = liveVideoInfo.getPublishRTMP();
        liveRTMP = liveVideoInfo.getLiveRTMP();
        liveStartTime = column.getCreateTime();
        this.isRewarded = isRewarded;
        this.audiences = liveVideoInfo.getAudiences();
    }

    /**
     * Needs both the course's video info and its user info. Both checks run before any assignment,
     * so if either is missing nothing is filled, not even roomId.
     */
    public LiveParam(Course course) {
        if (course == null) return;
        ColumnVideoInfo liveVideoInfo = course.getColumnVideoInfo();
        UserInfo userInfo = course.getUserInfo();

        if (liveVideoInfo == null) return;
        if (userInfo == null) return;

        roomId = liveVideoInfo.getRoomId();
        courseId = course.getId();

        ownerId = String.valueOf(userInfo.getId());
        ownerName = userInfo.getRealname();
        ownerAvatar = userInfo.getProfile();
        authCode = userInfo.getAuthCode();

        liveKey = liveVideoInfo.getLiveKey();
        liveTitle = course.getTitle();
        publishRTMP = liveVideoInfo.getPublishRTMP();
        liveRTMP = liveVideoInfo.getLiveRTMP();
        // Start time comes from the course's creation time, just as the other constructors take it
        // from the column.
        liveStartTime = course.getCreateTime();
        this.isRewarded = course.isRewarded();
        this.audiences = liveVideoInfo.getAudiences();
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public int getAuthCode() {
        return authCode;
    }

    public void setAuthCode(int authCode) {
        this.authCode = authCode;
    }

    public String getLiveKey() {
        return liveKey;
    }

    public void setLiveKey(String liveKey) {
        this.liveKey = liveKey;
    }

    public String getPublishRTMP() {
        return publishRTMP;
    }

    public void setPublishRTMP(String publishRTMP) {
        this.publishRTMP = publishRTMP;
    }

    public String getLiveRTMP() {
        return liveRTMP;
    }

    public void setLiveRTMP(String liveRTMP) {
        this.liveRTMP = liveRTMP;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public boolean isRewarded() {
        return isRewarded;
    }

    public void setRewarded(boolean rewarded) {
        isRewarded = rewarded;
    }

    public int getAudiences() {
        return audiences;
    }

    public void setAudiences(int audiences) {
        this.audiences = audiences;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    /**
     * None of the fields is a file descriptor, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in a fixed order with typed calls: authCode and audiences as ints, liveStartTime as a
     * long, and isRewarded as one byte, 1 for true and 0 for false. The Parcel constructor must
     * read the same types in the same order, or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        dest.writeString(this.courseId);
        dest.writeString(this.ownerId);
        dest.writeString(this.ownerName);
        dest.writeString(this.ownerAvatar);
        dest.writeInt(this.authCode);
        dest.writeString(this.liveKey);
        dest.writeString(this.liveTitle);
        dest.writeString(this.publishRTMP);
        dest.writeString(this.liveRTMP);
        dest.writeLong(this.liveStartTime);
        dest.writeByte(this.isRewarded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.audiences);
    }

    /**
     * Mirrors writeToParcel step for step, and any nonzero byte reads back as true.
     */
    protected LiveParam(Parcel in) {
        this.roomId = in.readString();
        this.courseId = in.readString();
        this.ownerId = in.readString();
        this.ownerName = in.readString();
        this.ownerAvatar = in.readString();
        this.authCode = in.readInt();
        this.liveKey = in.readString();
        this.liveTitle = in.readString();
        this.publishRTMP = in.readString();
        this.liveRTMP = in.readString();
        this.liveStartTime = in.readLong();
        this.isRewarded = in.readByte() != 0;
        this.audiences = in.readInt();
    }

    /**
     * Android finds this static field by name to recreate LiveParam objects, delegating to the
     * Parcel constructor.
     */
    public static final Creator<LiveParam> CREATOR = new Creator<LiveParam>() {
        @Override
        public LiveParam createFromParcel(Parcel source) {return new LiveParam(source);}

        @Override
        public LiveParam[] newArray(int size) {return new LiveParam[size];}
    };
}

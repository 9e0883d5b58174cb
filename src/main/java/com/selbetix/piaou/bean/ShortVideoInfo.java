/*
 * Describes one short video: whether it is local, its video and cover paths, its length, a
 * compressed flag, a HomeOrientation, and two strings, secretId and signature, that are filled in
 * later through setters. It is Parcelable. Booleans travel as single bytes and the enum travels as
 * its ordinal, with -1 standing for null. The Parcel constructor must read each field in the same
 * order and type that writeToParcel writes it.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortVideoInfo implements Parcelable {
    private boolean isLocalVideo;
    private String secretId;
    private String signature;
    private String videoPath;
    private String coverPath;
    private long videoLength;
    private boolean isCompressed;
    private HomeOrientation homeOrientation;

    /**
     * Sets only five fields. secretId and signature stay null and isCompressed stays false until
     * their setters are called.
     */
    public ShortVideoInfo(boolean isLocalVideo, String videoPath, String coverPath, long videoLength, HomeOrientation homeOrientation) {
        this.isLocalVideo = isLocalVideo;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.videoLength = videoLength;
        this.homeOrientation = homeOrientation;
    }

    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    public void setLocalVideo(boolean localVideo) {
        isLocalVideo = localVideo;
    }

    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public void setCompressed(boolean compressed) {
        isCompressed = compressed;
    }

    public HomeOrientation getHomeOrientation() {
        return homeOrientation;
    }

    public void setHomeOrientation(HomeOrientation homeOrientation) {
        this.homeOrientation = homeOrientation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no plain boolean writer here, so true is written as 1 and false as 0. The
        // reader treats any non-zero byte as true.
        dest.writeByte(this.isLocalVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.secretId);
        dest.writeString(this.signature);
        dest.writeString(this.videoPath);
        dest.writeString(this.coverPath);
        dest.writeLong(this.videoLength);
        dest.writeByte(this.isCompressed ? (byte) 1 : (byte) 0);
        // Writes the enum position rather than its name. For example, the constant declared second
        // is written as 1 and read back as values()[1]. Reordering HomeOrientation constants
        // therefore changes what an already-written Parcel decodes to.
        dest.writeInt(this.homeOrientation == null ? -1 : this.homeOrientation.ordinal());
    }

    protected ShortVideoInfo(Parcel in) {
        this.isLocalVideo = in.readByte() != 0;
        this.secretId = in.readString();
        this.signature = in.readString();
        this.videoPath = in.readString();
        this.coverPath = in.readString();
        this.videoLength = in.readLong();
        this.isCompressed = in.readByte() != 0;
        int tempHomeOrientation = in.readInt();
        // The -1 check must come before indexing values(), since -1 would otherwise throw
        // ArrayIndexOutOfBoundsException.
        this.homeOrientation = tempHomeOrientation == -1 ? null : HomeOrientation.values()[tempHomeOrientation];
    }

    public static final Parcelable.Creator<ShortVideoInfo> CREATOR = new Parcelable.Creator<ShortVideoInfo>() {
        @Override
        public ShortVideoInfo createFromParcel(Parcel source) {
            return new ShortVideoInfo(source);
        }

        @Override
        public ShortVideoInfo[] newArray(int size) {
            return new ShortVideoInfo[size];
        }
    };
}

/*
 * Carries the arguments for opening a feed detail page and moves them between Android components
 * as a Parcelable. Each constructor fills a different subset: a feed id, or a column id with a
 * video path, or both ids with fixed defaults. writeToParcel and the Parcel constructor must keep
 * the same field order, because values are read back by position.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selbetix.piaou.net.result.MomentResult;

public class FeedDetailPage implements Parcelable {
    private String feedId;
    private String columnId;
    private String ownerName;
    private boolean forComment;
    private String commentHint;
    private String videoPath;//视频播放地址
    private int fromPage;// 指明上一页面fromPage

    /**
     * Sets feedId but leaves columnId and videoPath null.
     */
    public FeedDetailPage(String ownerName, boolean forComment, String commentHint, String feedId, int fromPage) {
        this.ownerName = ownerName;
        this.forComment = forComment;
        this.feedId = feedId;
        this.commentHint = commentHint;
        this.fromPage = fromPage;
    }

    /**
     * Sets columnId and videoPath but leaves feedId null.
     */
    public FeedDetailPage(String ownerName, boolean forComment, String commentHint, String columnId, String videoPath, int fromPage) {
        this.ownerName = ownerName;
        this.forComment = forComment;
        this.columnId = columnId;
        this.commentHint = commentHint;
        this.fromPage = fromPage;
        this.videoPath = videoPath;
    }

    /**
     * Fixes forComment to false and fromPage to 1, and takes commentHint from the static
     * MomentResult.getCommentHint() at construction time; videoPath stays null.
     */
    public FeedDetailPage(String feedId, String columnId, String ownerName) {
        this.feedId = feedId;
        this.ownerName = ownerName;
        this.columnId = columnId;
        this.forComment = false;
        this.commentHint = MomentResult.getCommentHint();
        this.fromPage = 1;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public boolean isForComment() {
        return forComment;
    }

    public void setForComment(boolean forComment) {
        this.forComment = forComment;
    }

    public String getCommentHint() {
        return commentHint;
    }

    public void setCommentHint(String commentHint) {
        this.commentHint = commentHint;
    }

    public int getFromPage() {
        return fromPage;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.feedId);
        dest.writeString(this.columnId);
        dest.writeString(this.ownerName);
        // The boolean is written as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.forComment ? (byte) 1 : (byte) 0);
        dest.writeString(this.commentHint);
        dest.writeString(this.videoPath);
        dest.writeInt(this.fromPage);
    }

    protected FeedDetailPage(Parcel in) {
        this.feedId = in.readString();
        this.columnId = in.readString();
        this.ownerName = in.readString();
        this.forComment = in.readByte() != 0;
        this.commentHint = in.readString();
        this.videoPath = in.readString();
        this.fromPage = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances from a
     * Parcel; newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<FeedDetailPage> CREATOR = new Parcelable.Creator<FeedDetailPage>() {
        @Override
        public FeedDetailPage createFromParcel(Parcel source) {
            return new FeedDetailPage(source);
        }

        @Override
        public FeedDetailPage[] newArray(int size) {
            return new FeedDetailPage[size];
        }
    };
}

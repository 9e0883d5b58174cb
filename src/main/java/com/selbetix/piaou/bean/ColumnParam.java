/*
 * Collects the values needed to create a column (user id, column type, cover, title, subtitle,
 * labels, extra info and video length) and can pass between Android components as a Parcel.
 * writeToParcel and the Parcel constructor handle the eight fields in one shared order: a long,
 * six strings, then a long. Any field added or moved must change in both places at once.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**创建专栏需要的参数*/
public class ColumnParam implements Parcelable {
    // 用户id
    private long uid;
    // 专栏的类型
    private String columnType;
    // 封面
    private String cover;
    // 标题
    private String title;
    // 副标题
    private String subTitle;
    // 标签
    private String labels;
    // 额外信息
    private String extraInfo;
    // 视频时长
    private long videoLength;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    /**
     * Writes uid, columnType, cover, title, subTitle, labels, extraInfo, then videoLength. If the
     * Parcel constructor reads in any other order, the strings shift into the wrong fields and the
     * trailing long is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.columnType);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.labels);
        dest.writeString(this.extraInfo);
        dest.writeLong(this.videoLength);
    }

    /**
     * Leaves uid and videoLength at 0 and every string null until set.
     */
    public ColumnParam() {
    }

    /**
     * Must mirror writeToParcel exactly, with the long first, the six strings in order, and the
     * long last.
     */
    protected ColumnParam(Parcel in) {
        this.uid = in.readLong();
        this.columnType = in.readString();
        this.cover = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.labels = in.readString();
        this.extraInfo = in.readString();
        this.videoLength = in.readLong();
    }

    /**
     * Android uses this to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<ColumnParam> CREATOR = new Creator<ColumnParam>() {
        @Override
        public ColumnParam createFromParcel(Parcel source) {
            return new ColumnParam(source);
        }

        @Override
        public ColumnParam[] newArray(int size) {
            return new ColumnParam[size];
        }
    };

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints videoLength inside quotes even though it is a number.
     */
    @Override
    public String toString() {
        return "ColumnParam{" +
                "uid=" + uid +
                ", columnType='" + columnType + '\'' +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", labels='" + labels + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", videoLength='" + videoLength + '\'' +
                '}';
    }
}

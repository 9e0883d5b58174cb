/*
 * Stand-in for bilibili Boxing 1.0.x (com.bilibili:boxing + boxing-impl, JCenter only, not
 * served): a picked media file: its MediaStore id (or its path when it has
 * none), its absolute path and its size in bytes.
 */
package com.bilibili.boxing.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseMedia implements Parcelable {
    protected String mId;
    protected String mPath;
    protected long mSize;

    protected BaseMedia(String id, String path) {
        mId = id;
        mPath = path;
    }

    protected BaseMedia(Parcel in) {
        mId = in.readString();
        mPath = in.readString();
        mSize = in.readLong();
    }

    public String getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mPath);
        dest.writeLong(mSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseMedia && mPath != null && mPath.equals(((BaseMedia) o).mPath);
    }

    @Override
    public int hashCode() {
        return mPath == null ? 0 : mPath.hashCode();
    }
}

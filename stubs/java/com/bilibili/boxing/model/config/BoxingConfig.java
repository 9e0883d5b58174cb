/*
 * Stand-in for bilibili Boxing 1.0.x (com.bilibili:boxing + boxing-impl, JCenter only, not
 * served): what the picker offers: one picture (SINGLE_IMG, optionally
 * cropped) or several up to a maximum (MULTI_IMG, 9 by default), a camera tile, GIFs, and the
 * placeholder shown while a thumbnail loads.
 */
package com.bilibili.boxing.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class BoxingConfig implements Parcelable {
    public static final int DEFAULT_MAX_COUNT = 9;

    public enum Mode {
        SINGLE_IMG, MULTI_IMG
    }

    private final Mode mode;
    private boolean needCamera;
    private int cameraRes;
    private boolean needGif;
    private int mediaPlaceHolderRes;
    private int maxCount = DEFAULT_MAX_COUNT;
    private BoxingCropOption cropOption;

    public BoxingConfig(Mode mode) {
        this.mode = mode == null ? Mode.SINGLE_IMG : mode;
    }

    /** Shows a camera tile with this icon first in the grid. */
    public BoxingConfig needCamera(int cameraRes) {
        needCamera = true;
        this.cameraRes = cameraRes;
        return this;
    }

    public BoxingConfig needGif() {
        needGif = true;
        return this;
    }

    public BoxingConfig withMediaPlaceHolderRes(int res) {
        mediaPlaceHolderRes = res;
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        if (count > 0) maxCount = count;
        return this;
    }

    public BoxingConfig withCropOption(BoxingCropOption option) {
        cropOption = option;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isSingleImageMode() {
        return mode == Mode.SINGLE_IMG;
    }

    public boolean isNeedCamera() {
        return needCamera;
    }

    public int getCameraRes() {
        return cameraRes;
    }

    public boolean isNeedGif() {
        return needGif;
    }

    public int getMediaPlaceHolderRes() {
        return mediaPlaceHolderRes;
    }

    /** 1 in single mode. */
    public int getMaxCount() {
        return isSingleImageMode() ? 1 : maxCount;
    }

    public BoxingCropOption getCropOption() {
        return cropOption;
    }

    /** Cropping applies to a single picture only. */
    public boolean isNeedCrop() {
        return isSingleImageMode() && cropOption != null;
    }

    protected BoxingConfig(Parcel in) {
        mode = Mode.values()[in.readInt()];
        needCamera = in.readByte() != 0;
        cameraRes = in.readInt();
        needGif = in.readByte() != 0;
        mediaPlaceHolderRes = in.readInt();
        maxCount = in.readInt();
        cropOption = in.readParcelable(BoxingCropOption.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode.ordinal());
        dest.writeByte((byte) (needCamera ? 1 : 0));
        dest.writeInt(cameraRes);
        dest.writeByte((byte) (needGif ? 1 : 0));
        dest.writeInt(mediaPlaceHolderRes);
        dest.writeInt(maxCount);
        dest.writeParcelable(cropOption, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoxingConfig> CREATOR = new Creator<BoxingConfig>() {
        @Override
        public BoxingConfig createFromParcel(Parcel in) {
            return new BoxingConfig(in);
        }

        @Override
        public BoxingConfig[] newArray(int size) {
            return new BoxingConfig[size];
        }
    };
}

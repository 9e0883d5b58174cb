/*
 * Stand-in for bilibili Boxing 1.0.x (com.bilibili:boxing + boxing-impl, JCenter only, not
 * served): where a cropped picture goes and at which aspect ratio (x:y;
 * 0:0 leaves the ratio free).
 */
package com.bilibili.boxing.model.config;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class BoxingCropOption implements Parcelable {
    private final Uri destination;
    private float aspectRatioX;
    private float aspectRatioY;

    public BoxingCropOption(Uri destination) {
        this.destination = destination;
    }

    public BoxingCropOption aspectRatio(float x, float y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    public Uri getDestination() {
        return destination;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }

    protected BoxingCropOption(Parcel in) {
        destination = in.readParcelable(Uri.class.getClassLoader());
        aspectRatioX = in.readFloat();
        aspectRatioY = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(destination, flags);
        dest.writeFloat(aspectRatioX);
        dest.writeFloat(aspectRatioY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoxingCropOption> CREATOR = new Creator<BoxingCropOption>() {
        @Override
        public BoxingCropOption createFromParcel(Parcel in) {
            return new BoxingCropOption(in);
        }

        @Override
        public BoxingCropOption[] newArray(int size) {
            return new BoxingCropOption[size];
        }
    };
}

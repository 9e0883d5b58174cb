/*
 * Holds one rate record (two double rates, a type string and an update time) and makes it
 * Parcelable so Android can pass it between components. writeToParcel and the Parcel constructor
 * are a pair. The constructor reads back the same four fields in the order and types they were
 * written. Any field that is added or reordered must change in both places.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RateInfo implements Parcelable {

    private double rate;
    private String type;
    private long updateTime;
    private double ratePlus;

    public RateInfo() {
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public double getRatePlus() {
        return ratePlus;
    }

    public void setRatePlus(double ratePlus) {
        this.ratePlus = ratePlus;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is rate, type, updateTime, ratePlus. Parcel stores no field names, so swapping
        // the two doubles would silently exchange their values.
        dest.writeDouble(this.rate);
        dest.writeString(this.type);
        dest.writeLong(this.updateTime);
        dest.writeDouble(this.ratePlus);
    }

    protected RateInfo(Parcel in) {
        this.rate = in.readDouble();
        this.type = in.readString();
        this.updateTime = in.readLong();
        this.ratePlus = in.readDouble();
    }

    /**
     * Android finds this public static field by its exact name CREATOR when it rebuilds instances
     * from a Parcel.
     */
    public static final Creator<RateInfo> CREATOR = new Creator<RateInfo>() {
        @Override
        public RateInfo createFromParcel(Parcel source) {
            return new RateInfo(source);
        }

        @Override
        public RateInfo[] newArray(int size) {
            return new RateInfo[size];
        }
    };
}

/*
 * Immutable string key and value pair that can travel in Intents and Bundles. The constructor sets
 * both strings and nothing changes them afterwards. writeToParcel writes the key and then the
 * value, and the Parcel constructor reads them back in that order.
 */
package com.selbetix.piaou.net.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一组键值（字符串）。服务器返回的 {"key":..., "value":...} 直接映射到它，例如资金方的其他信息。
 */
public class Pair implements Parcelable {

    private String key;
    private String value;

    public Pair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key first, then value. The Parcel constructor relies on this order, and writeString also
        // carries null.
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    protected Pair(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    /**
     * Android uses this Creator to rebuild a Pair, or an array of them, from a parcel.
     */
    public static final Parcelable.Creator<Pair> CREATOR = new Parcelable.Creator<Pair>() {
        @Override
        public Pair createFromParcel(Parcel source) {
            return new Pair(source);
        }

        @Override
        public Pair[] newArray(int size) {
            return new Pair[size];
        }
    };
}

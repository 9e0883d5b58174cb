/*
 * Carries list filter choices (bank bills only, electronic, large bills) and an expire type
 * string, and can pass between Android components as a Parcel. The three booleans travel as single
 * bytes, and the string follows them in the same order on write and read.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BillReq implements Parcelable {
    // 是否只看银票
    private boolean isBank;
    // 是否看电票
    private boolean isElec;
    // 是否看大票
    private boolean isLarge;
    // 到期类型
    private String expireType;

    /**
     * All three flags start false and expireType starts null.
     */
    public BillReq() {
    }

    public boolean isBank() {
        return isBank;
    }

    /**
     * Setters drop the is prefix of the field names, so setBank writes isBank.
     */
    public void setBank(boolean bank) {
        isBank = bank;
    }

    public boolean isElec() {
        return isElec;
    }

    public void setElec(boolean elec) {
        isElec = elec;
    }

    public boolean isLarge() {
        return isLarge;
    }

    public void setLarge(boolean large) {
        isLarge = large;
    }

    public String getExpireType() {
        return expireType;
    }

    public void setExpireType(String expireType) {
        this.expireType = expireType;
    }

    /**
     * Each boolean becomes one byte, 1 or 0; the Parcel constructor must read three bytes and then
     * the string in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isBank ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isElec ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLarge ? (byte) 1 : (byte) 0);
        dest.writeString(this.expireType);
    }

    protected BillReq(Parcel in) {
        // Any nonzero byte reads back as true.
        this.isBank = in.readByte() != 0;
        this.isElec = in.readByte() != 0;
        this.isLarge = in.readByte() != 0;
        this.expireType = in.readString();
    }

    public static final Parcelable.Creator<BillReq> CREATOR = new Parcelable.Creator<BillReq>() {
        @Override
        public BillReq createFromParcel(Parcel source) {
            return new BillReq(source);
        }

        @Override
        public BillReq[] newArray(int size) {
            return new BillReq[size];
        }
    };

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

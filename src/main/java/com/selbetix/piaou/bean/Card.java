/*
 * A bank card bound to the wallet that can be passed between screens as a Parcelable.
 * writeToParcel writes the four strings in field order, and the Parcel constructor reads them back
 * in that same order.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 钱包绑定的银行卡
 */
public class Card implements Parcelable {

    private String type;
    // 协议号，提现/解绑时用
    private String agreeNO;
    private String bankName;
    // 卡号后四位
    private String lastFourBits;

    public Card() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAgreeNO() {
        return agreeNO;
    }

    public void setAgreeNO(String agreeNO) {
        this.agreeNO = agreeNO;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getLastFourBits() {
        return lastFourBits;
    }

    public void setLastFourBits(String lastFourBits) {
        this.lastFourBits = lastFourBits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so these writes must match the reads in the Parcel
        // constructor one for one; swapping two writes would put, for example, the bank name into
        // agreeNO.
        dest.writeString(this.type);
        dest.writeString(this.agreeNO);
        dest.writeString(this.bankName);
        dest.writeString(this.lastFourBits);
    }

    protected Card(Parcel in) {
        this.type = in.readString();
        this.agreeNO = in.readString();
        this.bankName = in.readString();
        this.lastFourBits = in.readString();
    }

    /**
     * Android finds CREATOR by name to rebuild a Card from a Parcel; newArray lets it make typed
     * Card arrays.
     */
    public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel source) {
            return new Card(source);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}

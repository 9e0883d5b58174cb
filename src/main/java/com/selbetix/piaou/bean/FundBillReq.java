/*
 * Holds the bill conditions a fund asks for (bank bill, electronic bill, large bill and an expiry
 * term) and passes them between Android components as a Parcelable.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FundBillReq implements Parcelable {
    private boolean bankBill;// <!--是否要银票（银票时填true） （必填）—>
    private boolean elecBill;// <!--是否要电票（必填）—>
    private boolean largeBill;// <!--是否要大额票（必填）—>
    private String expireType;// <!--到期期限-->

    /**
     * Leaves all three flags false and expireType null.
     */
    public FundBillReq() {
    }

    /**
     * Sets all four values; nothing checks expireType, so a null is stored as given.
     */
    public FundBillReq(boolean bankBill, boolean elecBill, boolean largeBill, String expireType) {
        this.bankBill = bankBill;
        this.elecBill = elecBill;
        this.largeBill = largeBill;
        this.expireType = expireType;
    }

    public boolean isBankBill() {
        return bankBill;
    }

    public void setBankBill(boolean bankBill) {
        this.bankBill = bankBill;
    }

    public boolean isElecBill() {
        return elecBill;
    }

    public void setElecBill(boolean elecBill) {
        this.elecBill = elecBill;
    }

    public boolean isLargeBill() {
        return largeBill;
    }

    public void setLargeBill(boolean largeBill) {
        this.largeBill = largeBill;
    }

    public String getExpireType() {
        return expireType;
    }

    public void setExpireType(String expireType) {
        this.expireType = expireType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as one byte, 1 or 0, in the order bankBill, elecBill, largeBill,
        // followed by expireType. The Parcel constructor reads them back by position, so the two
        // must change together.
        dest.writeByte(this.bankBill ? (byte) 1 : (byte) 0);
        dest.writeByte(this.elecBill ? (byte) 1 : (byte) 0);
        dest.writeByte(this.largeBill ? (byte) 1 : (byte) 0);
        dest.writeString(this.expireType);
    }

    protected FundBillReq(Parcel in) {
        // Any non-zero byte reads back as true.
        this.bankBill = in.readByte() != 0;
        this.elecBill = in.readByte() != 0;
        this.largeBill = in.readByte() != 0;
        this.expireType = in.readString();
    }

    public static final Parcelable.Creator<FundBillReq> CREATOR = new Parcelable.Creator<FundBillReq>() {
        @Override
        public FundBillReq createFromParcel(Parcel source) {
            return new FundBillReq(source);
        }

        @Override
        public FundBillReq[] newArray(int size) {
            return new FundBillReq[size];
        }
    };
}

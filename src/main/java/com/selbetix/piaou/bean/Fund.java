/*
 * Holds one fund listing: bill requirements, area, series, remaining and total amounts, names,
 * listing days, transfer terms, rate details, a list of Pair entries and an evaluation count. It
 * moves between Android components as a Parcelable. Fields can be filled through setters after the
 * empty constructor, or restored from a Parcel. BillReq, RateInfo and each Pair are written and
 * read through their own Parcelable code, so each of those types must keep its own write and read
 * steps matched.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selbetix.piaou.net.result.Pair;

import java.util.List;

public class Fund implements Parcelable {
    private BillReq billReq; // 票据要求
    private String area; // 区域
    private String seriNo; // 期次
    private long fundLeft; // 余量
    private long fundTotal; // 总量
    private String shortName; // 简短
    private String shelveDays; // 上架天数
    private String transDeclare; // 转让期间
    private String fullName; // 全称
    private RateInfo rateInfo; // 利率
    private List<Pair> otherInfo;
    private int evaluationCount;// 评论数

    /**
     * Leaves every reference field null and both amounts and the count at 0.
     */
    public Fund() {
    }

    public BillReq getBillReq() {
        return billReq;
    }

    public void setBillReq(BillReq billReq) {
        this.billReq = billReq;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSeriNo() {
        return seriNo;
    }

    public void setSeriNo(String seriNo) {
        this.seriNo = seriNo;
    }

    public long getFundLeft() {
        return fundLeft;
    }

    public void setFundLeft(long fundLeft) {
        this.fundLeft = fundLeft;
    }

    public long getFundTotal() {
        return fundTotal;
    }

    public void setFundTotal(long fundTotal) {
        this.fundTotal = fundTotal;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getShelveDays() {
        return shelveDays;
    }

    public void setShelveDays(String shelveDays) {
        this.shelveDays = shelveDays;
    }

    public String getTransDeclare() {
        return transDeclare;
    }

    public void setTransDeclare(String transDeclare) {
        this.transDeclare = transDeclare;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public RateInfo getRateInfo() {
        return rateInfo;
    }

    public void setRateInfo(RateInfo rateInfo) {
        this.rateInfo = rateInfo;
    }

    public List<Pair> getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(List<Pair> otherInfo) {
        this.otherInfo = otherInfo;
    }

    public int getEvaluationCount() {
        return evaluationCount;
    }

    public void setEvaluationCount(int evaluationCount) {
        this.evaluationCount = evaluationCount;
    }

    @Override
    public String toString() {
        // Omits otherInfo and evaluationCount, and prints the two long amounts inside quotes, the
        // same way as the string fields.
        return "Fund{" +
                "billReq=" + billReq +
                ", area='" + area + '\'' +
                ", seriNo='" + seriNo + '\'' +
                ", fundLeft='" + fundLeft + '\'' +
                ", fundTotal='" + fundTotal + '\'' +
                ", shortName='" + shortName + '\'' +
                ", shelveDays='" + shelveDays + '\'' +
                ", transDeclare='" + transDeclare + '\'' +
                ", fullName='" + fullName + '\'' +
                ", rateInfo=" + rateInfo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is not the declaration order: evaluationCount goes after fullName and
        // before rateInfo, and otherInfo comes last. The Parcel constructor reads in exactly this
        // order, so the two must change together.
        dest.writeParcelable(this.billReq, flags);
        dest.writeString(this.area);
        dest.writeString(this.seriNo);
        dest.writeLong(this.fundLeft);
        dest.writeLong(this.fundTotal);
        dest.writeString(this.shortName);
        dest.writeString(this.shelveDays);
        dest.writeString(this.transDeclare);
        dest.writeString(this.fullName);
        dest.writeInt(this.evaluationCount);
        dest.writeParcelable(this.rateInfo, flags);
        // writeTypedList stores a null list as length -1, which createTypedArrayList turns back
        // into null, so a missing otherInfo survives the round trip.
        dest.writeTypedList(this.otherInfo);
    }

    protected Fund(Parcel in) {
        // Each nested Parcelable is read with its own class's loader so the platform can locate
        // its CREATOR.
        this.billReq = in.readParcelable(BillReq.class.getClassLoader());
        this.area = in.readString();
        this.seriNo = in.readString();
        this.fundLeft = in.readLong();
        this.fundTotal = in.readLong();
        this.shortName = in.readString();
        this.shelveDays = in.readString();
        this.transDeclare = in.readString();
        this.fullName = in.readString();
        this.evaluationCount = in.readInt();
        this.rateInfo = in.readParcelable(RateInfo.class.getClassLoader());
        // Pair.CREATOR rebuilds each element, and the result is a new ArrayList, not the list that
        // was written.
        this.otherInfo = in.createTypedArrayList(Pair.CREATOR);
    }

    public static final Parcelable.Creator<Fund> CREATOR = new Parcelable.Creator<Fund>() {
        @Override
        public Fund createFromParcel(Parcel source) {
            return new Fund(source);
        }

        @Override
        public Fund[] newArray(int size) {
            return new Fund[size];
        }
    };
}

/*
 * Holds one offer-bill record: ids, status code and text, amounts, dates, fees, contacts, and
 * nested receipt-account and fund-request objects. Activities can pass it through Intents and
 * Bundles as a Parcelable. writeToParcel and the protected Parcel constructor cover the same
 * fields in one fixed order. statusCode is a raw int that can be given to OfferBillStatus.find to
 * get its stage.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Besides field access, the only behaviour is Parcel serialization.
 */
public class OfferBill implements Parcelable {
    private String id; // 申请ID
    private int userId; // 申请用户ID
    private String offerBillSerino; //报价审核通过后的报价ID
    private int statusCode; // 状态码
    private String statusTitle; // 状态文案
    private String transCert; // 承兑汇票影像
    private long billTotal; // 票面金额，以分为单位
    private long billExpireDate; //汇票到期日
    private String billAcceptanceBank; // 出票行.
    private String fundShortName; // 资方简称

    private int endorseCount; // 背书次数

    private String phone; // 联系电话
    private String fundSerino; // 资方申请ID

    /**
     * brokerageRate is kept apart from brokerageAmount and billTotal. No method here works out one
     * from the others.
     */
    private double brokerageRate; //交易手续费率

    private String statusDesc; // 状态描述文案

    private long createTime; //创建时间
    private long startTime; //开始时间
    private long endTime; //结束时间

    /**
     * 交易手续费
     */
    private long brokerageAmount;

    /**
     * 交易是否确认
     */
    private int confirmBy;

    /**
     * 资方收单行信息
     */
    private ReceiptAccount receiptAccount;

    /**
     * Nested Parcelable, null until set. Both writer and reader keep it last.
     */
    private FundBillReq fundBillReq;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getOfferBillSerino() {
        return offerBillSerino;
    }

    public void setOfferBillSerino(String offerBillSerino) {
        this.offerBillSerino = offerBillSerino;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Updates only the code. statusTitle and statusDesc are separate fields and do not change with
     * it.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setTransCert(String transCert) {
        this.transCert = transCert;
    }

    public String getTransCert() {
        return transCert;
    }

    public void setBillTotal(long billTotal) {
        this.billTotal = billTotal;
    }

    public long getBillTotal() {
        return billTotal;
    }

    public void setBillExpireDate(long billExpireDate) {
        this.billExpireDate = billExpireDate;
    }

    public long getBillExpireDate() {
        return billExpireDate;
    }

    public void setBillAcceptanceBank(String billAcceptanceBank) {
        this.billAcceptanceBank = billAcceptanceBank;
    }

    public String getBillAcceptanceBank() {
        return billAcceptanceBank;
    }

    public void setEndorseCount(int endorseCount) {
        this.endorseCount = endorseCount;
    }

    public int getEndorseCount() {
        return endorseCount;
    }

    public void setFundSerino(String fundSerino) {
        this.fundSerino = fundSerino;
    }

    public String getFundSerino() {
        return fundSerino;
    }

    public void setBrokerageRate(double brokerageRate) {
        this.brokerageRate = brokerageRate;
    }

    public double getBrokerageRate() {
        return brokerageRate;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getConfirmBy() {
        return confirmBy;
    }

    public void setConfirmBy(int confirmBy) {
        this.confirmBy = confirmBy;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setBrokerageAmount(long brokerageAmount) {
        this.brokerageAmount = brokerageAmount;
    }

    public long getBrokerageAmount() {
        return brokerageAmount;
    }

    public void setReceiptAccount(ReceiptAccount receiptAccount) {
        this.receiptAccount = receiptAccount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ReceiptAccount getReceiptAccount() {
        return receiptAccount;
    }

    public String getFundShortName() {
        return fundShortName;
    }

    public void setFundShortName(String fundShortName) {
        this.fundShortName = fundShortName;
    }

    public FundBillReq getFundBillReq() {
        return fundBillReq;
    }

    public void setFundBillReq(FundBillReq fundBillReq) {
        this.fundBillReq = fundBillReq;
    }

    /**
     * All numbers start at 0 and all references at null. Fields are filled only through the
     * setters.
     */
    public OfferBill() {
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.offerBillSerino);
        dest.writeInt(this.statusCode);
        dest.writeString(this.statusTitle);
        dest.writeString(this.transCert);
        dest.writeLong(this.billTotal);
        dest.writeLong(this.billExpireDate);
        dest.writeString(this.billAcceptanceBank);
        dest.writeString(this.fundShortName);
        dest.writeInt(this.endorseCount);
        dest.writeString(this.phone);
        dest.writeString(this.fundSerino);
        dest.writeDouble(this.brokerageRate);
        dest.writeString(this.statusDesc);
        dest.writeLong(this.createTime);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.brokerageAmount);
        dest.writeInt(this.confirmBy);
        dest.writeParcelable(this.receiptAccount, flags);
        dest.writeParcelable(this.fundBillReq, flags);
    }

    /**
     * Mirrors writeToParcel step by step. Each read type (String, int, long, double) must match
     * the write at the same position.
     */
    protected OfferBill(Parcel in) {
        this.id = in.readString();
        this.userId = in.readInt();
        this.offerBillSerino = in.readString();
        this.statusCode = in.readInt();
        this.statusTitle = in.readString();
        this.transCert = in.readString();
        this.billTotal = in.readLong();
        this.billExpireDate = in.readLong();
        this.billAcceptanceBank = in.readString();
        this.fundShortName = in.readString();
        this.endorseCount = in.readInt();
        this.phone = in.readString();
        this.fundSerino = in.readString();
        this.brokerageRate = in.readDouble();
        this.statusDesc = in.readString();
        this.createTime = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.brokerageAmount = in.readLong();
        this.confirmBy = in.readInt();
        // The nested class's loader is passed so readParcelable can find that type's CREATOR. A
        // null written earlier is read back as null.
        this.receiptAccount = in.readParcelable(ReceiptAccount.class.getClassLoader());
        this.fundBillReq = in.readParcelable(FundBillReq.class.getClassLoader());
    }

    /**
     * Parcelable requires this CREATOR. createFromParcel hands off to the protected constructor.
     * newArray gives a typed array for reading arrays from a Parcel.
     */
    public static final Parcelable.Creator<OfferBill> CREATOR = new Parcelable.Creator<OfferBill>() {
        @Override
        public OfferBill createFromParcel(Parcel source) {
            return new OfferBill(source);
        }

        @Override
        public OfferBill[] newArray(int size) {
            return new OfferBill[size];
        }
    };
}

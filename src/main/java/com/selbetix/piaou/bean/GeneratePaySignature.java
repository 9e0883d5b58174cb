/*
 * Holds seventeen string values for a payment signature request and lets them pass between Android
 * components as a Parcelable. Callers build it with the no-argument constructor and fill it
 * through setters. writeToParcel flattens every field as a string in one fixed order. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. No
 * field is checked, derived or defaulted here, so any value, including null, passes through
 * unchanged.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GeneratePaySignature implements Parcelable {

    /**
     * Every field is a String, so parceling needs only writeString and readString, and a null
     * field is written and read back as null.
     */
    private String sign;
    private String riskItem;
    private String validOrder;
    private String noOrder;
    private String oidPartner;
    private String noAgree;
    private String busiPartner;
    private String signType;
    private String notifyUrl;
    private String userId;
    private String dtOrder;
    private String moneyOrder;
    private String infoOrder;
    private String nameGoods;
    private String cardNo;
    private String idCard;
    private String userName;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRiskItem() {
        return riskItem;
    }

    public void setRiskItem(String riskItem) {
        this.riskItem = riskItem;
    }

    public String getValidOrder() {
        return validOrder;
    }

    public void setValidOrder(String validOrder) {
        this.validOrder = validOrder;
    }

    public String getNoOrder() {
        return noOrder;
    }

    public void setNoOrder(String noOrder) {
        this.noOrder = noOrder;
    }

    public String getOidPartner() {
        return oidPartner;
    }

    public void setOidPartner(String oidPartner) {
        this.oidPartner = oidPartner;
    }

    public String getNoAgree() {
        return noAgree;
    }

    public void setNoAgree(String noAgree) {
        this.noAgree = noAgree;
    }

    public String getBusiPartner() {
        return busiPartner;
    }

    public void setBusiPartner(String busiPartner) {
        this.busiPartner = busiPartner;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDtOrder() {
        return dtOrder;
    }

    public void setDtOrder(String dtOrder) {
        this.dtOrder = dtOrder;
    }

    public String getMoneyOrder() {
        return moneyOrder;
    }

    public void setMoneyOrder(String moneyOrder) {
        this.moneyOrder = moneyOrder;
    }

    public String getInfoOrder() {
        return infoOrder;
    }

    public void setInfoOrder(String infoOrder) {
        this.infoOrder = infoOrder;
    }

    public String getNameGoods() {
        return nameGoods;
    }

    public void setNameGoods(String nameGoods) {
        this.nameGoods = nameGoods;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    /**
     * None of the fields is a file descriptor, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Values are written by position with no names or tags. Adding, removing or reordering a write
     * here without the same change in the Parcel constructor shifts every later value into the
     * wrong field when it is read. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sign);
        dest.writeString(this.riskItem);
        dest.writeString(this.validOrder);
        dest.writeString(this.noOrder);
        dest.writeString(this.oidPartner);
        dest.writeString(this.noAgree);
        dest.writeString(this.busiPartner);
        dest.writeString(this.signType);
        dest.writeString(this.notifyUrl);
        dest.writeString(this.userId);
        dest.writeString(this.dtOrder);
        dest.writeString(this.moneyOrder);
        dest.writeString(this.infoOrder);
        dest.writeString(this.nameGoods);
        dest.writeString(this.cardNo);
        dest.writeString(this.idCard);
        dest.writeString(this.userName);
    }

    /**
     * Leaves every field null until the setters run, which is how instances are built before they
     * are parceled.
     */
    public GeneratePaySignature() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, sign first and userName last. That order is
     * the only thing that maps each value back to its field.
     */
    protected GeneratePaySignature(Parcel in) {
        this.sign = in.readString();
        this.riskItem = in.readString();
        this.validOrder = in.readString();
        this.noOrder = in.readString();
        this.oidPartner = in.readString();
        this.noAgree = in.readString();
        this.busiPartner = in.readString();
        this.signType = in.readString();
        this.notifyUrl = in.readString();
        this.userId = in.readString();
        this.dtOrder = in.readString();
        this.moneyOrder = in.readString();
        this.infoOrder = in.readString();
        this.nameGoods = in.readString();
        this.cardNo = in.readString();
        this.idCard = in.readString();
        this.userName = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of the requested size whose slots are null.
     */
    public static final Creator<GeneratePaySignature> CREATOR = new Creator<GeneratePaySignature>() {
        @Override
        public GeneratePaySignature createFromParcel(Parcel source) {return new GeneratePaySignature(source);}

        @Override
        public GeneratePaySignature[] newArray(int size) {return new GeneratePaySignature[size];}
    };
}

/*
 * Describes one wallet transaction for display: ids, source and target wallet, amount, event name,
 * status text, a finished flag, time as text and both user names. It travels between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle all twelve fields in
 * one fixed order, so changing one side means changing the other.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PurseRecord implements Parcelable {
    private String transactionID;

    private String fromPurse;
    private String toPurse;

    private String purseID;
    /**
     * The amount is a double, unlike OfferBill, which keeps amounts in long fields.
     */
    private double money;
    private String link; // 可为空

    private String eventName;
    private String currentStatus; // 可为空
    /**
     * Defaults to false when the no-arg constructor is used and no setter runs.
     */
    private boolean finished;
    /**
     * Time is kept as text and is not parsed or checked here.
     */
    private String time;

    private String fromUserName;
    private String toUserName;

    /**
     * Leaves every string null, money at 0.0 and finished false until the setters run.
     */
    public PurseRecord() { }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getFromPurse() {
        return fromPurse;
    }

    public void setFromPurse(String fromPurse) {
        this.fromPurse = fromPurse;
    }

    public String getToPurse() {
        return toPurse;
    }

    public void setToPurse(String toPurse) {
        this.toPurse = toPurse;
    }

    public String getPurseID() {
        return purseID;
    }

    public void setPurseID(String purseID) {
        this.purseID = purseID;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transactionID);
        dest.writeString(this.fromPurse);
        dest.writeString(this.toPurse);
        dest.writeString(this.purseID);
        dest.writeDouble(this.money);
        dest.writeString(this.link);
        dest.writeString(this.eventName);
        dest.writeString(this.currentStatus);
        dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
        dest.writeString(this.time);
        dest.writeString(this.fromUserName);
        dest.writeString(this.toUserName);
    }

    /**
     * Reads back positionally to match writeToParcel. Any non-zero byte becomes true, so only 0
     * means unfinished.
     */
    protected PurseRecord(Parcel in) {
        this.transactionID = in.readString();
        this.fromPurse = in.readString();
        this.toPurse = in.readString();
        this.purseID = in.readString();
        this.money = in.readDouble();
        this.link = in.readString();
        this.eventName = in.readString();
        this.currentStatus = in.readString();
        this.finished = in.readByte() != 0;
        this.time = in.readString();
        this.fromUserName = in.readString();
        this.toUserName = in.readString();
    }

    /**
     * Parcelable requires this CREATOR. It hands off to the protected constructor and builds typed
     * arrays for Parcel array reads.
     */
    public static final Parcelable.Creator<PurseRecord> CREATOR = new Parcelable.Creator<PurseRecord>() {
        @Override
        public PurseRecord createFromParcel(Parcel source) {
            return new PurseRecord(source);
        }

        @Override
        public PurseRecord[] newArray(int size) {
            return new PurseRecord[size];
        }
    };
}

/*
 * Holds four string fields naming a receiving account and its bank, with a full constructor,
 * setters and Parcelable support. The strings are written in a fixed order and read back in that
 * same order by the Parcel constructor, so the two must stay in step. Any field may be null,
 * because writeString and readString carry null through the Parcel.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiptAccount implements Parcelable {
    private String accountName;

    private String accountSerino;

    private String bankName;

    private String bankSerino;

    public ReceiptAccount() {
    }

    /**
     * Stores the four strings as given, without checking for null or empty values.
     */
    public ReceiptAccount(String accountName, String accountSerino, String bankName, String bankSerino) {
        this.accountName = accountName;
        this.accountSerino = accountSerino;
        this.bankName = bankName;
        this.bankSerino = bankSerino;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountSerino() {
        return accountSerino;
    }

    public void setAccountSerino(String accountSerino) {
        this.accountSerino = accountSerino;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankSerino() {
        return bankSerino;
    }

    public void setBankSerino(String bankSerino) {
        this.bankSerino = bankSerino;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings carry no field names in a Parcel. Exchanging any two of these four writes would
        // swap their values when the object is read back.
        dest.writeString(this.accountName);
        dest.writeString(this.accountSerino);
        dest.writeString(this.bankName);
        dest.writeString(this.bankSerino);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Adding a field means inserting the read at
     * the matching position here.
     */
    protected ReceiptAccount(Parcel in) {
        this.accountName = in.readString();
        this.accountSerino = in.readString();
        this.bankName = in.readString();
        this.bankSerino = in.readString();
    }

    public static final Parcelable.Creator<ReceiptAccount> CREATOR = new Parcelable.Creator<ReceiptAccount>() {
        @Override
        public ReceiptAccount createFromParcel(Parcel source) {
            return new ReceiptAccount(source);
        }

        @Override
        public ReceiptAccount[] newArray(int size) {
            return new ReceiptAccount[size];
        }
    };

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, for example accountName='null'.
        return "ReceiptAccount{" +
                "accountName='" + accountName + '\'' +
                ", accountSerino='" + accountSerino + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankSerino='" + bankSerino + '\'' +
                '}';
    }
}

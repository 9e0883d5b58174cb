/*
 * A CRM customer record that can be passed between screens as a Parcelable. id, phone and
 * statusRecordId have getters but no setters, so after construction they can only come from the
 * full constructor or from a Parcel. The other fields can change through their setters.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CRM 客户
 */
public class Customer implements Parcelable {

    private String id;
    private String name;
    // 性别
    private int gender;
    // 职位
    private String profession;
    private String phone;
    private String secondPhone;
    private String company;
    private String address;
    // 最近跟踪时间
    private long time;
    // 最近一条状态记录的 id 和内容
    private String statusRecordId;
    private String statusRecordInfo;
    // 客户当前状态
    private int status;

    /**
     * Leaves every String null and every number 0.
     */
    public Customer() {
    }

    /**
     * The arguments follow the same order as the parcel layout, which keeps the two paths easy to
     * check against each other.
     */
    public Customer(String id, String name, int gender, String profession, String phone, String secondPhone,
                    String company, String address, long time, String statusRecordId, String statusRecordInfo,
                    int status) {
        this.id = id;
        this.name = name;
        this.gender = gender;
        this.profession = profession;
        this.phone = phone;
        this.secondPhone = secondPhone;
        this.company = company;
        this.address = address;
        this.time = time;
        this.statusRecordId = statusRecordId;
        this.statusRecordInfo = statusRecordInfo;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPhone() {
        return phone;
    }

    public String getSecondPhone() {
        return secondPhone;
    }

    public void setSecondPhone(String secondPhone) {
        this.secondPhone = secondPhone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getStatusRecordId() {
        return statusRecordId;
    }

    public String getStatusRecordInfo() {
        return statusRecordInfo;
    }

    public void setStatusRecordInfo(String statusRecordInfo) {
        this.statusRecordInfo = statusRecordInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes and reads must agree in both order and type: writing gender with writeInt and
        // reading it back with readString would shift every later field, so address would land in
        // the wrong slot.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.gender);
        dest.writeString(this.profession);
        dest.writeString(this.phone);
        dest.writeString(this.secondPhone);
        dest.writeString(this.company);
        dest.writeString(this.address);
        // time is the only long, so it needs writeLong here and readLong at the matching position.
        dest.writeLong(this.time);
        dest.writeString(this.statusRecordId);
        dest.writeString(this.statusRecordInfo);
        dest.writeInt(this.status);
    }

    protected Customer(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.gender = in.readInt();
        this.profession = in.readString();
        this.phone = in.readString();
        this.secondPhone = in.readString();
        this.company = in.readString();
        this.address = in.readString();
        this.time = in.readLong();
        this.statusRecordId = in.readString();
        this.statusRecordInfo = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild a Customer from a Parcel, which covers the customer passed
     * as EXTRA_CUSTOMER.
     */
    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel source) {
            return new Customer(source);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
}

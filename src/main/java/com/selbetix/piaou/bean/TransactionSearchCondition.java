/*
 * Holds the bill search filters as one process-wide enum instance that every screen reads and
 * writes. A change made on one screen is seen by all others until clear or another setter runs.
 * clear resets the filter fields to the same defaults the field initializers give, while the
 * located province and city survive. Setters store values as given without checks, so range
 * strings and addressStatus are interpreted only by their readers.
 */
package com.selbetix.piaou.bean;

/**
 * 甩单搜索的全局条件（单例）。
 * addressStatus：1 全国，2 当前定位的省市，3 选择的省市。
 * 范围用 "下限#上限" 表示，上限 -1 表示不限，如 "500#-1"。
 */
public enum TransactionSearchCondition {
    /**
     * The single instance is created by the enum mechanism when the class is first used.
     */
    INSTANCE;

    /**
     * Starts at 1 (nationwide). setAddressStatus accepts any int, so a value outside 1 to 3 is
     * stored unchanged.
     */
    private int addressStatus = 1;
    // 定位得到的省市（不属于筛选条件，clear 时保留）
    private String locationPrev;
    private String locationCity;
    // 选择的省市
    private String selectProvince;
    private String selectCity;
    /**
     * ALL for both bill filters is the starting state and the value clear restores.
     */
    private BankBillType bankBillType = BankBillType.ALL;
    private BillMaterialType billMaterialType = BillMaterialType.ALL;
    // 票面金额范围（万）
    private String valueRange;
    // 到期范围（月）
    private String expireRange;
    // 关键字（承兑机构）
    private String keywords;

    /**
     * 清除所有筛选条件
     */
    public void clear() {
        // Each reset value matches its field initializer, so after clear the instance filters the
        // same way it did on first use.
        addressStatus = 1;
        selectProvince = null;
        selectCity = null;
        bankBillType = BankBillType.ALL;
        billMaterialType = BillMaterialType.ALL;
        valueRange = null;
        expireRange = null;
        keywords = null;
    }

    public int getAddressStatus() {
        return addressStatus;
    }

    public void setAddressStatus(int addressStatus) {
        this.addressStatus = addressStatus;
    }

    public String getLocationPrev() {
        return locationPrev;
    }

    public void setLocationPrev(String locationPrev) {
        this.locationPrev = locationPrev;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getSelectProvince() {
        return selectProvince;
    }

    public void setSelectProvince(String selectProvince) {
        this.selectProvince = selectProvince;
    }

    public String getSelectCity() {
        return selectCity;
    }

    public void setSelectCity(String selectCity) {
        this.selectCity = selectCity;
    }

    public BankBillType getBankBillType() {
        return bankBillType;
    }

    public void setBankBillType(BankBillType bankBillType) {
        this.bankBillType = bankBillType;
    }

    public BillMaterialType getBillMaterialType() {
        return billMaterialType;
    }

    public void setBillMaterialType(BillMaterialType billMaterialType) {
        this.billMaterialType = billMaterialType;
    }

    public String getValueRange() {
        return valueRange;
    }

    public void setValueRange(String valueRange) {
        this.valueRange = valueRange;
    }

    public String getExpireRange() {
        return expireRange;
    }

    public void setExpireRange(String expireRange) {
        this.expireRange = expireRange;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}

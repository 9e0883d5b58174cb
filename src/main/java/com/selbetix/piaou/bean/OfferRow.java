/*
 * Holds one quote row: bank, term, rate and unit. getFormatString turns the row into a
 * '$'-separated segment ended by '|'.
 */
package com.selbetix.piaou.bean;

import com.selbetix.piaou.utils.NumberUtils;

public class OfferRow {

    private String timeType;

    private String acceptingBank;

    private double interest;

    private String unit;

    public String getTimeType() {
        return timeType;
    }

    public OfferRow() {    }

    /**
     * The arguments come bank first, then term, which is not the field order. interest arrives as
     * a float and is widened to double, so 5.8f is stored as 5.800000190734863.
     */
    public OfferRow(String acceptingBank, String timeType, float interest, String unit) {
        this.timeType = timeType;
        this.acceptingBank = acceptingBank;
        this.interest = interest;
        this.unit = unit;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getAcceptingBank() {
        return acceptingBank;
    }

    public void setAcceptingBank(String acceptingBank) {
        this.acceptingBank = acceptingBank;
    }

    public double getInterest() {
        return interest;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Joins bank, term and the rate formatted to scale 2 plus its unit with '$', then ends with
     * '|'. Strings from several rows can then be concatenated into one list. StringBuilder writes
     * a null field as "null".
     */
    public String getFormatString(){
        // 格式:建行信用社$6个月$5.8%|
        StringBuilder builder = new StringBuilder();
        builder.append(acceptingBank).append("$").append(timeType)
                .append("$").append(NumberUtils.scaleFormat(2, interest)).append(unit).append("|");
        return builder.toString();
    }
}

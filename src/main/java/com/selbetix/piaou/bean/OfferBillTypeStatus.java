/*
 * Groups of offer-bill stages, each with a string code from "1" to "3" and a label. No lookup by
 * code is given here.
 */
package com.selbetix.piaou.bean;

public enum OfferBillTypeStatus {
    NONE("", ""),
    AUDITING("1","审核中"),
    TRANSACTING("2","交易中"),
    COMPLETE("3","已结束");

    public String code;
    public String text;

    OfferBillTypeStatus(String _code, String _text){
        this.code = _code;
        this.text = _text;
    }
}

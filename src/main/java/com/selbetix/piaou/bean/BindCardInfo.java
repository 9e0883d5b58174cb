/*
 * Carries the cardholder name, ID card number, card number and payment password as the bind-card
 * steps fill them in; each field stays null until its step sets it.
 */
package com.selbetix.piaou.bean;

/**
 * 绑卡支付时逐步填写的信息：持卡人姓名、身份证、卡号、支付密码
 */
public class BindCardInfo {

    private String userName;
    private String idCard;
    private String cardNo;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

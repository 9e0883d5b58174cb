/*
 * Gives the inherited ReceiptAccount fields the names the endorsement screen uses. Each accessor
 * here forwards to the inherited one, so both names read and write the same stored value.
 */
package com.selbetix.piaou.bean;

/**
 * 报价单的背书信息：背书账户、背书账号、开户行、大额行号。
 * 和收款账户是同一种银行账户信息（服务器同样返回 name / account_serino / bank / bank_serino），
 * 所以直接沿用 ReceiptAccount 的字段，这里只提供背书页面用的名字。
 */
public class EndorseInfo extends ReceiptAccount {

    public EndorseInfo() {
    }

    public String getEndorseAccount() {
        return getAccountName();
    }

    public void setEndorseAccount(String endorseAccount) {
        setAccountName(endorseAccount);
    }

    public String getEndorseNumber() {
        return getAccountSerino();
    }

    public void setEndorseNumber(String endorseNumber) {
        setAccountSerino(endorseNumber);
    }

    /**
     * After setBankNumber("x"), getBankSerino() also returns "x".
     */
    public String getBankNumber() {
        return getBankSerino();
    }

    public void setBankNumber(String bankNumber) {
        setBankSerino(bankNumber);
    }
}

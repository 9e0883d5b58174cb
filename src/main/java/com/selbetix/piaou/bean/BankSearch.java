/*
 * Holds a bank's full name and bank number as a pair of strings, set through the constructor or
 * the setters.
 */
package com.selbetix.piaou.bean;

public class BankSearch {
    private String bankFullName;
    private String bankNumber;

    /**
     * Leaves both fields null until they are set.
     */
    public BankSearch() {
    }

    public BankSearch(String bankFullName, String bankNumber) {
        this.bankFullName = bankFullName;
        this.bankNumber = bankNumber;
    }

    public String getBankFullName() {
        return bankFullName;
    }

    public void setBankFullName(String bankFullName) {
        this.bankFullName = bankFullName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }
}

/*
 * Carries receipt account fields, nested inside TransOverviewResult, and passes them in order to
 * the ReceiptAccount constructor. It does not extend Result.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.ReceiptAccount;

public class ReceiptAccountResult {

    public String name;
    public String account_serino;
    public String bank;
    public String bank_serino;

    public ReceiptAccount buildReceiptAccount() {
        return new ReceiptAccount(name, account_serino, bank, bank_serino);
    }
}

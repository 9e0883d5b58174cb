/*
 * Holds a payment voucher response: the transaction amount in two string forms plus the receiving
 * account block.
 */
package com.selbetix.piaou.net.result;

public class PaymentVoucherResult extends Result{

    public Data data;

    public static class Data {
        public String trans_amount;
        public String trans_amount_upper;
        public ReceiptAccountResult receipt_account;
    }

}

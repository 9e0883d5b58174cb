/*
 * Holds an order response carrying an order id and a long amount.
 */
package com.selbetix.piaou.net.result;

public class OrderResult extends Result {

    public Data data;

    public class Data {
        public String orderId;
        public long amount;
    }

}

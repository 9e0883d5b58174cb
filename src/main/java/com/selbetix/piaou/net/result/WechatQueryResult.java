/*
 * Order query response: the order id, a numeric status, and the amount and pay time as strings.
 */
package com.selbetix.piaou.net.result;

public class WechatQueryResult {

    public Data data;

    public static class Data {
        public String orderId;
        public int orderStatus;
        public String amount;
        public String payTime;
    }
}

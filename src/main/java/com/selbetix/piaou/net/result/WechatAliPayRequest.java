/*
 * A plain data holder with a string order id and an integer subject, plus getters and setters; it
 * also gets the fields that Result defines.
 */
package com.selbetix.piaou.net.result;

public class WechatAliPayRequest extends Result {

    private String orderId;
    private int subject;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getSubject() {
        return subject;
    }
}

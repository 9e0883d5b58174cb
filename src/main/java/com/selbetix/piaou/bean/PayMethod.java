/*
 * Payment channels, each with an int code and a display label.
 */
package com.selbetix.piaou.bean;

/**
 * 功能描述: 支付方式
 */
public enum PayMethod {
    LIANLIANPAY(1, "连连Pay"), // 连连支付
    ALIPAY(2, "支付宝"), // 支付宝
    WECHAT(3, "微信"), // 微信
    PIAOYOU_PURSER(4,"票友钱包"); // 票友钱包

    public int code;
    public String text;

    PayMethod(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * Scans in turn. An unknown code falls back to LIANLIANPAY, so a miss looks the same as code
     * 1.
     */
    public static PayMethod find(int _code) {
        for (PayMethod method : PayMethod.values()) {
            if (method.code == _code) {
                return method;
            }
        }
        return LIANLIANPAY;
    }
}

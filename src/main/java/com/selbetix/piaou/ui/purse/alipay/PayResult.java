package com.selbetix.piaou.ui.purse.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果。原始结果形如 resultStatus={9000};memo={...};result={...}，
 * 依次取出各个 key={value}。
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        int pos = 0;
        int length = rawResult.length();
        while (pos < length) {
            int eq = rawResult.indexOf('=', pos);
            if (eq < 0) {
                break;
            }
            String key = rawResult.substring(pos, eq).trim();
            String value;
            int next;
            if (eq + 1 < length && rawResult.charAt(eq + 1) == '{') {
                // 值里可能有 ';'，以 "};" 或末尾的 '}' 作为结束
                int end = rawResult.indexOf("};", eq + 1);
                if (end < 0) {
                    end = rawResult.endsWith("}") ? length - 1 : length;
                    next = length;
                } else {
                    next = end + 2;
                }
                value = rawResult.substring(eq + 2, Math.max(eq + 2, end));
            } else {
                int end = rawResult.indexOf(';', eq + 1);
                if (end < 0) {
                    end = length;
                }
                value = rawResult.substring(eq + 1, end);
                next = end + 1;
            }
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
            pos = next;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

/*
 * Holds signed payment parameters from the server and copies them into a PayReq from the Tencent
 * open SDK, ready to send.
 */
package com.selbetix.piaou.net.result;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class AlipayGeneratePaySignatureResult extends Result {
    public Data data;

    /**
     * Returns an empty PayReq rather than null when data is missing. Only seven Data fields are
     * copied; transfer, mweb_url, orderNo, trade_type and android stay in Data.
     */
    public PayReq buildPayReq() {
        PayReq req = new PayReq();
        if (data == null) {
            return req;
        }
        req.appId = data.appid;
        req.partnerId = data.partnerid;
        req.prepayId = data.prepayid;
        req.packageValue = data.packageValue;
        req.nonceStr = data.noncestr;
        req.timeStamp = data.timestamp;
        req.sign = data.sign;
        return req;
    }

    public class Data {
        public String transfer;
        public String mweb_url;
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * The JSON key is package, a Java keyword, so Gson maps it to packageValue through this
         * annotation.
         */
        @SerializedName("package")
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;
        public String orderNo;
        public String trade_type;
        public String android;
    }
}

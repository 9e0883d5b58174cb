/*
 * Maps a server response holding WeChat payment signing data, and turns it into a WeChat SDK
 * PayReq for starting the payment.
 */
package com.selbetix.piaou.net.result;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WechatGeneratePaySignatureResult extends Result {

    public Data data;

    /**
     * A null data gives back an empty PayReq with every field left unset. The other fields of
     * Data, such as orderNo, trade_type and mweb_url, are not copied into the request.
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
        public String orderNo;
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        /**
         * The JSON key "package" is a Java keyword, so it is mapped to packageValue by this
         * annotation.
         */
        @SerializedName("package")
        public String packageValue;
        public String sign;

        public String trade_type;
        public String mweb_url;
        public String transfer;
        public String android;
    }
}

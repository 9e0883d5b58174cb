/*
 * The response data extends GetUserInfoResult, so it holds those user fields plus phone and
 * openid.
 */
package com.selbetix.piaou.net.result;

public class WechatSignResult extends Result {

    public WechatSignResult.Data data;

    public class Data extends GetUserInfoResult{
        public String phone;
        public String openid;
    }

}

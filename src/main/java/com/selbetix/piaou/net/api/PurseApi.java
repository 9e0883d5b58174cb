/*
 * Declares the Retrofit endpoints for the wallet: opening it, verifying its password, binding and
 * unbinding a card, withdrawing, reading the account and its records, changing the password,
 * building payment signatures, paying orders and checking order status. Most methods form-encode
 * their arguments with sid first. The two H5 prepare methods post a WechatAliPayRequest body, and
 * the order query is a GET with the order number in its path. Several deprecated methods post to
 * the generatepaysignature or generatepay/signature paths and differ only in the fields sent and
 * the result type parsed.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.AlipayGeneratePaySignatureResult;
import com.selbetix.piaou.net.result.GeneratePaySignatureResult;
import com.selbetix.piaou.net.result.PiaoyouPursePayResult;
import com.selbetix.piaou.net.result.PurseDetailResult;
import com.selbetix.piaou.net.result.PurseRecordResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.net.result.WechatAliPayRequest;
import com.selbetix.piaou.net.result.WechatGeneratePaySignatureResult;
import com.selbetix.piaou.net.result.WechatQueryResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PurseApi {
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/open")
    Call<Result> openPurse(@Field("sid") String sid, @Field("password") String password);

    /**
     * Sends the same two fields as openPurse but parses the reply as a PurseDetailResult.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/verifypassword")
    Call<PurseDetailResult> verifyPursePassword(@Field("sid") String sid, @Field("password") String password);

    /**
     * Carries card and identity fields plus the bid fields of submitBidInfo. Each double goes out
     * through String.valueOf, so a price of 50 is sent as 50.0.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/generatepaysignature")
    Call<GeneratePaySignatureResult> bindCardAndRechargeSignature(
            @Field("sid") String sid,
            @Field("tid") String tid,
            @Field("password") String password,
            @Field("card_no") String cardNo,
            @Field("id_card") String idCardNo,
            @Field("user_name") String userName,
            @Field("bidType") int bidType,
            @Field("price") double price,
            @Field("plus") double plus,
            @Field("commission") double commission,
            @Field("comment") String comment);

    /**
     * 钱包绑卡
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/generatepaysignature")
    Call<GeneratePaySignatureResult> bindCardSignature(@Field("sid") String sid, @Field("password") String password, @Field
            ("card_no") String cardNo,
                                                       @Field("id_card") String idCardNo,
                                                       @Field("user_name") String userName);

    /**
     * The value is sent under the wire name noagree, while the signature methods below use
     * no_agree; only the annotation string reaches the server.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/unbind")
    Call<PurseDetailResult> unbindCard(@Field("sid") String sid, @Field("password") String password, @Field("noagree") String
            noagree);

    /**
     * money goes out exactly as String.valueOf prints it, so an amount computed as 0.1 + 0.2 in
     * double is sent as 0.30000000000000004.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/withdraw")
    Call<Result> purseWithdraw(@Field("sid") String sid, @Field("password") String password, @Field("noagree") String noagree, @Field("money") double
            money, @Field("depositBank") String depositBank);

    /**
     * Takes only sid; unbindCard and verifyPursePassword parse into the same PurseDetailResult.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/account")
    Call<PurseDetailResult> purseDetail(@Field("sid") String sid);

    /**
     * label, page and psize all go out as decimal ints.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/records")
    Call<PurseRecordResult> purseRecord(@Field("sid") String sid, @Field("label") int label, @Field("page") int page, @Field("psize") int psize);

    /**
     * 钱包更改支付密码
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/alterpasswd")
    Call<Result> modifyPursePassword(@Field("sid") String sid, @Field("new_password") String newPassword, @Field("phone") String phone, @Field
            ("smsSession") String smsSession,
                                     @Field("captcha") String captcha);

    /**
     * 交易确认转账生成签名
     */
    @Deprecated
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/generatepaysignature")
    Call<AlipayGeneratePaySignatureResult> commissionAlipayPaySignature(
            @Field("sid") String sid,
            @Field("tid") String tid,
            @Field("password") String password,
            @Field("type") int type,
            @Field("bidType") int bidType,
            @Field("price") double price,
            @Field("plus") double plus,
            @Field("commission") double commission,
            @Field("comment") String comment);

    /**
     * Uses the same path and bid fields as commissionAlipayPaySignature, with no_agree in place of
     * type, and parses into GeneratePaySignatureResult.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/generatepaysignature")
    Call<GeneratePaySignatureResult> commissionBankCardPaySignature(
            @Field("sid") String sid,
            @Field("tid") String tid,
            @Field("password") String password,
            @Field("no_agree") String noAgree,
            @Field("bidType") int bidType,
            @Field("price") double price,
            @Field("plus") double plus,
            @Field("commission") double commission,
            @Field("comment") String comment);

    /**
     * Sends the bindCardSignature fields plus money on the same generatepaysignature path.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/generatepaysignature")
    Call<GeneratePaySignatureResult> vipSignature(@Field("sid") String sid, @Field("password") String password, @Field
            ("card_no") String cardNo,
                                                  @Field("id_card") String idCardNo,
                                                  @Field("user_name") String userName, @Field("money") double money);

    /**
     * type goes out as its decimal text, and the reply is a plain Result.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/vip/open")
    Call<Result> userVip(@Field("sid") String sid, @Field("type") int type);

    /**
     * The orderNo parameter is sent under the wire name check_order_no, alongside type.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/check_order_no")
    Call<Result> checkOrderNo(@Field("sid") String sid, @Field("type") int type, @Field("check_order_no") String orderNo);

    /**
     * This path, generatepay/signature, differs from generatepaysignature by one slash; the
     * Alipay, WeChat and bank-card common methods all post to it.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/generatepay/signature")
    Call<AlipayGeneratePaySignatureResult> commonAlipayPaySignature(
            @Field("sid") String sid,
            @Field("password") String password,
            @Field("type") int type,
            @Field("price") double price);

    /**
     * Adds a body text field to the Alipay variant's fields and parses the reply as a
     * WechatGeneratePaySignatureResult.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/generatepay/signature")
    Call<WechatGeneratePaySignatureResult> commonApplyWechatPaySignature(
            @Field("sid") String sid,
            @Field("password") String password,
            @Field("body") String body,
            @Field("type") int type,
            @Field("price") double price);

    /**
     * Pays an existing order by its id; the wallet password goes out here as pursePwd rather than
     * password.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/pay/prepare/pursepay")
    Call<PiaoyouPursePayResult> piaoyouPursePay(@Field("sid") String sid,
                                                @Field("orderId") String orderId,
                                                @Field("pursePwd") String pursePwd);

    /**
     * Bank-card counterpart on the generatepay/signature path; it sends no_agree and parses a
     * GeneratePaySignatureResult.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("piaoyou/mobile/purse/generatepay/signature")
    Call<GeneratePaySignatureResult> commonBankCardPaySignature(
            @Field("sid") String sid,
            @Field("password") String password,
            @Field("no_agree") String noAgree,
            @Field("type") int type,
            @Field("price") double price);

    /**
     * The leading slash makes Retrofit resolve this path against the host of the base URL,
     * dropping any path segments the base URL has. The request object is serialized as the body by
     * the configured converter.
     */
    @POST("/pay/prepare/wxpay/h5")
    Call<WechatGeneratePaySignatureResult> wechatPaySignature(@Body WechatAliPayRequest request);

    /**
     * Shares the WechatAliPayRequest body type with wechatPaySignature and is host-rooted in the
     * same way.
     */
    @POST("/pay/prepare/alipay/h5")
    Call<AlipayGeneratePaySignatureResult> alipayPaySignature(@Body WechatAliPayRequest request);

    /**
     * Form-encoded and resolved relative to the base URL, unlike the host-rooted query below.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/order/status")
    Call<Result> checkOrderStatus(@Field("sid") String sid, @Field("orderId") String orderId);

    /**
     * Retrofit percent-encodes orderId into the path, so a slash in the id becomes %2F. A null
     * orderId throws while the request is built.
     */
    @GET("/pay/query/{orderNo}")
    Call<WechatQueryResult> checkWechatOrderStatus(@Path("orderNo") String orderId);

}

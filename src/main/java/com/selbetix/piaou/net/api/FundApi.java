/*
 * Declares the Retrofit calls for funds and for offer bills identified by boId. The fund calls
 * list funds, read one fund's detail and page its scores. The offer-bill calls create a bill, read
 * its summary, income, payment voucher, endorsement, notices and rating, submit payee details, a
 * payment confirmation or a rating, and send a payment reminder. Every method is a form-encoded
 * POST to a path under ttyfunds/mobile, resolved against the base URL the Retrofit instance was
 * built with, and each sends sid as its first field. The interface keeps no state and imposes no
 * call order, and nothing is sent until the returned Call is executed or enqueued.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.CommitOfferBillResult;
import com.selbetix.piaou.net.result.EndorseInfoResult;
import com.selbetix.piaou.net.result.FundDetailResult;
import com.selbetix.piaou.net.result.FundEvalListResult;
import com.selbetix.piaou.net.result.FundListResult;
import com.selbetix.piaou.net.result.OfferBillDetailResult;
import com.selbetix.piaou.net.result.OfferBillEvalResult;
import com.selbetix.piaou.net.result.OfferBillListResult;
import com.selbetix.piaou.net.result.OfferBillNoticeListResult;
import com.selbetix.piaou.net.result.PaymentVoucherResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.net.result.TransOverviewResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FundApi {
    /**
     * 付款提醒
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/transalert")
    Call<Result>billOfferAlertPay(@Field("sid") String sid,
                                                     @Field("boId") String orderSerino);

    /**
     * 报价单详情
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/summary")
    Call<OfferBillDetailResult>offerBillDetail(@Field("sid") String sid,
                                               @Field("boId") String boId);

    /**
     * 专属报价单列表
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/list")
    Call<OfferBillListResult>offerBillList(@Field("sid") String sid,
                                           @Field("category") String category,
                                           @Field("psize") int psize,
                                           @Field("page") int page);

    /**
     * 收益概览
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/transsummary")
    Call<TransOverviewResult>transOverview(@Field("sid") String sid, @Field("boId") String boId);

    /**
     * 个人收益
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/agentincome")
    Call<TransOverviewResult>personalIncome(@Field("sid") String sid, @Field("boId") String boId);

    /**
     * 获取付款凭证
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/transcert/v2")
    Call<PaymentVoucherResult>offerBillPaymentVoucher(@Field("sid") String sid, @Field("boId") String boId);

    /**
     * 获取背书详情
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/getendorse")
    Call<EndorseInfoResult>endorseInfo(@Field("sid") String sid, @Field("boId") String boId);

    /**
     * 提交支付信息
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/operateinfo")
    Call<Result>offerBillCommitOperateInfo(@Field("sid") String sid,
                                            @Field("boId") String boId,
                                            @Field("accountName") String accountName,
                                            @Field("accountSerino") String accountSerino,
                                            @Field("bankName") String bankName,
                                            @Field("bankSerino") String bankSerino,
                                            @Field("brokerageRate") double brokerageRate);
    /**
     * Overload of the call above, posting to the same operateinfo path but sending brokerageAmount
     * as a long instead of brokerageRate as a double. Java picks the overload from the argument's
     * static type: a double or float such as 0.015 selects the rate version and is sent as
     * "0.015". A long, or an int literal such as 500, selects this version, because widening to
     * long is more specific than widening to double, so 500 goes out as brokerageAmount=500. Cast
     * explicitly when the intended field matters.
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/operateinfo")
    Call<Result>offerBillCommitOperateInfo(@Field("sid") String sid,
                                           @Field("boId") String boId,
                                           @Field("accountName") String accountName,
                                           @Field("accountSerino") String accountSerino,
                                           @Field("bankName") String bankName,
                                           @Field("bankSerino") String bankSerino,
                                           @Field("brokerageAmount") long brokerageAmount);
    /**
     * 提交付款凭证
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/transconfirm")
    Call<Result>commitPaymentVoucher(@Field("sid") String sid, @Field("boId") String boId);

    /**
     * 基金列表
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/funds/list")
    Call<FundListResult>fundList(@Field("sid") String sid,
                                 @Field("psize") int psize,
                                 @Field("page") int page);

    /**
     * 基金详情
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/funds/detail")
    Call<FundDetailResult> fundDetail(@Field("sid") String sid, @Field("serino") String serino);

    /**
     * 获取基金评分列表
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/funds/scores")
    Call<FundEvalListResult> fundScoreList( @Field("sid") String sid,
                                            @Field("serino") String fundSerino,
                                            @Field("psize") int psize,
                                            @Field("page") int page);

    /**
     * 提交报价单
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/new")
    Call<CommitOfferBillResult> billOfferCommit( @Field("sid") String sid,
                                                 @Field("serino") String serino,
                                                 @Field("billTotal") String billTotal,
                                                 @Field("billAcceptanceBank") String billAcceptanceBank,
                                                 @Field("billExpireTime") long billExpireTime,
                                                 @Field("phone") String phone);

    /**
     * 获取报价单付款通知列表
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/notice/list")
    Call<OfferBillNoticeListResult>billOfferNoticeList(@Field("sid") String sid,
                                                       @Field("boId") String boId);

    /**
     * 获取评论信息
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/getscore")
    Call<OfferBillEvalResult>getOfferBillEval( @Field("sid") String sid, @Field("boId") String boId);

    /**
     * 提交评价
     */
    @FormUrlEncoded
    @POST("ttyfunds/mobile/billoffer/score")
    Call<Result>offerBillEval( @Field("sid") String sid,
                               @Field("boId") String boId,
                               @Field("score") int score,
                               @Field("tags") String tags,
                               @Field("content") String content);
}

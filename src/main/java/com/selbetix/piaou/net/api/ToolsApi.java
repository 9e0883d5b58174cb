/*
 * Declares the annual-card calculator endpoints: one fetches the computed card detail for the
 * session, and the other places an order for a chosen cardId. The order call returns the same
 * OrderResult type as feedRewardOrder.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.CalcAnnualCardInfoResult;
import com.selbetix.piaou.net.result.OrderResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ToolsApi {

    /**
     *计算年卡详情
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/vip/calc/detail")
    Call<CalcAnnualCardInfoResult> calcAnnualCardDetail(@Field("sid") String sid);

    /**
     *   计算年卡构建订单
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/vip/calc/placeOrder")
    Call<OrderResult> calcAnnualCardOrder(@Field("sid") String sid, @Field("cardId") String cardId);

}

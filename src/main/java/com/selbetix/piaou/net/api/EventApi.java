package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.EventDetailResult;
import com.selbetix.piaou.net.result.EventInvitationCardResult;
import com.selbetix.piaou.net.result.EventListResult;
import com.selbetix.piaou.net.result.OrderResult;
import com.selbetix.piaou.net.result.ParticipateListResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 活动相关
 */
public interface EventApi {
    /**
     * 活动列表
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/event/list")
    Call<EventListResult> eventList(@Field("sid") String sid,
                                   @Field("lastTime") String lastTime,
                                   @Field("psize") int psize);
    /**
     * 我的活动列表
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/event/participate/list")
    Call<EventListResult> myEventList(@Field("sid") String sid,
                                         @Field("startTime") String startTime,
                                         @Field("psize") int psize);
    /**
     * 活动详情
     * @param eventId 活动id
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/event/info")
    Call<EventDetailResult> eventDetail(@Field("sid") String sid,
                                        @Field("eventId") String eventId);
    /**
     * 报名状态
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/event/participate/info")
    Call<EventDetailResult> myEventState(@Field("sid") String sid,
                                        @Field("eventId") String eventId);

    /**
     * 其他活动
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/event/groups")
    Call<EventListResult> otherEvents(@Field("sid") String sid,
                                      @Field("eventId") String eventId);

    /**
     * 活动报名
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/event/placeOrder")
    Call<OrderResult> submitEventApplyOrder(@Field("sid") String sid,
                                            @Field("eventId") String eventId,
                                            @Field("forms") String forms);

    /**
     * 参与者列表（活动）
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/event/participate/user/list")
    Call<ParticipateListResult> eventParticipateList(@Field("sid") String sid,
                                                     @Field("eventId") String eventId,
                                                     @Field("page") int page,
                                                     @Field("psize") int psize);

    /**
     * 获取活动邀请函
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/event/participate/user/invitation")
    Call<EventInvitationCardResult> getInvitationInfo(@Field("sid") String sid,
                                                      @Field("eventId") String eventId);
}

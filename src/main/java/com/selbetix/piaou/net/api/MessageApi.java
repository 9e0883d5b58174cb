/*
 * Declares two form-encoded POST calls for helper messages: fetching a paged list and deleting one
 * message by id.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.PuHelperMessageResult;
import com.selbetix.piaou.net.result.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Fields are sent by key, so the order of page and psize here does not affect the request.
 */
public interface MessageApi {
    /**
     * 小助手消息列表
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/update/broadcasts")
    Call<PuHelperMessageResult> pyHelperMessages(@Field("sid") String sid,
                                               @Field("page") int page,
                                               @Field("psize") int psize);

    /**
     * The msgId argument is sent under the lowercase key msgid.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/update/hmsg_del")
    Call<Result> pyDeleteHelperMessages(@Field("sid") String sid,
                                         @Field("msgid") String msgId);
}

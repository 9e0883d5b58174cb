package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 分享新闻api
 */
public interface NewsShareApi {

    /**
     * 分享新闻
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/share_news")
    Call<Result> newsShare(@Field("sid") String sid, @Field("nid") int nid);
}

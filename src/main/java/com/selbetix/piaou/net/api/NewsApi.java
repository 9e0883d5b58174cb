/*
 * Declares the Retrofit endpoints for news: top and paged lists, tag-filtered variants on the same
 * paths, likes, share and detail calls, and a view counter. Every method is a form-encoded POST
 * whose Call sends nothing until it is executed or enqueued.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.NewsListResult;
import com.selbetix.piaou.net.result.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewsApi {



    /**
     * 获取置顶新闻列表
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/news/toplist")
    Call<NewsListResult> newsTopList(@Field("sid") String sid);

    /**
     * Posts to the same toplist path as newsTopList with an added tag field. With a null tag,
     * Retrofit omits the field and the request matches newsTopList.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/news/toplist")
    Call<NewsListResult> wlxActivityIntro(@Field("sid") String sid, @Field("tag") String newsTag);

    /**
     * Pages the news list without a tag field; historyEventList uses the same path and adds one.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/news/list")
    Call<NewsListResult> newsList(@Field("sid") String sid, @Field("page") int page, @Field("psize") int psize);

    /**
     * Sends tag between sid and page; a null newsTag is dropped from the form.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/news/list")
    Call<NewsListResult> historyEventList(@Field("sid") String sid, @Field("tag") String newsTag, @Field("page") int page, @Field("psize") int psize);

    /**
     * 新闻点赞
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/news/thumbs")
    Call<Result> newsLike(@Field("sid") String sid, @Field("nid") int nid);


    /**
     * 新闻分享信息
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/news/share")
    Call<Result> newsShare1(@Field("sid") String sid, @Field("nid") int nid);

    /**
     * 新闻分享信息
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/news/myshare")
    Call<Result> newsMyShare(@Field("sid") String sid, @Field("id") int id);

    /**
     * 新闻详情
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/news/detail")
    Call<Result> newsDetail(@Field("sid") String sid, @Field("id") int id);
    /**
     * 增加浏览人数
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/news/outaddview")
    Call<Result> addViewCount(@Field("sid") String sid, @Field("id") int id);
}

/*
 * Retrofit interface for the column and moment endpoints: listing, creating, deleting, liking,
 * collecting, reporting and commenting on columns, plus live-room and short-video helpers. Every
 * method sends a URL-encoded form that begins with the session id sid and returns a Call that
 * sends nothing until executed. Lists page in two ways: columnList, authColumnList and
 * columnCollectionList pass a lastTime cursor string with psize, while columnCommentList sends
 * lastTime together with a page number. Int and long fields such as toUid, relateType and price
 * are written into the form as decimal text.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.AuthorColumnListResult;
import com.selbetix.piaou.net.result.CheckLiveIsOverResult;
import com.selbetix.piaou.net.result.CommentListResult;
import com.selbetix.piaou.net.result.CreateColumnResult;
import com.selbetix.piaou.net.result.MomentListResult;
import com.selbetix.piaou.net.result.OrderResult;
import com.selbetix.piaou.net.result.RefreshCommentResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.net.result.ShortVideoSignResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Several methods share one path and differ only in their fields. Both createColumn overloads post
 * to column/create; the longer one adds subTitle and videoTPInfo, and the shorter one leaves those
 * fields out of the form altogether. columnCommitComment and saveMessage both post to
 * column/reply/save with the same field names, but the former sends toUid as an int and is read as
 * a RefreshCommentResult, while saveMessage sends toUid as a string and is read as a plain Result.
 */
public interface ColumnApi {
    //专栏列表
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/list")
    Call<MomentListResult> columnList(@Field("sid") String sid, @Field("lastTime") String last, @Field("psize") int pageSize);

    /**
     * Lists one author's columns: the author is chosen by the int uid field, separate from the
     * caller's sid, and paging follows the lastTime cursor with psize. getLiveInfo and
     * createColumn both yield CreateColumnResult; liveOffline, uploadUserList and checkLiveIsOver
     * take the columnId of a live column, and uploadUserList packs userIds and times into one
     * string field each. columnReport names the reporter and the reported user as ints and the
     * reported item and subject as strings.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/author")
    Call<AuthorColumnListResult> authColumnList(@Field("sid") String sid, @Field("uid") int uid, @Field("lastTime") String last, @Field("psize") int psize);
    //刷新按钮的下拉获取回复主贴最新的列表
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/reply/list")
    Call<CommentListResult> columnCommentList(@Field("sid") String sid, @Field("columnId") String id, @Field("lastTime") String lastTime,
                                              @Field("page") int page, @Field("psize") int psize);
    //发帖或删回复或删帖后刷新动态接口
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/reply/save")
    Call<RefreshCommentResult> columnCommitComment(@Field("sid") String sid, @Field("statusId") String statusId, @Field("relateId") String relateId, @Field("relateType") int relateType, @Field("content") String content, @Field("toUid") int toUid);

    //获得专栏
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/info")
    Call<CreateColumnResult> getLiveInfo(@Field("sid") String sid, @Field("columnId") String columnId);

    //创建专栏
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/create")
    Call<CreateColumnResult> createColumn(@Field("sid") String sid, @Field("presentType") String presentType
            , @Field("coverImg") String coverImg, @Field("title") String title, @Field("subTitle") String subTitle
            , @Field("labels") String labels, @Field("videoTPInfo") String videoTPInfo);

    //创建动态
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/create")
    Call<CreateColumnResult> createColumn(@Field("sid") String sid, @Field("presentType") String presentType
            , @Field("coverImg") String coverImg, @Field("title") String title, @Field("labels") String labels);

    //下播
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/live/save")
    Call<Result> liveOffline(@Field("sid") String sid, @Field("columnId") String columnId);

    //删除动态
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/del")
    Call<Result> deleteColumn(@Field("sid") String sid, @Field("columnId") String columnId);

    //举报动态
    @FormUrlEncoded
    @POST("piaoyou/mobile/complaint/commit")
    Call<Result> columnReport(@Field("sid") String sid, @Field("reporterID") int reporterID
            , @Field("item") String item, @Field("subjectId") String subjectId
            , @Field("reportedUID") int reportedUID, @Field("reportedType") int reportedType);

    //专栏点赞
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/vote")
    Call<RefreshCommentResult> columnLike(@Field("sid") String sid, @Field("columnId") String columnId, @Field("authorID") int authorID);

    //动态评论点赞
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/reply/vote")
    Call<Result> columnCommentLike(@Field("sid") String sid, @Field("columnId") String columnId
            , @Field("replyId") String replyId, @Field("relateType") int relateType, @Field("toUid") int toUid);
    //动态评论删除
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/reply/del")
    Call<RefreshCommentResult> columnCommentDelete(@Field("sid") String sid, @Field("columnId") String columnId, @Field("replyId") String replyId);
    //收藏专栏
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/favorite/save")
    Call<Result> columnCollect(@Field("sid") String sid, @Field("columnId") String columnId);

    //专栏收藏列表
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/favorite/list")
    Call<MomentListResult> columnCollectionList(@Field("sid") String sid,@Field("lastTime") String lastTime,@Field("psize") int psize);

    //取消收藏专栏
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/favorite/del")
    Call<Result> deleteColumnCollection(@Field("sid") String sid, @Field("columnId") String columnId);

    //上报直播间用户列表
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/live/users/save")
    Call<Result> uploadUserList(@Field("sid") String sid, @Field("columnId") String columnId, @Field("roomId") String roomId
            , @Field("userIds") String userIds, @Field("times") String times);

    /**
     * The Java parameter is amount but the form field is price, sent as a long like the red-packet
     * order price.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/reward/placeOrder")
    Call<OrderResult> columnRewardOrder(@Field("sid") String sid, @Field("columnId") String columnId, @Field("toUid") int toUid, @Field("price") long amount);
    //回复
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/reply/save")
    Call<Result> saveMessage(@Field("sid") String sid, @Field("statusId") String statusId, @Field("relateId") String relateId, @Field("relateType") int relateType, @Field("content") String content, @Field("toUid") String toUid);

    //检查直播是否结束
    @FormUrlEncoded
    @POST("piaoyou/mobile/column/loop")
    Call<CheckLiveIsOverResult> checkLiveIsOver(@Field("sid") String sid, @Field("columnId") String columnId);

    //短视频签名
    @FormUrlEncoded
    @POST("piaoyou/mobile/videoshort/sign")
    Call<ShortVideoSignResult> shortVideoSign(@Field("sid") String sid);
}

/*
 * Retrofit interface for the lecture endpoints: course lists, annual card, orders and purchase,
 * comments, detail, group avatars and playback records. Each call posts a URL-encoded form and
 * returns a Call the caller executes. courseList alone takes its fields from a map, so the caller
 * supplies every field name, sid included; Retrofit rejects a map holding a null key or value with
 * an IllegalArgumentException when the request is built.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.AnnualCardInfoResult;
import com.selbetix.piaou.net.result.CommentListResult;
import com.selbetix.piaou.net.result.CourseDetailResult;
import com.selbetix.piaou.net.result.CourseListResult;
import com.selbetix.piaou.net.result.GroupMembersAvatarResult;
import com.selbetix.piaou.net.result.OrderResult;
import com.selbetix.piaou.net.result.RefreshCommentResult;
import com.selbetix.piaou.net.result.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CourseApi {

    //课程列表
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/list")
    Call<CourseListResult> courseList(@FieldMap Map<String, String> params);

    //课程年卡信息
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/vip/detail")
    Call<AnnualCardInfoResult> courseAnnualCardInfo(@Field("sid") String sid);

    //年卡 订单
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/vip/placeOrder")
    Call<OrderResult> annualCardOrder(@Field("sid") String sid, @Field("cardId") String cardId);

    // 获取听课评论
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/reply/list")
    Call<CommentListResult> commentList(@Field("sid") String sid, @Field("columnId") String columnId, @Field("lastTime") long lastTime, @Field("page") int page, @Field("psize") int psize);

    //听课评论
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/reply/save")
    Call<Result> saveMessage(@Field("sid") String sid, @Field("statusId") String statusId, @Field("relateId") String relateId, @Field("content") String content, @Field("toUid") String toUid);
    //听课评论/发帖表情/老师回复 最新
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/reply/save")
    Call<RefreshCommentResult> saveReply(@Field("sid") String sid, @Field("statusId") String statusId, @Field("relateId") String relateId, @Field("content") String content, @Field("toUid") String toUid);


    //课程详情
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/detail")
    Call<CourseDetailResult> courseDetail(@Field("sid") String sid, @Field("columnId") String columnId);

    //课程详情（动态地址）
    @FormUrlEncoded
    @POST
    Call<CourseDetailResult> courseDetailDynamicUrl(@Field("sid") String sid, @Field("columnId") String id, @Url String url);

    //购买课程
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/purchase")
    Call<Result> coursePay(@Field("sid") String sid, @Field("columnId") String columnId, @Field("password") String password);

    /**
     * 用户已购课程列表
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/purchased")
    Call<CourseListResult> boughtCourseList(@Field("sid") String sid, @Field("page") int page, @Field("psize") int psize);

    /**
     * 上传剩余时长
     */
    @FormUrlEncoded
    @POST
    Call<Result> uploadRemainTime(@Field("sid") String sid, @Url String url);

    /**
     * Pages through a group's member avatars by page number and psize.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/group/user/imgs")
    Call<GroupMembersAvatarResult> groupMembersAvatar(@Field("sid") String sid, @Field("groupId") String groupId, @Field("page") int page, @Field("psize") int psize);
    /**
     * Places an order for one course by columnId, answered as OrderResult; coursePay instead buys
     * directly with a password field.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/placeOrder")
    Call<OrderResult> submitCourseOrder(@Field("sid") String sid, @Field("columnId")String columnId);
    /**
     * Saves playback progress; all schedules travel in one string field, so any list of them must
     * already be encoded as text.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/schedule/save")
    Call<Result> savePlayRecord(@Field("sid") String sid, @Field("schedules") String schedule);
}

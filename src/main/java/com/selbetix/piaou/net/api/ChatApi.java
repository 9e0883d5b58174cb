/*
 * Retrofit interface whose calls post URL-encoded forms to chat and red-packet endpoints; each
 * takes the session id sid first and yields a Call that sends nothing until the caller executes or
 * enqueues it. The red-packet calls line up by their parameters: redrwdOrder places an order with
 * price, count, title and receiver, redrwdInit takes an orderId and repeats totalCount and rcvUid
 * with a groupId, and redrwdPreview, redrwdOpen and redrwdRecords then address the packet by
 * redrwdId.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.AddPhraseResult;
import com.selbetix.piaou.net.result.ChatPhrasesResult;
import com.selbetix.piaou.net.result.OrderResult;
import com.selbetix.piaou.net.result.RedrwdInitResult;
import com.selbetix.piaou.net.result.RedrwdOpenResult;
import com.selbetix.piaou.net.result.RedrwdPreviewResult;
import com.selbetix.piaou.net.result.RedrwdRecordResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.net.result.TextResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChatApi {
    /**
     * Lists the saved chat phrases; sid is the only field sent.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/chatPhrase/list")
    Call<ChatPhrasesResult> chatPhrase(@Field("sid") String sid);
    /**
     * Saves one phrase from the words field; the reply is read as an AddPhraseResult rather than a
     * bare Result.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/chatPhrase/save")
    Call<AddPhraseResult> addChatPhrase(@Field("sid") String sid
            , @Field("words") String words);
    /**
     * Deletes a phrase by chatPhraseId, which goes out as a string.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/chatPhrase/del")
    Call<Result> deleteChatPhrase(@Field("sid") String sid, @Field("chatPhraseId") String chatPhraseId);
    /**
     * 聊天背景设置
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/chat/img")
    Call<TextResult> chatBackground(@Field("sid") String sid, @Field("friendId") int friendId);

    /**
     * 新聊天背景设置
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/memo/img/add")
    Call<Result> chatBackgroundSave(@Field("sid") String sid, @Field("friendId") int friendId
            , @Field("bgImg") String bgImg);

    /**
     * Asks to join a group by groupId; here and in the red-packet calls, Retrofit leaves a null
     * field such as groupId or rcvUid out of the form instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/lecture/apply_group")
    Call<Result> applyGroup(@Field("sid") String sid, @Field("groupId") String groupId);

    //创建红包订单
    @FormUrlEncoded
    @POST("piaoyou/mobile/redrwd/placeOrder")
    Call<OrderResult> redrwdOrder(@Field("sid") String sid, @Field("price") long price, @Field("totalCount") int totalCount
            , @Field("title") String title, @Field("rcvUid") String rcvUid);

    //发红包
    @FormUrlEncoded
    @POST("piaoyou/mobile/redrwd/init")
    Call<RedrwdInitResult> redrwdInit(@Field("sid") String sid, @Field("orderId") String orderId
            , @Field("totalCount") int totalCount, @Field("rcvUid") String rcvUid, @Field("groupId") String groupId);

    //预览红包
    @FormUrlEncoded
    @POST("piaoyou/mobile/redrwd/preview")
    Call<RedrwdPreviewResult> redrwdPreview(@Field("sid") String sid, @Field("redrwdId") String redrwdId
            , @Field("messageId") String messageId);

    //开启红包
    @FormUrlEncoded
    @POST("piaoyou/mobile/redrwd/open")
    Call<RedrwdOpenResult> redrwdOpen(@Field("sid") String sid, @Field("redrwdId") String redrwdId);

    //红包记录
    @FormUrlEncoded
    @POST("piaoyou/mobile/redrwd/records")
    Call<RedrwdRecordResult> redrwdRecords(@Field("sid") String sid, @Field("redrwdId") String redrwdId, @Field("page") int page, @Field("psize") int psize);
}

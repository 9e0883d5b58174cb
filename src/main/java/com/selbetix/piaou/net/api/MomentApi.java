/*
 * Declares the Retrofit endpoints for the moment feed, comments, interaction messages,
 * transactions with their bids and evaluations, and a ticket-recognition tool. Each method returns
 * a Call that sends nothing until it is executed or enqueued, and a Call runs only once unless it
 * is cloned. All but the last two methods form-encode their arguments, and every @Field form here
 * starts with sid. The last two methods send no form: one posts with no arguments, and the other
 * posts a request object converted by the Retrofit instance's converter. Several methods share a
 * path and differ only in the fields they send or in the result type used to parse the reply.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.BidListResult;
import com.selbetix.piaou.net.result.CommentListResult;
import com.selbetix.piaou.net.result.DeleteEvalResult;
import com.selbetix.piaou.net.result.EvalListResult;
import com.selbetix.piaou.net.result.FriendListResult;
import com.selbetix.piaou.net.result.HotCircleResult;
import com.selbetix.piaou.net.result.InteractHistoryMessageListResult;
import com.selbetix.piaou.net.result.InteractMessageCountResult;
import com.selbetix.piaou.net.result.InteractMessageListResult;
import com.selbetix.piaou.net.result.IsForbiddenResult;
import com.selbetix.piaou.net.result.LikeVisitorCountResult;
import com.selbetix.piaou.net.result.MomentListResult;
import com.selbetix.piaou.net.result.OrderResult;
import com.selbetix.piaou.net.result.RefreshCommentResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.net.result.SendMomentResult;
import com.selbetix.piaou.net.result.TicketIdentifyRequest;
import com.selbetix.piaou.net.result.TicketIdentifyResult;
import com.selbetix.piaou.net.result.TransactionAdsResult;
import com.selbetix.piaou.net.result.TransactionDetailResult;
import com.selbetix.piaou.net.result.TransactionHelperResult;
import com.selbetix.piaou.net.result.TransactionListResult;
import com.selbetix.piaou.net.result.TransactionSearchSuggestResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime, and these path strings have no leading slash, so
 * each resolves against the base URL the Retrofit instance was created with.
 */
public interface MomentApi {


    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/collect")
    Call<Result> addCollect(@Field("sid") String sid, @Field("statusID") String statusID);

    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/visit")
    Call<Result> visit(@Field("sid") String sid, @Field("uid") int uid, @Field("from") String from);

    /**
     * 删除圈子
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/delete")
    Call<Result> deleteMoment(@Field("sid") String sid, @Field("statusID") String statusID);

    /**
     * The map supplies the whole form, so the caller chooses every key, including sid and any
     * paging fields. Retrofit throws IllegalArgumentException while building the request if the
     * map holds a null key or value.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/list/v4")
    Call<MomentListResult> moments(@FieldMap Map<String, String> params);

    /**
     * Pages through one user's moments; the int fields go out as decimal text, so page 2 and psize
     * 20 become page=2&psize=20.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/user")
    Call<MomentListResult> userMoments(@Field("sid") String sid, @Field("uid") int userId,
                                       @Field("page") int page, @Field("psize") int pageSize);


    /**
     * Takes the same paging fields as userMoments but no uid, and parses into the same
     * MomentListResult, so one result class serves both lists.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/collections")
    Call<MomentListResult> myCollection(@Field("sid") String sid,
                                        @Field("page") int page, @Field("psize") int pageSize);

    /**
     * Sends the moment id and its author's uid; the reply is parsed as a RefreshCommentResult
     * rather than the plain Result that addCollect reads.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/vote")
    Call<RefreshCommentResult> feedLike(@Field("sid") String sid, @Field("statusID") String statusID, @Field("authorID") int authorID);

    /**
     * 打赏下单
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/reward/placeOrder")
    Call<OrderResult> feedRewardOrder(@Field("sid") String sid, @Field("statusId") String statusId, @Field("toUid") int toUid,
                                      @Field("price") long price);

    /**
     * The Java parameter authorID goes out under the wire name toUid. Only the annotation string
     * reaches the server, so renaming the parameter changes nothing, but renaming the annotation
     * changes the request.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/reply/vote")
    Call<Result> commentLike(@Field("sid") String sid, @Field("statusId") String statusId, @Field("replyId") String replyId, @Field("relateType") int
            relateType, @Field("toUid") int authorID);

    @FormUrlEncoded
    @POST("piaoyou/mobile/status/reply/save")
    Call<RefreshCommentResult> commitComment(@Field("sid") String sid, @Field("statusId") String statusId, @Field("relateId") String relateId, @Field("relateType") int relateType, @Field("content") String content, @Field("toUid") int authorID);

    /**
     * Both reporterID and reportedUID are ints, so swapping them at a call site still compiles and
     * silently reverses who reported whom.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/complaint/status/commit")
    Call<Result> report(@Field("sid") String sid, @Field("reporterID") int reporterID, @Field("item") String item,
                        @Field("statusID") String statusID, @Field("reportedUID") int reportedUID);

    /**
     * Sends lastTime together with page and psize. ts is a long, so a value above
     * Integer.MAX_VALUE such as 3000000000 goes out as all ten digits without truncation.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/reply/list")
    Call<CommentListResult> commentList(@Field("sid") String sid,
                                        @Field("statusId") String statusId,
                                        @Field("lastTime") long ts,
                                        @Field("page") int page,
                                        @Field("psize") int pageSize);

    /**
     * Removes one reply of a moment and, like feedLike and commitComment, reads a
     * RefreshCommentResult.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/reply/del")
    Call<RefreshCommentResult> commentDelete(@Field("sid") String sid, @Field("statusId") String statusId, @Field("replyId") String replyId);


    /**
     * This is one of three overloads that post to the publish path; it sends type, images and
     * text. images is sent as a single field, so the caller must already have joined any list into
     * one string.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/publish")
    Call<SendMomentResult> sendMoments(@Field("sid") String sid, @Field("type") String type,
                                       @Field("images") String images,
                                       @Field("text") String text);


    /**
     * Java tells this overload apart from the text-and-images one only by its five String
     * arguments against four. Adding or dropping one argument at a call site therefore switches
     * which set of fields is sent.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/publish")
    Call<SendMomentResult> sendMoments(@Field("sid") String sid, @Field("type") String type,
                                       @Field("priceformat") String priceformat,
                                       @Field("staypoint") String staypoint,
                                       @Field("remark") String remark);

    /**
     * Sends whatever keys the map holds. Each Object value passes through Retrofit's string
     * converter, which by default uses toString, so a Double 2.0 is sent as 2.0.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/publish")
    Call<SendMomentResult> sendMoments(@FieldMap Map<String, Object> map);

    /**
     * Takes only sid, with no paging or type fields.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/interactRecord/act")
    Call<InteractMessageCountResult> interactMessageCount(@Field("sid") String sid);

    /**
     * Reads interaction messages of one type by page number. interactHistoryMessageList posts to
     * the same path with a pageCursor in place of page and parses the reply into a different
     * result type.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/interactRecord/msgs/list")
    Call<InteractMessageListResult> interactMessageList(@Field("sid") String sid,
                                                        @Field("type") String type,
                                                        @Field("page") int page,
                                                        @Field("psize") int pageSize);

    /**
     *
     * @param sid
     * @param type 交互消息类型
     * @param pageCursor 分页游标
     * @param psize 每页条数
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/interactRecord/msgs/list")
    Call<InteractHistoryMessageListResult> interactHistoryMessageList(@Field("sid") String sid,
                                                                      @Field("type") String type,
                                                                      @Field("pageCursor") String pageCursor,
                                                                      @Field("psize") int psize);

    /**
     * msgId is a long here, while puHelperRead and transactionHelperRead send their message id as
     * a String.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/interactRecord/read")
    Call<Result> interactMessageRead(@Field("sid") String sid, @Field("msgId") long msgId, @Field("readType") String readType);

    /**
     * 检查是否被禁言/封
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/isforbidden")
    Call<IsForbiddenResult> isForbidden(@Field("sid") String sid);

    /**
     * The method name and the getnewstatusnum path differ, so search by path when tracing a
     * server-side change to this call.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/getnewstatusnum")
    Call<LikeVisitorCountResult> likeVisitorCount(@Field("sid") String sid);

    // ========================== 高热话题 ==========================
    @FormUrlEncoded
    @POST("piaoyou/mobile/status/hotCircle")
    Call<HotCircleResult> hotCircle(@Field("sid") String sid);

    /**
     * 已读回执-平台助手
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/update/hmsg_read")
    Call<Result> puHelperRead(@Field("sid") String sid, @Field("msgid") String msgid);

    /**
     * The map supplies every field. searchTransactions posts to this same mainlist path with the
     * same signature, so the two calls differ only in the keys callers put into the map.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/mainlist")
    Call<TransactionListResult> mainTransactions(@FieldMap Map<String, String> params);

    /**
     * Uses the list path rather than mainlist; a null value in the map makes the request build
     * fail.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/list")
    Call<TransactionListResult> transactions(@FieldMap Map<String, String> params);

    /**
     * The request has the same shape as mainTransactions, and nothing here adds a search field, so
     * the caller's map must carry it.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/mainlist")
    Call<TransactionListResult> searchTransactions(@FieldMap Map<String, String> params);

    /**
     * 发布交易
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/issue")
    Call<TransactionDetailResult> sendTransaction(@FieldMap Map<String, String> params);

    /**
     * display goes out as its decimal text, so 0 becomes display=0.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/display")
    Call<Result> displayTransaction(@Field("sid") String sid, @Field("tid") String tid, @Field("display") int display);

    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/remove")
    Call<Result> removeTransaction(@Field("sid") String sid, @Field("tid") String tid);

    /**
     * sendTransaction, transactionDetail and both submitBidInfo overloads all parse into
     * TransactionDetailResult, so a change to that class affects all four.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/detail")
    Call<TransactionDetailResult> transactionDetail(@Field("sid") String sid, @Field("tid") String tid);


    /**
     * price, plus and commission are doubles formatted by String.valueOf. For example, 12.5 is
     * sent as 12.5, 100 as 100.0 and 10000000 as 1.0E7.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/bid")
    Call<TransactionDetailResult> submitBidInfo(@Field("sid") String sid, @Field("tid") String tid, @Field("bidType") int bidType,
                                                @Field("price") double price, @Field("plus") double plus, @Field("commission") double commission, @Field("comment") String comment);


    /**
     * Adds password as the second field. Retrofit writes fields in parameter order, so the body
     * reads sid, password, tid and so on. Both overloads begin with two Strings, and the extra
     * String argument alone selects this one.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/bid")
    Call<TransactionDetailResult> submitBidInfo(@Field("sid") String sid, @Field("password") String password, @Field("tid") String tid, @Field("bidType") int bidType,
                                                @Field("price") double price, @Field("plus") double plus, @Field("commission") double commission, @Field("comment") String comment);

    /**
     * The map supplies every field, so any paging keys are the caller's to add.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/bids")
    Call<BidListResult> bids(@FieldMap Map<String, String> map);


    /**
     * Pages the bidders of one transaction and parses them as a FriendListResult.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/bidder/list")
    Call<FriendListResult> bidderList(@Field("sid") String sid, @Field("tid") String tid, @Field("page") int page,
                                      @Field("psize") int psize);


    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/process/bidderCancelTransaction")
    Call<Result> bidderCancelTransaction(@Field("sid") String sid, @Field("tid") String tid);


    /**
     * bidder is sent as an int user id next to the String tid.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/process/ownerIntent")
    Call<Result> ownerIntent(@Field("sid") String sid, @Field("tid") String tid, @Field("bidder") int bidder);

    /**
     * 取消交易
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/process/ownerCancelIntent")
    Call<Result> ownerCancelTransaction(@Field("sid") String sid, @Field("tid") String tid);

    /**
     * 交易完成
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/process/ownerSucceedTransaction")
    Call<Result> ownerSucceedTransaction(@Field("sid") String sid, @Field("tid") String tid);


    /**
     * 交易完成
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/process/bidderSucceedTransaction")
    Call<Result> bidderSucceedTransaction(@Field("sid") String sid, @Field("tid") String tid, @Field("password") String password);

    /**
     * uid and pid are adjacent ints, so the compiler cannot catch them being passed in the wrong
     * order; level is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/eval")
    Call<Result> submitEval(@Field("sid") String sid, @Field("tid") String tid, @Field("uid") int uid, @Field("pid") int pid, @Field("level") int level, @Field
            ("content") String content);

    /**
     * The Java parameter faildesc goes out under the wire name content, and type takes the place
     * of submitEval's level.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/faileval")
    Call<Result> transactionCancel(@Field("sid") String sid, @Field("tid") String tid, @Field("uid") int uid, @Field("pid") int pid, @Field("type") int
            type, @Field("content") String faildesc);

    /**
     * Four overloads share the myeval path: evals sends type, userEvals sends uid, and the
     * five-argument forms add level. Arity picks the overload, so evals(sid, 1, 1, 20) binds type,
     * page and psize, while evals(sid, 1, 3, 1, 20) also sends level 3.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/myeval")
    Call<EvalListResult> evals(@Field("sid") String sid,
                               @Field("type") int type,
                               @Field("page") int page,
                               @Field("psize") int psize);

    /**
     * Sends uid in place of type; no type field goes out in this form.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/myeval")
    Call<EvalListResult> userEvals(@Field("sid") String sid,
                                   @Field("uid") int uid,
                                   @Field("page") int page,
                                   @Field("psize") int psize);

    /**
     * level sits between type and page. Since every argument is an int, dropping one switches to
     * the four-argument evals and shifts each remaining value one field over.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/myeval")
    Call<EvalListResult> evals(@Field("sid") String sid,
                               @Field("type") int type,
                               @Field("level") int level,
                               @Field("page") int page,
                               @Field("psize") int psize);

    /**
     * This is the uid counterpart of the five-argument evals, with level sent between uid and
     * page.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/myeval")
    Call<EvalListResult> userEvals(@Field("sid") String sid,
                                   @Field("uid") int uid,
                                   @Field("level") int level,
                                   @Field("page") int page,
                                   @Field("psize") int psize);

    /**
     * evalid is an int, unlike the String tid used by the transaction calls.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/rmeval")
    Call<DeleteEvalResult> deleteEval(@Field("sid") String sid, @Field("evalid") int evalid);


    @FormUrlEncoded
    @POST("piaoyou/mobile/tr/acceptorgsuggest")
    Call<TransactionSearchSuggestResult> transactionSearchSuggest(@Field("sid") String sid, @Field("input") String input, @Field("size") int size);

    @FormUrlEncoded
    @POST("piaoyou/mobile/campaign/123")
    Call<Result> transactionVote(@Field("sid") String sid, @Field("tid") String tid);

    @FormUrlEncoded
    @POST("piaoyou/mobile/campaign/123")
    Call<Result> transactionReport(@Field("sid") String sid, @Field("tid") String tid);


    /**
     * Pages the transaction-helper messages; transactionHelperRead marks one of them as read by
     * its String msgid.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/update/tmsgs")
    Call<TransactionHelperResult> transactionHelper(@Field("sid") String sid, @Field("page") int page, @Field("psize") int psize);

    /**
     * Has the same shape as puHelperRead but uses the tmsg_read path.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/update/tmsg_read")
    Call<Result> transactionHelperRead(@Field("sid") String sid, @Field("msgid") String msgid);

    /**
     * 获取交易广告
     */
    @POST("piaoyou/mobile/tr/query_transads")
    Call<TransactionAdsResult> transactionAds();


    //车票识别api
    @POST("tools/ticket/identify")
    Call<TicketIdentifyResult> ticketIdentify(@Body TicketIdentifyRequest body);

}

/*
 * Groups many small event classes inside one interface, each a value holder whose public fields
 * are set by its constructors and read directly by whoever receives it. Many carry no fields at
 * all, so only their class tells a receiver what happened. Only two constructors do work beyond
 * plain assignment: UserInteractEvent builds its comment and interaction data from a
 * RefreshCommentResult, and RefreshBadgeEvent converts a string through LatestMessageType.find.
 * Fields are public and mutable and are never validated, so null and zero pass through unchanged.
 */
package com.selbetix.piaou.event;

import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.bean.Customer;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.InteractType;
import com.selbetix.piaou.bean.InteractUser;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.bean.MessageRedrwdOpenNoticeBody;
import com.selbetix.piaou.bean.MomentFilter;
import com.selbetix.piaou.bean.PjtRoleInfo;
import com.selbetix.piaou.bean.StatusRecord;
import com.selbetix.piaou.net.result.RefreshCommentResult;
import com.selbetix.piaou.utils.Utils;

import java.util.List;

/**
 * 这里只放公共的 event.  特定活动的 event 请尽量写自己 Activity/Fragment 中的内部类
 */

public interface CommonEvent {


    /**
     * Classes declared inside an interface are implicitly public and static, so each event can be
     * created without an enclosing instance, as in new CommonEvent.JoinGroupEvent(id).
     */
    class JoinGroupEvent {
        public String groupId;

        public JoinGroupEvent(String groupId) {
            this.groupId = groupId;
        }
    }

    /**
     * Carries only the new name and no group id.
     */
    class SetGroupNameEvent{
        public String groupName;
        public SetGroupNameEvent(String name){
            this.groupName = name;
        }
    }

    /**
     * Pairs a customer id with one status record; both are stored as passed, null included.
     */
    class AddStatusRecordEvent {
        public String customerId;
        public StatusRecord statusRecord;

        public AddStatusRecordEvent(String customerId, StatusRecord statusRecord) {
            this.customerId = customerId;
            this.statusRecord = statusRecord;
        }
    }

    class CrmModifyCustomerInfoEvent {
        public Customer customer;

        public CrmModifyCustomerInfoEvent(Customer customer) {
            this.customer = customer;
        }
    }

    /**
     * Carries the search keywords together with the id of one message.
     */
    class LoadSearchMessageEvent {
        public String keywords;
        public String messageId;

        public LoadSearchMessageEvent(String keywords, String messageId) {
            this.keywords = keywords;
            this.messageId = messageId;
        }
    }

    class RefreshRoleInfoEvent{
        public PjtRoleInfo pjtRoleInfo;
        public RefreshRoleInfoEvent(PjtRoleInfo pjtRoleInfo) {
            this.pjtRoleInfo = pjtRoleInfo;
        }
    }

    /**
     * Carries no data; only its class is meaningful.
     */
    class RefreshAnnualCardAdsEvent {
    }

    //电话挂断
    class CallEndBroadcastEvent {
    }

    /**
     * tag is a free-form string, and nothing here limits its values.
     */
    class ScrollToTopEvent {
        public String tag;

        public ScrollToTopEvent(String tag) {
            this.tag = tag;

        }
    }

    class ApplyJoinGroupEvent {
        public String groupId;

        public ApplyJoinGroupEvent(String groupId) {
            this.groupId = groupId;
        }
    }

    // 刷新课程状态
    class GetCourseDetailSuccessEvent{
        public Course course;

        public GetCourseDetailSuccessEvent(Course course) {
            this.course = course;
        }
    }

    /**
     * Ties a background string to a user id; both are taken from the constructor unchanged.
     */
    class ChatBackgroundEvent{
        public int uid;
        public String background;

        public ChatBackgroundEvent(int uid, String background) {
            this.uid = uid;
            this.background = background;
        }
    }



    class LeaveGroupEvent {
        public String groupId;

        public LeaveGroupEvent(String groupId) {
            this.groupId = groupId;
        }
    }

    /**
     * Holds the group id and the announcement text together.
     */
    class UpdateGroupAnnouncementEvent {
        public String groupId;
        public String content;

        public UpdateGroupAnnouncementEvent(String groupId, String content) {
            this.groupId = groupId;
            this.content = content;
        }
    }

    class QrRunSuccessEvent {
    }

    /**
     * 微信授权后,触发的event
     */
    class WechatSignSuccessEvent {
        /**
         * Holds the WeChat SDK authorization response exactly as received.
         */
        public SendAuth.Resp sendAuthResp;

        public WechatSignSuccessEvent(SendAuth.Resp sendAuthResp) {
            this.sendAuthResp = sendAuthResp;
        }
    }

    /**
     * 微信支付失败
     */
    class WechatPayFailureEvent {

    }

    /**
     * 微信支付完成
     */
    class WechatPaySuccessEvent {

    }

    /**
     * 直播结束
     */
    class NotifyLiveIsOverEvent {
        /**
         * Holds only the column id the notice refers to.
         */
        public String columnId;
        public NotifyLiveIsOverEvent(String columnId) {
            this.columnId = columnId;
        }
    }

    /**
     * 添加会议成功
     */
    class EventApplySuccessEvent{

    }

    class UserLoginAnotherDeviceEvent {
    }

    class StopStreamingEvent {
    }

    class IsNeedFBEvent {
    }

    class SwitchCameraEvent {
    }


    //region  直播间

    class NewUserJoinEvent {
        /**
         * Display data for a joining user, avatar and name only; no user id is carried.
         */
        public String avatar;
        public String userName;

        public NewUserJoinEvent(String avatar, String userName) {
            this.avatar = avatar;
            this.userName = userName;
        }
    }

    /**
     * The constructor sets only messageId and readAll; avatar stays null unless assigned
     * afterwards.
     */
    class ReadInteractMessageEvent{
        public String avatar;
        public long messageId;
        public boolean readAll;

        public ReadInteractMessageEvent(long id, boolean readAll) {
            this.messageId = id;
            this.readAll = readAll;
        }
    }

    class UserInteractEvent {

        public  int uid;

        public InteractType type;
        public CommentKeyboardParam commentKeyboardParam;
        public Comment comment;
        public String commentId;
        public int interactCount;
        public List<InteractUser> interactUsers;

        /**
         * Leaves every field at its default, so a caller can fill in only what it needs.
         */
        public UserInteractEvent(){
        }

        /**
         * Returns at once when the result or its data is null, leaving type, the keyboard
         * parameter, comment and users null and interactCount 0, so receivers get an empty event
         * rather than an exception.
         */
        public UserInteractEvent(CommentKeyboardParam commentKeyboardParam, InteractType type, RefreshCommentResult result) {
            if(result == null || result.data == null){
                return;
            }
            this.type = type;
            this.commentKeyboardParam = commentKeyboardParam;
            // The comment is built first because commentId is read from it; when buildComment
            // gives null, commentId stays null.
            this.comment = result.buildComment();
            if(comment != null){
                this.commentId = comment.getCommentId();
            }
            // Without attach, interactCount stays 0 and interactUsers null, even though the
            // comment has already been set.
            if(result.data.attach != null) {
                this.interactCount = result.data.attach.count;
                this.interactUsers = Utils.interactUsers(result.data.attach);
            }
            
        }
    }

    class LikeEvent {
        public int uid;
        public boolean isPlus;
        public String interactText;

        public LikeEvent(int uid, boolean isPlus, String interactText) {
            this.uid = uid;
            this.isPlus = isPlus;
            this.interactText = interactText;
        }
    }
    //endregion

    //用于刷新报价状态
    class RefreshOfferBillDataEvent {
        public String offerBillId;

        /**
         * The no-argument form leaves offerBillId null.
         */
        public RefreshOfferBillDataEvent() {}

        public RefreshOfferBillDataEvent(String offerBillId) {
            this.offerBillId = offerBillId;
        }
    }

    //溢价后删除原来的标单
    class RemoveBidListEvent {

        /**
         * Id of the entry to drop, stored as passed.
         */
        public String removeTid;
        public RemoveBidListEvent(String tid){
            removeTid = tid;
        }
    }

    // 反馈后删除该反馈的标单
    class RemoveTransactionListEvent {

        public String removeTid;
        public RemoveTransactionListEvent(String tid){
            removeTid = tid;
        }
    }

    class NotifyTransactionListDataSetChangedEvent{}

    class RefreshTransactionListEvent{}

    class ModifyPasswordSuccessEvent{}

    class BindCardSuccessEvent{}

    class PurseOpenSuccessEvent{}

    /**
     * status is a plain int whose values are not defined in this class.
     */
    class ShortVideoCompressEvent{
        public int status;

        public ShortVideoCompressEvent(int status) {
            this.status = status;
        }
    }

    /**
     * Each constructor sets status and progress plus at most one of errorMessage or feed; the
     * other stays null.
     */
    class ShortVideoUploadUpdateEvent{
        public int status;
        public int progress;
        public Feed feed;
        public String errorMessage;

        public ShortVideoUploadUpdateEvent(int status, int progress) {
            this.status = status;
            this.progress = progress;
        }

        public ShortVideoUploadUpdateEvent(int status, int progress, String errorMessage) {
            this.status = status;
            this.progress = progress;
            this.errorMessage = errorMessage;
        }

        public ShortVideoUploadUpdateEvent(int status, int progress, Feed feed) {
            this.status = status;
            this.progress = progress;
            this.feed = feed;
        }
    }

    /**
     * Same status and progress pair as the upload event, without an error or payload field.
     */
    class VersionUpdateEvent{
        public int status;
        public int progress;

        public VersionUpdateEvent(int status, int progress) {
            this.status = status;
            this.progress = progress;
        }
    }




    class HyphenateLoginSuccessEvent{}

    class RedrwdOpenEvent{
        public MessageRedrwdOpenNoticeBody body;

        public RedrwdOpenEvent(MessageRedrwdOpenNoticeBody body) {
            this.body = body;
        }
    }

    class MessageChangedEvent {}

    class RefreshPurseDetailEvent {}

    class RefreshTransactionDetailEvent {
    }

    class CommitTransactionSuccessEvent {
    }

    class ModifyTransactionSuccessEvent {
    }

    class NewMessageEvent{
        /**
         * The list is stored by reference, so later changes the sender makes to it are visible to
         * receivers.
         */
        public    List<EMMessage> list;

        public NewMessageEvent(List<EMMessage> list) {
            this.list = list;
        }
    }

    class RefreshConversationEvent{}

    /**
     * Two independent flags; both may be false, and nothing stops both from being true.
     */
    class UserLogoutEvent {
        public boolean loginAnotherDevice;
        public boolean sidExpire;

        public UserLogoutEvent(boolean loginAnotherDevice, boolean sidExpire) {
            this.loginAnotherDevice = loginAnotherDevice;
            this.sidExpire = sidExpire;
        }
    }

    class CloseAccountPageEvent {
    }

    class LocationChangeEvent {
        public boolean isSuccess;
        public double longitude;
        public double latitude;
        public String prev;
        public String city;

        /**
         * Failure form: longitude and latitude stay 0.0 and prev and city stay null, so the
         * coordinates are meaningful only when isSuccess is true.
         */
        public LocationChangeEvent(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        /**
         * Any call to this form counts as a success, whatever values are passed.
         */
        public LocationChangeEvent(double longitude, double latitude, String prev, String city) {
            this.isSuccess = true;
            this.longitude = longitude;
            this.latitude = latitude;
            this.prev = prev;
            this.city = city;
        }
    }

    /**
     * 修改个人信息
     */
    class ModifyUserInfoEvent {
    }

    /**
     * 收藏刷新
     */
    class RefreshCollectionEvent {
    }

    /**
     * 注册成功
     */
    class RegisterSuccessEvent{}

    /**
     * 注册成功到登陆界面
     */
    class RegisterToLoginEvent{}

    /**
     * 刷新用户界面
     */
    class RefreshUserInfoEvent{}

    /**
     * 添加群员
     */
    class GroupAddUserEvent{}

    /**
     * 删除群员
     */
    class GroupDelUserEvent{}

    /**
     * 删除好友
     */
    class DeleteFriendEvent{
        /**
         * Identifies the removed friend only by numeric uid.
         */
        public int uid;
        public DeleteFriendEvent(int uid){
            this.uid = uid;
        }
    }

    /**
     * 群员改变
     */
    class SyncGroupMembersEvent{
        /**
         * status is a plain int; the one-argument constructor leaves group null.
         */
        public int status;
        public EMGroup group;
        public SyncGroupMembersEvent(int status){
            this.status = status;
        }
        public SyncGroupMembersEvent(int status, EMGroup group){
            this.status = status;
            this.group = group;
        }
    }

    /**
     * 刷新微聊群资料
     */
    class RefreshGroupInfoEvent{
        public EMGroup group;
        public RefreshGroupInfoEvent(EMGroup group){
            this.group = group;
        }
    }

    /**
     * 刷新备注
     */
    class RefreshMemoEvent{
        /**
         * New memo text for the given user id; null is stored as is.
         */
        public int uid;
        public String memo;
        public RefreshMemoEvent(int uid, String memo){
            this.uid = uid;
            this.memo = memo;
        }
    }

    class ReportWasReportedEvent {
        public String courseId;

        public ReportWasReportedEvent(String courseId) {
            this.courseId = courseId;
        }
    }

    class RefreshTransactionBrowseModeEvent {
        public boolean show;

        public RefreshTransactionBrowseModeEvent(boolean show) {
            this.show = show;
        }
    }


    class RefreshBadgeEvent {
        public LatestMessageType type;

        /**
         * Converts the raw string through LatestMessageType.find and delegates to the other
         * constructor, so type holds whatever find returns for that string.
         */
        public RefreshBadgeEvent(String type){
            this(LatestMessageType.find(type));
        }

        public RefreshBadgeEvent(LatestMessageType type){
            this.type = type;
        }
    }

    class DeleteColumnCollectionEvent {
        public String columnId;

        public DeleteColumnCollectionEvent(String columnId) {
            this.columnId = columnId;
        }
    }

    /**
     * Identifies the feed by both sid and column id; either may be null.
     */
    class DeleteFeedEvent {
        public String sid;
        public String columnId;

        public DeleteFeedEvent(String sid, String columnId) {
            this.sid = sid;
            this.columnId = columnId;
        }
    }

    /**
     * 刷新列表,搜索
     */
    class RefreshFeedListEvent{}


    class TryToShowFirstFeedDialogEvent {}

    class ShareNewsSuccessEvent {}

    /**
     * 筛选投标列表
     */
    class TransactionFilterEvent{}

    /**
     * Carries the newly sent feed object by reference.
     */
    class SendMomentSuccessEvent {
        public Feed feed;

        public SendMomentSuccessEvent(Feed feed) {
            this.feed = feed;
        }
    }

    /**
     * Carries the chosen filter by reference; no copy is made.
     */
    class MomentFilterEvent {
        public MomentFilter momentFilter;
        public MomentFilterEvent(MomentFilter momentFilter){
            this.momentFilter = momentFilter;
        }
    }
}

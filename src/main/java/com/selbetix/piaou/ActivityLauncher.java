/*
 * Builds an Intent for each screen of the app, fills in its extras, and passes it to one of three
 * private starters at the bottom, which return early on a null context or fragment and play the
 * slide-left transition after the start. Launchers that want a result go through the result
 * starters, which cast the context to Activity, so callers there must pass an Activity. A few
 * launchers call the context directly or set their own transition, and some first clear an unread
 * counter or store a preference. toInnerPageWithUrl maps an in-app link to one of these launchers
 * and records a stats event. buildBrowserIntent appends the session id and user id only to the
 * app's own server urls, and image picking goes through the Boxing library with a config per use.
 */
package com.selbetix.piaou;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.selbetix.piaou.bean.BidInfo;
import com.selbetix.piaou.bean.Card;
import com.selbetix.piaou.bean.ColumnType;
import com.selbetix.piaou.bean.Customer;
import com.selbetix.piaou.bean.FeedDetailPage;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.GeneratePaySignature;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.bean.LiveParam;
import com.selbetix.piaou.bean.MessageRedrwdBody;
import com.selbetix.piaou.bean.ModifyPasswordType;
import com.selbetix.piaou.bean.MomentType;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.bean.PjtRoleInfo;
import com.selbetix.piaou.bean.PurseRecord;
import com.selbetix.piaou.bean.QrLoginType;
import com.selbetix.piaou.bean.ShortVideoInfo;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.ServerApiUrl;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.InvitationSummaryResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.account.CompanyInformationActivity;
import com.selbetix.piaou.ui.account.LoginActivity;
import com.selbetix.piaou.ui.account.ModifyPasswordActivity1;
import com.selbetix.piaou.ui.account.ModifyPasswordActivity2;
import com.selbetix.piaou.ui.account.PerfectInformationActivity;
import com.selbetix.piaou.ui.account.RecommendUserActivity;
import com.selbetix.piaou.ui.account.RegisterActivity;
import com.selbetix.piaou.ui.account.RegisterCertificationActivity;
import com.selbetix.piaou.ui.account.RegisterCompanyActivity;
import com.selbetix.piaou.ui.account.RegisterPersonalActivity;
import com.selbetix.piaou.ui.account.RegisterSuccessActivity;
import com.selbetix.piaou.ui.account.RoleEntranceInquiryActivity;
import com.selbetix.piaou.ui.account.SignInTwoActivity;
import com.selbetix.piaou.ui.attest.AttestIdentifyActivity;
import com.selbetix.piaou.ui.attest.NewAttestActivity;
import com.selbetix.piaou.ui.browser.AdBrowserActivity;
import com.selbetix.piaou.ui.browser.BrowseImageActivity;
import com.selbetix.piaou.ui.browser.BrowserActivity;
import com.selbetix.piaou.ui.browser.BrowserPayActivity;
import com.selbetix.piaou.ui.browser.QABrowserActivity;
import com.selbetix.piaou.ui.chat.ApplyJoinGroupActivity;
import com.selbetix.piaou.ui.chat.BaiduMapActivity;
import com.selbetix.piaou.ui.chat.ChatActivity;
import com.selbetix.piaou.ui.chat.ChatGifActivity;
import com.selbetix.piaou.ui.chat.ChatSettingActivity;
import com.selbetix.piaou.ui.chat.GroupAnnouncementActivity;
import com.selbetix.piaou.ui.chat.GroupChatSettingActivity;
import com.selbetix.piaou.ui.chat.GroupMembersActivity;
import com.selbetix.piaou.ui.chat.GroupZcodeActivity;
import com.selbetix.piaou.ui.chat.InteractMessageActivity;
import com.selbetix.piaou.ui.chat.MessageCenterActivity;
import com.selbetix.piaou.ui.chat.MessageSearchActivity;
import com.selbetix.piaou.ui.chat.MyCollectionActivity;
import com.selbetix.piaou.ui.chat.NewRedrwdActivity;
import com.selbetix.piaou.ui.chat.PhraseActivity;
import com.selbetix.piaou.ui.chat.PuHelperActivity;
import com.selbetix.piaou.ui.chat.RedrwdDetailActivity;
import com.selbetix.piaou.ui.chat.SetGroupNameActivity;
import com.selbetix.piaou.ui.chat.ShowChatImageActivity;
import com.selbetix.piaou.ui.chat.ShowChatVideoActivity;
import com.selbetix.piaou.ui.chat.ShowNormalFileActivity;
import com.selbetix.piaou.ui.chat.TransactionHelperActivity;
import com.selbetix.piaou.ui.college.AnnualCardActivity;
import com.selbetix.piaou.ui.college.CourseArticleActivity;
import com.selbetix.piaou.ui.college.CourseDetailActivity;
import com.selbetix.piaou.ui.college.CourseListActivity;
import com.selbetix.piaou.ui.column.AuthorDetailActivity;
import com.selbetix.piaou.ui.column.ColumnCollectionActivity;
import com.selbetix.piaou.ui.column.ColumnListActivity;
import com.selbetix.piaou.ui.column.LivePullActivity;
import com.selbetix.piaou.ui.column.LivePushActivity;
import com.selbetix.piaou.ui.column.NewColumnActivity;
import com.selbetix.piaou.ui.column.PerfectVideoActivity;
import com.selbetix.piaou.ui.column.QrLoginActivity;
import com.selbetix.piaou.ui.common.KeyboardActivity;
import com.selbetix.piaou.ui.crm.CrmAddStatusRecordActivity;
import com.selbetix.piaou.ui.crm.CrmCustomerListActivity;
import com.selbetix.piaou.ui.crm.CrmModifyCustomerInfoActivity;
import com.selbetix.piaou.ui.crm.CrmStatusRecordListActivity;
import com.selbetix.piaou.ui.crm.TtyActivity;
import com.selbetix.piaou.ui.event.EventApplyActivity;
import com.selbetix.piaou.ui.event.EventApplyResultActivity;
import com.selbetix.piaou.ui.event.EventDetailActivity;
import com.selbetix.piaou.ui.event.EventListActivity;
import com.selbetix.piaou.ui.event.EventStateActivity;
import com.selbetix.piaou.ui.event.InvitationCardActivity;
import com.selbetix.piaou.ui.event.SimpleUserListActivity;
import com.selbetix.piaou.ui.friend.ContactsActivity;
import com.selbetix.piaou.ui.friend.CountryUserActivity;
import com.selbetix.piaou.ui.friend.CreateGroupActivity;
import com.selbetix.piaou.ui.friend.FilterContactsActivity;
import com.selbetix.piaou.ui.friend.GroupAddUserActivity;
import com.selbetix.piaou.ui.friend.GroupDelUserActivity;
import com.selbetix.piaou.ui.friend.GroupListActivity;
import com.selbetix.piaou.ui.friend.NearbyUserActivity;
import com.selbetix.piaou.ui.friend.NewFriendsActivity;
import com.selbetix.piaou.ui.friend.NewGroupFriendsActivity;
import com.selbetix.piaou.ui.friend.PhoneContactsActivity;
import com.selbetix.piaou.ui.friend.SearchOptionActivity;
import com.selbetix.piaou.ui.fund.BillingInformationActivity;
import com.selbetix.piaou.ui.fund.EndorseInfoActivity;
import com.selbetix.piaou.ui.fund.FundDetailActivity;
import com.selbetix.piaou.ui.fund.FundListActivity;
import com.selbetix.piaou.ui.fund.FundResultActivity;
import com.selbetix.piaou.ui.fund.MyOfferBillActivity;
import com.selbetix.piaou.ui.fund.OfferBillDetailActivity;
import com.selbetix.piaou.ui.fund.OfferBillEvaluationActivity;
import com.selbetix.piaou.ui.fund.OfferBillListActivity;
import com.selbetix.piaou.ui.fund.PaymentVoucherActivity;
import com.selbetix.piaou.ui.fund.PersonalIncomeActivity;
import com.selbetix.piaou.ui.fund.TransOverviewActivity;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.main.WelcomeActivity;
import com.selbetix.piaou.ui.me.EditCompanyActivity;
import com.selbetix.piaou.ui.me.EditInfoActivity;
import com.selbetix.piaou.ui.me.EditPhoneActivity;
import com.selbetix.piaou.ui.moment.FeedContentActivity;
import com.selbetix.piaou.ui.moment.FeedDetailActivity;
import com.selbetix.piaou.ui.moment.FeedFilterActivity;
import com.selbetix.piaou.ui.moment.NewFeedActivity;
import com.selbetix.piaou.ui.moment.OtherCircleActivity;
import com.selbetix.piaou.ui.moment.UserDetailActivity;
import com.selbetix.piaou.ui.news.NewsListActivity;
import com.selbetix.piaou.ui.news.PreviewShareResultActivity;
import com.selbetix.piaou.ui.news.WlxActivity;
import com.selbetix.piaou.ui.purse.BankCardActivity;
import com.selbetix.piaou.ui.purse.BindCardPayActivity;
import com.selbetix.piaou.ui.purse.CreatePursePasswordActivity;
import com.selbetix.piaou.ui.purse.PayActivity;
import com.selbetix.piaou.ui.purse.PurseActivity;
import com.selbetix.piaou.ui.purse.PurseRecordActivity;
import com.selbetix.piaou.ui.purse.PurseRecordDetailActivity;
import com.selbetix.piaou.ui.purse.VerifyPayPasswordActivity;
import com.selbetix.piaou.ui.purse.WithdrawActivity;
import com.selbetix.piaou.ui.purse.alipay.AlipayActivity;
import com.selbetix.piaou.ui.purse.lianlianpay.LianLianPayActivity;
import com.selbetix.piaou.ui.purse.openpurse.NoOpenPurseActivity;
import com.selbetix.piaou.ui.purse.openpurse.SetPursePasswordActivity;
import com.selbetix.piaou.ui.setting.AboutActivity;
import com.selbetix.piaou.ui.setting.FeedbackActivity;
import com.selbetix.piaou.ui.setting.InvitationRecordActivity;
import com.selbetix.piaou.ui.setting.InvitationSummaryActivity;
import com.selbetix.piaou.ui.setting.MoreTollsActivity;
import com.selbetix.piaou.ui.setting.NotificationSettingActivity;
import com.selbetix.piaou.ui.setting.PiaoyouLogActivity;
import com.selbetix.piaou.ui.setting.ReleaseRecordActivity;
import com.selbetix.piaou.ui.setting.SelectedActivity;
import com.selbetix.piaou.ui.setting.SettingActivity;
import com.selbetix.piaou.ui.setting.ToolsActivity;
import com.selbetix.piaou.ui.tools.BankNumberSearchActivity;
import com.selbetix.piaou.ui.tools.BankNumberSearchResultActivity;
import com.selbetix.piaou.ui.tools.CalcAnnualCardActivity;
import com.selbetix.piaou.ui.tools.QRActivity;
import com.selbetix.piaou.ui.tools.ToolsCalculatorActivity;
import com.selbetix.piaou.ui.tools.ToolsQueryActivity;
import com.selbetix.piaou.ui.transaction.MyTransactionActivity;
import com.selbetix.piaou.ui.transaction.NewNoTicketTransactionActivity;
import com.selbetix.piaou.ui.transaction.NewTransactionActivity;
import com.selbetix.piaou.ui.transaction.NewTransactionDetailActivity;
import com.selbetix.piaou.ui.transaction.TransactionFilterActivity;
import com.selbetix.piaou.ui.transaction.TransactionSearchActivity;
import com.selbetix.piaou.ui.transaction.TransactionSearchResultActivity;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.ImagePair;
import com.selbetix.piaou.widget.citypicker.CityPickerActivity;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 页面跳转管理类
 */
public class ActivityLauncher {

    /**
     * Sends MainActivity the action code NewIntentCode.EXIT_APP plus two flags telling it whether
     * the exit follows a login on another device or an expired session id. It calls
     * context.startActivity itself instead of the private helper, so no slide transition is played
     * and any Context, Activity or not, is used as given.
     */
    public static void toExitApp(Context context, boolean loginAnotherDevice, boolean sidExpire) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(NewIntentCode.ACTION, NewIntentCode.EXIT_APP);
        intent.putExtra(ExtraCode.EXTRA_LOGIN_ANOTHER_DEVICE, loginAnotherDevice);
        intent.putExtra(ExtraCode.EXTRA_SID_EXPIRE, sidExpire);
        context.startActivity(intent);
    }

    public static void toMainActivity(Context context) {
        startActivity(context, new Intent(context, MainActivity.class));
    }

    /**
     * The url and group id go under the raw keys EXTRA_OPEN_URL and GROUP_ID rather than ExtraCode
     * constants, so MainActivity must read exactly these spellings; a null argument is stored as a
     * null extra.
     */
    public static void toMainActivity(Context context, String url, String groupId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("EXTRA_OPEN_URL", url);
        intent.putExtra("GROUP_ID", groupId);
        startActivity(context, intent);
    }

    /**
     * EXTRA_NEW_USER is a raw key while the second flag uses an ExtraCode constant, so a rename on
     * either side must be matched in MainActivity.
     */
    public static void toMainActivity(Context context, boolean newUser, boolean isFromWechat) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("EXTRA_NEW_USER", newUser);
        intent.putExtra(ExtraCode.EXTRA_IS_FROM_WECHAT, isFromWechat);
        startActivity(context, intent);
    }

    /**
     * Reuses MainActivity through the same NewIntentCode.ACTION extra that toExitApp uses, this
     * time with LAUNCH_COLLEGE, so MainActivity picks its behavior from that one extra. The intent
     * is started directly, with no null guard on the start and no slide transition.
     */
    public static void toCollageFragment(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(NewIntentCode.ACTION, NewIntentCode.LAUNCH_COLLEGE);
        context.startActivity(intent);
    }

    /**
     * Guards null before building the intent, then starts WelcomeActivity directly, without the
     * slide transition the helper would add.
     */
    public static void toWelcomeActivity(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    public static void toFundListActivity(Context context) {
        startActivity(context, new Intent(context, FundListActivity.class));
    }

    /**
     * Result launch through startActivityForResult(Context, ...), which casts the context to
     * Activity, so the caller's onActivityResult receives requestCode.
     */
    public static void toOtherCircleActivity(Context context, int requestCode) {
        startActivityForResult(context, new Intent(context, OtherCircleActivity.class), requestCode);
    }

    /**
     * Fragment form: the result is delivered to the fragment's own onActivityResult, and
     * fragment.getContext() builds the intent, so the fragment must be attached when this runs.
     */
    public static void toOtherCircleActivity(Fragment fragment, int requestCode) {
        startActivityForResult(fragment, new Intent(fragment.getContext(), OtherCircleActivity.class), requestCode);
    }

    /**
     * Passes the FeedDetailPage object itself under EXTRA_FEED_DETAIL_PAGE; the shared-element
     * overload uses the same key, so FeedDetailActivity reads one key for both entry paths.
     */
    public static void toFeedDetailActivity(Context context, FeedDetailPage data) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("EXTRA_FEED_DETAIL_PAGE", data);
        startActivity(context, intent);
    }

    /**
     * Shared-element variant: view1 and view2 are paired with the transition names shareView_img
     * and shareView_name, which must equal the transitionName of the matching views in
     * FeedDetailActivity for the morph to run. The extra flag=share marks this path, and the start
     * goes straight through the activity with the scene-transition bundle instead of the slide
     * helper.
     */
    public static void toFeedDetailActivity(Activity activity, View view1, View view2, FeedDetailPage data) {
        Intent intent = new Intent(activity, FeedDetailActivity.class);
        intent.putExtra("EXTRA_FEED_DETAIL_PAGE", data);
        intent.putExtra("flag", "share");
        activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create(view1, "shareView_img"), Pair.create(view2, "shareView_name")).toBundle());
    }

    public static void toInteractMessageActivity(Context context, boolean isAll) {
        Intent intent = new Intent(context, InteractMessageActivity.class);
        intent.putExtra(InteractMessageActivity.EXTRA_IS_ALL, isAll);
        startActivity(context, intent);
    }

    /**
     * The MomentType value goes under the key EXT_MOMENT_TYPE, spelled with EXT rather than EXTRA,
     * and the receiver must use that exact spelling.
     */
    public static void toNewFeedActivity(Context context, MomentType type) {
        Intent intent = new Intent(context, NewFeedActivity.class);
        intent.putExtra("EXT_MOMENT_TYPE", type);
        startActivity(context, intent);
    }

    public static void toShotVideoRecordingActivity(Context context) {
    }

    /**
     * The text is handed over under FeedContentActivity.EXTRA_CONTENT, the receiver's own
     * constant, so the key and its reader stay in one class.
     */
    public static void toFeedContentActivity(Context context, String content) {
        Intent intent = new Intent(context, FeedContentActivity.class);
        intent.putExtra(FeedContentActivity.EXTRA_CONTENT, content);
        startActivity(context, intent);
    }

    public static void toNewsListActivity(Context context) {
        startActivity(context, new Intent(context, NewsListActivity.class));
    }

    public static void toWlxActivity(Context context) {
        startActivity(context, new Intent(context, WlxActivity.class));
    }

    /**
     * The flag is stored under ExtraCode.EXTRA_IS_EVENT_MANAGE; the event-list link handled in
     * toInnerPageWithUrl always passes false.
     */
    public static void toEventListActivity(Context context, boolean isEventManage) {
        Intent intent = new Intent(context, EventListActivity.class);
        intent.putExtra(ExtraCode.EXTRA_IS_EVENT_MANAGE, isEventManage);
        startActivity(context, intent);
    }

    /**
     * amount is a long, so EventApplyActivity must read it with getLongExtra; a Bundle read of a
     * long value as an int returns the default instead.
     */
    public static void toEventApplyActivity(Context context, String id, long amount, String formText) {
        Intent intent = new Intent(context, EventApplyActivity.class);
        intent.putExtra(ExtraCode.EXTRA_EVENT_ID, id);
        intent.putExtra(ExtraCode.EXTRA_EVENT_FEE, amount);
        intent.putExtra(ExtraCode.EXTRA_APPLY_FORM_TEXT, formText);
        startActivity(context, intent);
    }

    /**
     * The event launchers share ExtraCode.EXTRA_EVENT_ID for the id, so the invitation card, apply
     * result, detail and state screens all read the same key.
     */
    public static void toInvitationCardActivity(Context context, String id) {
        Intent intent = new Intent(context, InvitationCardActivity.class);
        intent.putExtra(ExtraCode.EXTRA_EVENT_ID, id);
        startActivity(context, intent);
    }

    public static void toEventApplyResultActivity(Context context, String id) {
        Intent intent = new Intent(context, EventApplyResultActivity.class);
        intent.putExtra(ExtraCode.EXTRA_EVENT_ID, id);
        startActivity(context, intent);
    }

    public static void toEventDetailActivity(Context context, String id) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra(ExtraCode.EXTRA_EVENT_ID, id);
        startActivity(context, intent);
    }

    public static void toEventStateActivity(Context context, String id) {
        Intent intent = new Intent(context, EventStateActivity.class);
        intent.putExtra(ExtraCode.EXTRA_EVENT_ID, id);
        startActivity(context, intent);
    }

    /**
     * The Type enum travels as a Serializable extra under the raw key EXTRA_TYPE, while the id
     * uses ExtraCode.EXTRA_OBJECT_ID.
     */
    public static void toSimpleUserListActivity(Context context, SimpleUserListActivity.Type type, String id) {
        Intent intent = new Intent(context, SimpleUserListActivity.class);
        intent.putExtra(ExtraCode.EXTRA_OBJECT_ID, id);
        intent.putExtra("EXTRA_TYPE", type);
        startActivity(context, intent);
    }

    /**
     * groupId is a string and ownerId an int, under raw EXTRA_CHAT_GROUP_* keys; isHx is passed
     * through unchanged for GroupMembersActivity to read.
     */
    public static void toGroupMembersActivity(Context context, String groupId, int ownerId, boolean isHx) {
        Intent intent = new Intent(context, GroupMembersActivity.class);
        intent.putExtra("EXTRA_CHAT_GROUP_ID", groupId);
        intent.putExtra("EXTRA_CHAT_GROUP_OWNER_ID", ownerId);
        intent.putExtra("EXTRA_CHAT_GROUP_IS_HX", isHx);
        startActivity(context, intent);
    }

    /**
     * The search mode goes under ExtraCode.EXTRA_KEYWORDS. overridePendingTransition(0, 0) right
     * after the start turns both the enter and exit animations off, so the search screen appears
     * without the slide the helper would add.
     */
    public static void toMessageSearchActivity(Activity activity, String conversationId, String mode) {
        Intent intent = new Intent(activity, MessageSearchActivity.class);
        intent.putExtra(ExtraCode.EXTRA_CONVERSATION_ID, conversationId);
        intent.putExtra(ExtraCode.EXTRA_KEYWORDS, mode);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public static void toFeedbackActivity(Context context) {
        startActivity(context, new Intent(context, FeedbackActivity.class));
    }

    public static void toSettingActivity(Context context) {
        startActivity(context, new Intent(context, SettingActivity.class));
    }

    public static void toNotificationSettingActivity(Context context) {
        startActivity(context, new Intent(context, NotificationSettingActivity.class));
    }

    public static void toEditInfoActivity(Context context) {
        startActivity(context, new Intent(context, EditInfoActivity.class));
    }

    public static void toMyCollectionActivity(Context context) {
        startActivity(context, new Intent(context, MyCollectionActivity.class));
    }

    /**
     * Result launch, so context must be an Activity. The conversation type is the chat SDK's enum,
     * stored as a Serializable extra next to the conversation id.
     */
    public static void toNewRedrwdActivity(Context context, String conversationId, EMConversation.EMConversationType conversationType, int requestCode) {
        Intent intent = new Intent(context, NewRedrwdActivity.class);
        intent.putExtra(ExtraCode.EXTRA_CONVERSATION_TYPE, conversationType);
        intent.putExtra(ExtraCode.EXTRA_CONVERSATION_ID, conversationId);
        startActivityForResult(context, intent, requestCode);
    }

    /**
     * Builds the detail screen from the message alone. Any of three lookups can stop the launch
     * silently: a null message, a message whose body Utils.parseMessageRedrwdBody cannot turn into
     * a MessageRedrwdBody, or no owner found by ContactUtils.getMessageOwner. On success it copies
     * into extras the body's id and content, the owner's display name and profile, the message's
     * chat type and hasExpired.
     */
    public static void toRedrwdDetailActivity(Context context, EMMessage message, boolean hasExpired) {
        if (message == null) {
            return;
        }
        MessageRedrwdBody body = Utils.parseMessageRedrwdBody(message);
        if (body == null) {
            return;
        }
        UserInfo userInfo = ContactUtils.getMessageOwner(message);
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(context, RedrwdDetailActivity.class);
        intent.putExtra(ExtraCode.EXTRA_REDRWD_ID, body.getId());
        intent.putExtra(ExtraCode.EXTRA_REDRWD_TEXT, body.getContent());
        intent.putExtra(ExtraCode.EXTRA_USER_NAME, ContactUtils.getContactName(userInfo));
        intent.putExtra(ExtraCode.EXTRA_USER_AVATAR, userInfo.getProfile());
        intent.putExtra(ExtraCode.EXTRA_CHAT_TYPE, message.getChatType());
        intent.putExtra(ExtraCode.EXTRA_HAS_EXPIRED, hasExpired);
        startActivity(context, intent);
    }

    public static void toEditCompanyActivity(Context context) {
        startActivity(context, new Intent(context, EditCompanyActivity.class));
    }

    public static void toAboutActivity(Context context) {
        startActivity(context, new Intent(context, AboutActivity.class));
    }

    public static void toPurseActivity(Context context) {
        startActivity(context, new Intent(context, PurseActivity.class));
    }

    public static void toAnnualCardActivity(Context context) {
        startActivity(context, new Intent(context, AnnualCardActivity.class));
    }

    public static void toCalcAnnualCardActivity(Context context, int payAmount) {
        startActivityForResult(context, new Intent(context, CalcAnnualCardActivity.class), payAmount);
    }

    /**
     * Clears the ATTEST unread count first, even when type turns out to be invalid and nothing
     * opens. Only 1, 2 and 3 are accepted: 2 goes to AttestIdentifyActivity, and 1 or 3 open
     * NewAttestActivity with the number under EXTRA_LEVEL. For example, type 3 opens
     * NewAttestActivity with EXTRA_LEVEL=3, while type 4 clears the count and returns.
     */
    public static void toNewAttestActivity(Context context, int type) {
        LatestMessageType.ATTEST.clearCount();
        if (type != 1
                && type != 2
                && type != 3) {
            return;
        }
        if (type == 2) {
            toAttestIdentityActivity(context);
            return;
        }
        Intent intent = new Intent(context, NewAttestActivity.class);
        intent.putExtra("EXTRA_LEVEL", type);
        startActivity(context, intent);
    }

    /**
     * Uses the same level routing as toNewAttestActivity, but adds EXTRA_STEP and leaves the
     * ATTEST unread count untouched. Level 2 drops the step, because the identity screen is opened
     * with no extras at all.
     */
    public static void toAttestActivityNew(Context context, int level , int step) {
        if (level != 1
                && level != 2
                && level != 3) {
            return;
        }
        if (level == 2) {
            toAttestIdentityActivity(context);
            return;
        }
        Intent intent = new Intent(context, NewAttestActivity.class);
        intent.putExtra("EXTRA_LEVEL", level);
        intent.putExtra("EXTRA_STEP", step);
        startActivity(context, intent);
    }

    private static void toAttestIdentityActivity(Context context) {
        startActivity(context, new Intent(context, AttestIdentifyActivity.class));
    }

    public static void toBaiduMapActivity(BaseActivity activity, int requestCode) {
        startActivityForResult(activity, new Intent(activity, BaiduMapActivity.class), requestCode);
    }

    /**
     * Delegates with false for EXTRA_IS_OPEN_BOUGHT_COURSE_LIST.
     */
    public static void toCourseListActivity(Context context) {
        toCourseListActivity(context, false);
    }

    public static void toCourseListActivity(Context context, boolean isOpenBoughtCourseList) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra("EXTRA_IS_OPEN_BOUGHT_COURSE_LIST", isOpenBoughtCourseList);
        startActivity(context, intent);
    }

    /**
     * Rejects an empty or null course id through Utils.isEmpty before delegating with the
     * interact-message flag false. Course links from toInnerPageWithUrl come through this
     * overload, so a link with no id opens nothing.
     */
    public static void toCourseDetailActivity(Context context, String courseId, String fromPage) {
        if (Utils.isEmpty(courseId)) {
            return;
        }
        toCourseDetailActivity(context, courseId, false, fromPage);
    }

    /**
     * No id check here. fromPage becomes EXTRA_COURSE_FROM_PAGE, for example app_boot_ads or
     * app_banner as chosen in toInnerPageWithUrl, and empty for most direct callers.
     */
    public static void toCourseDetailActivity(Context context, String courseId, boolean isComeFromInteractMessage, String fromPage) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(ExtraCode.EXTRA_COURSE_ID, courseId);
        intent.putExtra(ExtraCode.EXTRA_COURSE_FROM_PAGE, fromPage);
        intent.putExtra(CourseDetailActivity.EXTRA_COME_FROM_INTERACT_MESSAGE, isComeFromInteractMessage);
        startActivity(context, intent);
    }

    /**
     * EXTRA_GROUP_ID carries a string group id here, and the announcement, group code, join and
     * new-group-friends launchers use it the same way.
     */
    public static void toGroupChatSettingActivity(Context context, String groupId) {
        Intent intent = new Intent(context, GroupChatSettingActivity.class);
        intent.putExtra(ExtraCode.EXTRA_GROUP_ID, groupId);
        startActivity(context, intent);
    }

    /**
     * Carries two group identifiers of different types: the string hxGroupId under
     * EXTRA_HX_GROUP_ID and the long groupId under EXTRA_GROUP_ID, a key that holds a string in
     * the other group launchers. SetGroupNameActivity must therefore read it with getLongExtra.
     */
    public static void toSetGroupNameActivity(Context context, String hxGroupId, long groupId, String groupName, int createGroupId) {
        Intent intent = new Intent(context, SetGroupNameActivity.class);
        intent.putExtra(ExtraCode.EXTRA_HX_GROUP_ID, hxGroupId);
        intent.putExtra(ExtraCode.EXTRA_GROUP_ID, groupId);
        intent.putExtra(ExtraCode.EXTRA_GROUP_NAME, groupName);
        intent.putExtra(ExtraCode.EXTRA_CREATE_GROUP_ID, createGroupId);
        startActivity(context, intent);
    }

    /**
     * The user id goes as an int under ExtraCode.EXTRA_USER_ID, the key the user and author detail
     * launchers also use.
     */
    public static void toChatSettingActivity(Context context, int userId) {
        Intent intent = new Intent(context, ChatSettingActivity.class);
        intent.putExtra(ExtraCode.EXTRA_USER_ID, userId);
        startActivity(context, intent);
    }

    public static void toGroupAnnouncementActivity(Context context, String groupId) {
        Intent intent = new Intent(context, GroupAnnouncementActivity.class);
        intent.putExtra(ExtraCode.EXTRA_GROUP_ID, groupId);
        startActivity(context, intent);
    }

    public static void toGroupZcodeActivity(Context context, String groupId, String groupName) {
        Intent intent = new Intent(context, GroupZcodeActivity.class);
        intent.putExtra(ExtraCode.EXTRA_GROUP_ID, groupId);
        intent.putExtra(ExtraCode.EXTRA_GROUP_NAME, groupName);
        startActivity(context, intent);
    }

    public static void toApplyJoinGroupActivity(Context context, String groupId) {
        Intent intent = new Intent(context, ApplyJoinGroupActivity.class);
        intent.putExtra(ExtraCode.EXTRA_GROUP_ID, groupId);
        startActivity(context, intent);
    }

    public static void toPhraseActivity(Context context) {
        startActivity(context, new Intent(context, PhraseActivity.class));
    }

    public static void toInvitationStrategyActivity(Context context) {
        startActivity(context, new Intent(context, InvitationSummaryActivity.class));
    }

    /**
     * A null data object still opens the record screen, just without EXTRA_IS_ACTIVE and
     * EXTRA_INVITE_CODE, so the receiver sees their defaults.
     */
    public static void toInvitationRecordActivity(Context context, InvitationSummaryResult.Data data) {
        Intent intent = new Intent(context, InvitationRecordActivity.class);
        if (data != null) {
            intent.putExtra("EXTRA_IS_ACTIVE", data.is_active);
            intent.putExtra("EXTRA_INVITE_CODE", data.invite_code);
        }
        startActivity(context, intent);
    }

    /**
     * Only the invite code is forwarded; with null data the screen opens without it.
     */
    public static void toReleaseRecordActivity(Context context, InvitationSummaryResult.Data data) {
        Intent intent = new Intent(context, ReleaseRecordActivity.class);
        if (data != null) {
            intent.putExtra("EXTRA_INVITE_CODE", data.invite_code);
        }
        startActivity(context, intent);
    }

    /**
     * Opens the system chooser for any openable file type. The ActivityNotFoundException catch
     * shows a toast when no app can take ACTION_GET_CONTENT, and a chosen file comes back to the
     * context's onActivityResult under requestCode.
     */
    public static void selectFile(Activity context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(context, Intent.createChooser(intent, "Select a File to Upload"), requestCode);
        } catch (ActivityNotFoundException ex) {
            UITools.showToast(context, "Please install a File Manager.");
        }
    }

    public static void toShowNormalFileActivity(Context context, EMFileMessageBody msgbody) {
        startActivity(context, new Intent(context, ShowNormalFileActivity.class).putExtra("msgbody", msgbody));
    }

    @Deprecated
    public static void toPayActivity(Context context, String module, String token, double amount, ArrayList<Card> cards, BidInfo bidInfo, int requestCode) {
    }

    /**
     * Multi-image picker through the Boxing library's BoxingActivity: the camera entry is shown, a
     * placeholder drawable is set and selection is capped at 6 images. Results arrive in the
     * activity's onActivityResult under requestCode.
     */
    public static void toSelectMultiImageActivity(BaseActivity activity, int requestCode) {
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.icon_ablum_camera)
                .withMediaPlaceHolderRes(R.drawable.icon_default)
                .needCamera(R.drawable.icon_ablum_camera)
                .withMaxCount(6);
        Boxing.of(config).withIntent(activity, BoxingActivity.class).start(activity, requestCode);
    }

    /**
     * Single image for chat: the same camera and placeholder settings as the other pickers, plus
     * needGif so animated images can be picked. No crop is configured.
     */
    public static void toSelectChatImageActivity(BaseActivity activity, int requestCode) {
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.icon_ablum_camera)
                .needGif()
                .withMediaPlaceHolderRes(R.drawable.icon_default);
        Boxing.of(config).withIntent(activity, BoxingActivity.class).start(activity, requestCode);
    }

    /**
     * Single image pick with neither crop nor the GIF option.
     */
    public static void toSelectSingleImageActivity(BaseActivity activity, int requestCode) {
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.icon_ablum_camera)
                .withMediaPlaceHolderRes(R.drawable.icon_default);
        Boxing.of(config).withIntent(activity, BoxingActivity.class).start(activity, requestCode);
    }

    /**
     * Crops to a 592:320 aspect ratio, a wide frame, through toSelectAndCropActivity.
     */
    public static void toSelectLiveCoverActivity(Activity activity, int requestCode) {
        toSelectAndCropActivity(activity, 592, 320, requestCode);
    }

    /**
     * Passes a file path string under ExtraCode.EXTRA_PATH.
     */
    public static void toChatGifActivity(Context context, String path) {
        Intent intent = new Intent(context, ChatGifActivity.class);
        intent.putExtra(ExtraCode.EXTRA_PATH, path);
        startActivity(context, intent);
    }

    /**
     * Square 300:300 crop ratio through the shared crop launcher.
     */
    public static void toSelectAvatarActivity(Activity activity, int requestCode) {
        toSelectAndCropActivity(activity, 300, 300, requestCode);
    }

    /**
     * Needs the Boxing cache directory for the crop output; when BoxingFileHelper returns an empty
     * path, a toast with R.string.boxing_storage_deny is shown and nothing launches.
     */
    public static void toSelectAndCropActivity(Activity activity, int aspectRateX, int aspectRateY, int requestCode) {
        String path = BoxingFileHelper.getCacheDir(activity);
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(activity, R.string.boxing_storage_deny, Toast.LENGTH_SHORT).show();
            return;
        }

        // The crop output is a file: Uri inside that directory, named by the current time in
        // milliseconds, so a call at 123456789 ms writes 123456789.png. Locale.US keeps the digits
        // ASCII whatever the device locale.
        Uri uri = new Uri.Builder()
                .scheme("file")
                .appendPath(path)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                .build();

        // The crop option carries the output Uri and the requested aspect ratio; the picker and
        // cropper report back to the activity under requestCode.
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.icon_ablum_camera)
                .withCropOption(new BoxingCropOption(uri).aspectRatio(aspectRateX, aspectRateY))
                .withMediaPlaceHolderRes(R.drawable.icon_default);
        Boxing.of(config).withIntent(activity, BoxingActivity.class).start(activity, requestCode);
    }

    /**
     * Delegates with an empty request page tag.
     */
    public static void toQRActivity(Context context) {
        toQRActivity(context, "");
    }

    /**
     * context must be an Activity when the camera permission is missing, because the dialog call
     * casts it. With the permission present, the tag is stored under EXTRA_REQUEST_PAGE_TAG for
     * QRActivity.
     */
    public static void toQRActivity(Context context, String requestPageTag) {
        // scanning needs the camera permission
        if (Utils.lacksPermission(context, "android.permission.CAMERA")) {
            // Shows the permission dialog with a fixed prompt and returns; the scanner is not
            // opened after the permission is granted unless this method runs again.
            PuAlertDialog.showPermissionsDialog((Activity) context, "扫码前请打开您的相机权限", new String[]{"android.permission.CAMERA"});
            return;
        }
        Intent intent = new Intent(context, QRActivity.class);
        intent.putExtra("EXTRA_REQUEST_PAGE_TAG", requestPageTag);
        startActivity(context, intent);
    }

    /**
     * Passes the image body's local path, secret and remote url as three string extras along with
     * the message id, not the body object. A null body opens nothing. The context is cast to
     * Activity for the fade transition, and the start goes straight through the context, bypassing
     * the slide helper.
     */
    public static void toShowChatImageActivity(Context context, String messageId, EMImageMessageBody imgBody) {
        if (imgBody == null) {
            return;
        }
        Intent intent = new Intent(context, ShowChatImageActivity.class);
        intent.putExtra("EXTRA_MESSAGE_ID", messageId);
        intent.putExtra("EXTRA_LOCAL_FILE_PATH", imgBody.getLocalUrl());
        intent.putExtra("EXTRA_SECRET", imgBody.getSecret());
        intent.putExtra("EXTRA_REMOTE_PATH", imgBody.getRemoteUrl());
        ((Activity) context).overridePendingTransition(R.anim.fade_left_in, R.anim.fade_left_out);
        context.startActivity(intent);
    }

    /**
     * Video counterpart: the same three string extras read from the video body, no message id, and
     * the standard slide helper.
     */
    public static void toShowChatVideoActivity(Context context, EMVideoMessageBody videoBody) {
        if (videoBody == null) {
            return;
        }
        Intent intent = new Intent(context, ShowChatVideoActivity.class);
        intent.putExtra("EXTRA_LOCAL_FILE_PATH", videoBody.getLocalUrl());
        intent.putExtra("EXTRA_SECRET", videoBody.getSecret());
        intent.putExtra("EXTRA_REMOTE_PATH", videoBody.getRemoteUrl());
        startActivity(context, intent);
    }

    public static void toShortVideoPlayingActivity(Context context, String path, String videoName, String videoContent, int playIndex, boolean isMute) {
    }

    public static void toPhoneContactsActivity(Context context) {
        startActivity(context, new Intent(context, PhoneContactsActivity.class));
    }

    /**
     * type must be non-null because its code field is read; the screen receives type.code under
     * EXTRA_TYPE rather than the enum.
     */
    public static void toModifyPasswordActivity1(Context context, ModifyPasswordType type) {
        Intent intent = new Intent(context, ModifyPasswordActivity1.class);
        intent.putExtra("EXTRA_TYPE", type.code);
        startActivity(context, intent);
    }

    /**
     * Second step of the same flow: repeats type.code under EXTRA_TYPE and forwards the phone
     * number, captcha and verify sid unchanged.
     */
    public static void toModifyPasswordActivity2(Context context, ModifyPasswordType type, String phoneNumber, String captcha, String verifySid) {
        Intent intent = new Intent(context, ModifyPasswordActivity2.class);
        intent.putExtra("EXTRA_TYPE", type.code);
        intent.putExtra("EXTRA_PHONE", phoneNumber);
        intent.putExtra("EXTRA_CAPTCHA", captcha);
        intent.putExtra("EXTRA_VERIFY_SID", verifySid);
        startActivity(context, intent);
    }

    public static void toEditPhoneActivity(Context context) {
        startActivity(context, new Intent(context, EditPhoneActivity.class));
    }

    public static void toUserDetailActivity(Context context, int userId, String userName, String profile) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra(ExtraCode.EXTRA_USER_ID, userId);
        intent.putExtra(ExtraCode.EXTRA_USER_NAME, userName);
        startActivity(context, intent);
    }

    public static void toSelectedActivity(Context context) {
        startActivity(context, new Intent(context, SelectedActivity.class));
    }

    public static void toToolsActivity(Context context) {
        startActivity(context, new Intent(context, ToolsActivity.class));
    }

    public static void toToolsCalculatorActivity(Context context) {
        startActivity(context, new Intent(context, ToolsCalculatorActivity.class));
    }

    /**
     * Prefills the calculator: endDate goes under endTime and money as a double under billValue.
     */
    public static void toToolsCalculatorActivity(Context context, String endDate, double money) {
        Intent intent = new Intent(context, ToolsCalculatorActivity.class);
        intent.putExtra("endTime", endDate);
        intent.putExtra("billValue", money);
        startActivity(context, intent);
    }

    public static void toToolsQueryActivity(Context context) {
        startActivity(context, new Intent(context, ToolsQueryActivity.class));
    }

    public static void toCustomerListActivity(Context context) {
        startActivity(context, new Intent(context, CrmCustomerListActivity.class));
    }

    /**
     * With a PjtRoleInfo, it first stores tty as the welcome redirection in CommonPreferences,
     * then builds the url by appending ?sid= and &uid= from BaseApplication to bean.getUrl(), and
     * passes the bean's title. Without one, it passes fixed url and title strings and leaves the
     * preference unchanged.
     */
    public static void toTtyActivity(Context context, PjtRoleInfo bean) {
        Intent intent = new Intent(context, TtyActivity.class);
        if (bean != null) {
            CommonPreferences.getInstance().setWelcomeRedirection("tty");
            intent.putExtra("EXTRA_URL", bean.getUrl() + "?sid=" + BaseApplication.sid() + "&uid=" + BaseApplication.uidStr());
            intent.putExtra("EXTRA_TITLE", bean.getTitle());
        } else {
            intent.putExtra("EXTRA_URL", "url");
            intent.putExtra("EXTRA_TITLE", "天添益");
        }
        startActivity(context, intent);
    }

    /**
     * id names the status record to highlight, under EXTRA_HEIGHT_LIGHT_STATUS_RECORD_ID; both it
     * and customer are stored as given, null included.
     */
    public static void toCrmStatusRecordListActivity(Context context, Customer customer, String id) {
        Intent intent = new Intent(context, CrmStatusRecordListActivity.class);
        intent.putExtra(ExtraCode.EXTRA_CUSTOMER, customer);
        intent.putExtra(ExtraCode.EXTRA_HEIGHT_LIGHT_STATUS_RECORD_ID, id);
        startActivity(context, intent);
    }

    /**
     * Id-only entry: sends 0 as EXTRA_LATEST_STATUS.
     */
    public static void toCrmAddStatusRecordActivity(Context context, String id) {
        toCrmAddStatusRecordActivity(context, id, 0);
    }

    /**
     * Reads both id and status from customer, which must be non-null.
     */
    public static void toCrmAddStatusRecordActivity(Context context, Customer customer) {
        toCrmAddStatusRecordActivity(context, customer.getId(), customer.getStatus());
    }

    private static void toCrmAddStatusRecordActivity(Context context, String id, int status) {
        Intent intent = new Intent(context, CrmAddStatusRecordActivity.class);
        intent.putExtra(ExtraCode.EXTRA_CUSTOMER_ID, id);
        intent.putExtra(ExtraCode.EXTRA_LATEST_STATUS, status);
        startActivity(context, intent);
    }

    public static void toCrmModifyCustomerInfoActivity(Context context, Customer customer) {
        Intent intent = new Intent(context, CrmModifyCustomerInfoActivity.class);
        intent.putExtra(ExtraCode.EXTRA_CUSTOMER, customer);
        startActivity(context, intent);
    }

    public static void toPerfectInformationActivity(Context context) {
        startActivity(context, new Intent(context, PerfectInformationActivity.class));
    }

    /**
     * The method takes isCompany before isNewUser, and the extras are keyed ExtraCode.IS_COMPANY
     * and the raw EXTRA_NEW_USER.
     */
    public static void toRegisterCertificationActivity(Context context, boolean isCompany, boolean isNewUser) {
        Intent intent = new Intent(context, RegisterCertificationActivity.class);
        intent.putExtra("EXTRA_NEW_USER", isNewUser);
        intent.putExtra(ExtraCode.IS_COMPANY, isCompany);
        startActivity(context, intent);
    }

    public static void toRegisterSuccessActivity(Context context, boolean isCompany, boolean isNewUser) {
        Intent intent = new Intent(context, RegisterSuccessActivity.class);
        intent.putExtra(ExtraCode.IS_COMPANY, isCompany);
        intent.putExtra("EXTRA_NEW_USER", isNewUser);
        startActivity(context, intent);
    }

    public static void toCompanyInformationActivity(Context context, boolean isNewUser) {
        Intent intent = new Intent(context, CompanyInformationActivity.class);
        intent.putExtra("EXTRA_NEW_USER", isNewUser);
        startActivity(context, intent);
    }

    public static void toSearchOptionActivity(Context context) {
        startActivity(context, new Intent(context, SearchOptionActivity.class));
    }

    public static void toBankNumberSearchActivity(Context context) {
        startActivity(context, new Intent(context, BankNumberSearchActivity.class));
    }

    public static void toBankNumberSearchResultActivity(Context context, String name, String number) {
        Intent intent = new Intent(context, BankNumberSearchResultActivity.class);
        intent.putExtra("EXTRA_BANK_NAME", name);
        intent.putExtra("EXTRA_BANK_NUMBER", number);
        startActivity(context, intent);
    }

    public static void toMoreTollsActivity(Context context) {
        startActivity(context, new Intent(context, MoreTollsActivity.class));
    }

    public static void toNearbyUserActivity(Context context) {
        startActivity(context, new Intent(context, NearbyUserActivity.class));
    }

    public static void toCountryUserActivity(Context context) {
        startActivity(context, new Intent(context, CountryUserActivity.class));
    }

    public static void toPuHelperActivity(Context context) {
        startActivity(context, new Intent(context, PuHelperActivity.class));
    }

    /**
     * Convenience form with chat-image mode off.
     */
    public static void toBrowseImageActivity(Context context, ArrayList<ImagePair> pairs, int currentSelect) {
        toBrowseImageActivity(context, pairs, currentSelect, false);
    }

    /**
     * Wraps one item in a new list and opens it at index 0.
     */
    public static void toBrowseImageActivity(Context context, ImagePair bItem) {
        if (context == null) {
            return;
        }
        ArrayList<ImagePair> pairs = new ArrayList<>();
        pairs.add(bItem);
        toBrowseImageActivity(context, pairs, 0);
    }

    /**
     * A null context and an empty or null list both open nothing. currentSelect is passed
     * unchecked, so the receiver gets whatever index the caller gave. context must be an Activity:
     * after the start it is cast to Activity to apply the image-browser transition.
     */
    public static void toBrowseImageActivity(Context context, ArrayList<ImagePair> pairs, int currentSelect, boolean showChatImage) {
        if (context == null) {
            return;
        }
        if (Utils.isEmpty(pairs)) {
            return;
        }
        Intent intent = new Intent(context, BrowseImageActivity.class);
        intent.putParcelableArrayListExtra("EXTRA_IMAGE_PAIRS", pairs);
        intent.putExtra("EXTRA_CURRENT_SELECT", currentSelect);
        intent.putExtra("EXTRA_SHOW_CHAT_IMAGE", showChatImage);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.image_browser_in, R.anim.image_browser_out);
    }

    public static void toNewNoTicketTransactionActivity(Context context) {
        startActivity(context, new Intent(context, NewNoTicketTransactionActivity.class));
    }

    public static void toNewTransactionActivity(Context context) {
        startActivity(context, new Intent(context, NewTransactionActivity.class));
    }

    /**
     * Edit entry: a null transaction opens nothing. A transaction without a bill image opens
     * NewNoTicketTransactionActivity and one with an image opens NewTransactionActivity; both get
     * it under NewTransactionActivity.EXTRA_MODIFY_TRANSACTION, so the no-ticket screen reads that
     * key too.
     */
    public static void toNewTransactionActivity(Context context, Transaction data) {
        if (data == null) {
            return;
        }
        Intent intent;
        if (Utils.isEmpty(data.getBillImage())) {
            intent = new Intent(context, NewNoTicketTransactionActivity.class);
        } else {
            intent = new Intent(context, NewTransactionActivity.class);
        }
        intent.putExtra(NewTransactionActivity.EXTRA_MODIFY_TRANSACTION, data);
        startActivity(context, intent);
    }

    /**
     * Single-id entry: an empty id stops here; otherwise it delegates with no id list, status 3,
     * page 0 and end time 0, so the list sent is just [id].
     */
    public static void toTransactionDetailActivity(Context context, String id, boolean isFromHome) {
        if (Utils.isEmpty(id)) {
            return;
        }
        toTransactionDetailActivity(context, null, id, 3, 0, 0, isFromHome);
    }

    /**
     * Re-checks id, then makes sure the id list is non-empty: a null list becomes a new list
     * holding only id, and an empty caller list gets id appended in place, which changes the
     * caller's list. For example ids=null, id="A" sends ["A"], while ids=["B","C"] is sent
     * unchanged even though it lacks id.
     */
    public static void toTransactionDetailActivity(Context context, ArrayList<String> ids, String id, int status, int currPage, long endTime, boolean fromHome) {
        if (Utils.isEmpty(id)) {
            return;
        }
        if (Utils.isEmpty(ids)) {
            if (ids == null) {
                ids = new ArrayList<>(1);
            }
            ids.add(id);
        }
        Intent intent = new Intent(context, NewTransactionDetailActivity.class);
        intent.putExtra(ExtraCode.EXTRA_TYPE, status);
        intent.putExtra(ExtraCode.EXTRA_CURR_PAGE, currPage);
        intent.putExtra(ExtraCode.EXTRA_LAST_DATA_CREATE_TIME, endTime);
        intent.putExtra(NewTransactionDetailActivity.EXTRA_TRANSACTION_ID, id);
        intent.putExtra(NewTransactionDetailActivity.EXTRA_IS_FROM_HOME_PAGE, fromHome);
        intent.putStringArrayListExtra(NewTransactionDetailActivity.EXTRA_TRANSACTION_ID_LIST, ids);
        startActivity(context, intent);
    }

    public static void toFeedFilterActivity(Context context) {
        startActivity(context, new Intent(context, FeedFilterActivity.class));
    }

    public static void toTransactionFilterActivity(Context context) {
        startActivity(context, new Intent(context, TransactionFilterActivity.class));
    }

    /**
     * Read-only path with no evaluation jump and no fund snapshot, so EXTRA_FUND_SNAPSHOT is
     * stored as null.
     */
    public static void toFundDetailActivity(Context context, String serino, boolean editable) {
        toFundDetailActivity(context, serino, editable, false, null);
    }

    /**
     * fundId goes under EXTRA_FUND_SERINO, and the snapshot may be null.
     */
    public static void toFundDetailActivity(Context context, String fundId, boolean editable, boolean toEvaluation, Fund fundSnapshot) {
        Intent intent = new Intent(context, FundDetailActivity.class);
        intent.putExtra(ExtraCode.EXTRA_FUND_SERINO, fundId);
        intent.putExtra(ExtraCode.EXTRA_EDITABLE, editable);
        intent.putExtra(ExtraCode.EXTRA_FUND_SNAPSHOT, fundSnapshot);
        intent.putExtra(FundDetailActivity.EXTRA_TO_EVALUATION, toEvaluation);
        startActivity(context, intent);
    }

    /**
     * Only null is rejected; an empty id still opens the result screen.
     */
    public static void toFundResultActivity(Context context, String id) {
        if (id == null) {
            return;
        }
        Intent intent = new Intent(context, FundResultActivity.class);
        intent.putExtra(ExtraCode.EXTRA_OFFER_BILL_ID, id);
        startActivity(context, intent);
    }

    public static void toOfferBillListActivity(Context context) {
        startActivity(context, new Intent(context, OfferBillListActivity.class));
    }

    public static void toOfferBillListActivity(Context context, boolean isFromFundList) {
        Intent intent = new Intent(context, OfferBillListActivity.class);
        intent.putExtra(OfferBillListActivity.EXTRA_IS_FROM_FUND_LIST, isFromFundList);
        startActivity(context, intent);
    }

    /**
     * An empty or null id opens nothing.
     */
    public static void toOfferBillDetailActivity(Context context, String offerBillId) {
        if (Utils.isEmpty(offerBillId)) {
            return;
        }
        Intent intent = new Intent(context, OfferBillDetailActivity.class);
        intent.putExtra(ExtraCode.EXTRA_OFFER_BILL_ID, offerBillId);
        startActivity(context, intent);
    }

    public static void toMyOfferBillActivity(Context context, String id) {
        Intent intent = new Intent(context, MyOfferBillActivity.class);
        intent.putExtra(ExtraCode.EXTRA_OFFER_BILL_ID, id);
        startActivity(context, intent);
    }

    /**
     * offerBill must be non-null because its id is read, and it also travels whole under
     * EXTRA_OFFER_BILL. The platform rate and rate type are added only when fund and its rate info
     * are both present; otherwise the receiver finds them absent.
     */
    public static void toBillingInformationActivity(Context context, OfferBill offerBill, Fund fund, boolean editable) {
        Intent intent = new Intent(context, BillingInformationActivity.class);
        intent.putExtra(ExtraCode.EXTRA_OFFER_BILL_ID, offerBill.getId());
        intent.putExtra(ExtraCode.EXTRA_EDITABLE, editable);
        intent.putExtra(ExtraCode.EXTRA_OFFER_BILL, offerBill);
        if (fund != null && fund.getRateInfo() != null) {
            intent.putExtra(BillingInformationActivity.EXTRA_FUND_PLATFORM_RATE, fund.getRateInfo().getRate());
            intent.putExtra(ExtraCode.EXTRA_FUND_RATE_TYPE, fund.getRateInfo().getType());
        }
        startActivity(context, intent);
    }

    public static void toOfferBillEvaluationActivity(Context context, String offerBillId, boolean editable) {
        Intent intent = new Intent(context, OfferBillEvaluationActivity.class);
        intent.putExtra(ExtraCode.EXTRA_OFFER_BILL_ID, offerBillId);
        intent.putExtra(ExtraCode.EXTRA_EDITABLE, editable);
        startActivity(context, intent);
    }

    public static void toPaymentVoucherActivity(Context context, String offerBillId, boolean editable) {
        Intent intent = new Intent(context, PaymentVoucherActivity.class);
        intent.putExtra(ExtraCode.EXTRA_OFFER_BILL_ID, offerBillId);
        intent.putExtra(ExtraCode.EXTRA_EDITABLE, editable);
        startActivity(context, intent);
    }

    /**
     * Copies three string fields of offerBill, which must be non-null. The fund's rate type and
     * serial number are added together, and only when fund and its rate info exist.
     */
    public static void toPersonalIncomeActivity(Context context, OfferBill offerBill, Fund fund) {
        Intent intent = new Intent(context, PersonalIncomeActivity.class);
        intent.putExtra(ExtraCode.EXTRA_OFFER_BILL_ID, offerBill.getId());
        intent.putExtra(ExtraCode.EXTRA_OFFER_BILL_SERINO, offerBill.getOfferBillSerino());
        intent.putExtra(ExtraCode.EXTRA_FUND_SHORT_NAME, offerBill.getFundShortName());
        if (fund != null && fund.getRateInfo() != null) {
            intent.putExtra(ExtraCode.EXTRA_FUND_RATE_TYPE, fund.getRateInfo().getType());
            intent.putExtra(ExtraCode.EXTRA_FUND_SERINO, fund.getSeriNo());
        }
        startActivity(context, intent);
    }

    /**
     * Same optional rate-type rule as the billing screen; otherwise only the offer bill id is
     * sent.
     */
    public static void toTransOverviewActivity(Context context, OfferBill offerBill, Fund fund) {
        Intent intent = new Intent(context, TransOverviewActivity.class);
        intent.putExtra(ExtraCode.EXTRA_OFFER_BILL_ID, offerBill.getId());
        if (fund != null && fund.getRateInfo() != null) {
            intent.putExtra(ExtraCode.EXTRA_FUND_RATE_TYPE, fund.getRateInfo().getType());
        }
        startActivity(context, intent);
    }

    public static void toEndorseInfoActivity(Context context, String id) {
        Intent intent = new Intent(context, EndorseInfoActivity.class);
        intent.putExtra(ExtraCode.EXTRA_OFFER_BILL_ID, id);
        startActivity(context, intent);
    }

    public static void toLoginActivity(Context context) {
        startActivity(context, new Intent(context, LoginActivity.class));
    }

    public static void toRegisterActivity(Context context) {
        startActivity(context, new Intent(context, RegisterActivity.class));
    }

    public static void toRegisterPersonalActivity(Context context) {
        startActivity(context, new Intent(context, RegisterPersonalActivity.class));
    }

    public static void toRegisterCompanyActivity(Context context) {
        startActivity(context, new Intent(context, RegisterCompanyActivity.class));
    }

    /**
     * Reuses LoginActivity rather than a separate screen, with a true boolean flag plus the phone
     * number and open id; toLoginActivity sends none of these extras.
     */
    public static void toSignInActivityFromWechat(Context context, String phoneNumber, String openId) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(ExtraCode.EXTRA_IS_FROM_WECHAT, true);
        intent.putExtra(ExtraCode.EXTRA_PHONE_NUMBER, phoneNumber);
        intent.putExtra(ExtraCode.EXTRA_OPEN_ID, openId);
        startActivity(context, intent);
    }

    public static void toSignInTwoActivity(Context context, String phone, boolean isFromWx) {
        Intent intent = new Intent(context, SignInTwoActivity.class);
        intent.putExtra(SignInTwoActivity.EXTRA_PHONE, phone);
        intent.putExtra(SignInTwoActivity.EXTRA_IS_NEW, isFromWx);
        startActivity(context, intent);
    }

    /**
     * The flag goes under the raw key EXTRA_IS_OPEN_SYSTEM_MESSAGE; the one-argument form sends
     * false.
     */
    public static void toMessageCenterActivity(Context context, boolean openSystemMsg) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra("EXTRA_IS_OPEN_SYSTEM_MESSAGE", openSystemMsg);
        startActivity(context, intent);
    }

    public static void toMessageCenterActivity(Context context) {
        toMessageCenterActivity(context, false);
    }

    /**
     * Clears the TRANSACTION_HELPER unread count before the start, so the count is reset even when
     * the helper skips a null context.
     */
    @Deprecated
    public static void toTransactionHelperActivity(Context context) {
        LatestMessageType.TRANSACTION_HELPER.clearCount();
        startActivity(context, new Intent(context, TransactionHelperActivity.class));
    }

    /**
     * Routes an in-app link string by marker. Each Constant.InnerLinkSchema value is tested with
     * contains in the order written, and the first match wins, so a schema holding two markers
     * follows the earlier branch. Each handled branch records a CommonStats event named tag plus a
     * fixed suffix, and a null tag becomes the text null in that name through string
     * concatenation. An empty or null schema does nothing.
     */
    public static void toInnerPageWithUrl(final Context context, String schema, String tag) {
        if (Utils.isEmpty(schema)) {
            return;
        }
        // Both fund-list markers are tested first and share the final branch.
        if (!schema.contains(Constant.InnerLinkSchema.TO_FUND_LIST)
            && !schema.contains(Constant.InnerLinkSchema.TO_FUND_LIST_NEW)) {
            // Live links open only when the context implements BaseContract.View, which
            // CommonModel.toCourseDetailOrLivePage takes; the stats event is recorded either way.
            if (schema.contains(Constant.InnerLinkSchema.TO_LIVE_PAGE)) {
                if (context instanceof BaseContract.View) {
                    // The id is everything after the last occurrence of the marker, so a schema
                    // ending in the marker followed by 42 yields 42, and any trailing query stays
                    // in the id.
                    String liveId = schema.substring(schema.lastIndexOf(Constant.InnerLinkSchema.TO_LIVE_PAGE)
                        + Constant.InnerLinkSchema.TO_LIVE_PAGE.length());
                    CommonModel.toCourseDetailOrLivePage((BaseContract.View) context, liveId, false, "");
                }
                CommonStats.stats(context, tag + "_直播");
            } else if (schema.contains(Constant.InnerLinkSchema.TO_COURSE_LIVE)) {
                if (context instanceof BaseContract.View) {
                    String liveId = schema.substring(schema.lastIndexOf(Constant.InnerLinkSchema.TO_COURSE_LIVE)
                        + Constant.InnerLinkSchema.TO_COURSE_LIVE.length());
                    CommonModel.toCourseDetailOrLivePage((BaseContract.View) context, liveId, false, "");
                }
                CommonStats.stats(context, tag + "_直播");
            } else if (schema.contains(Constant.InnerLinkSchema.TO_COLUMN_DETAIL)) {
                // column detail links open nothing
            } else if (schema.contains(Constant.InnerLinkSchema.TO_COURSE_DETAIL)) {
                // The course id is cut as for live links. fromPage comes from tag: the first of
                // three substrings found picks app_boot_ads, app_banner or app_helper_msg, and a
                // null or unmatched tag leaves it empty. An empty course id makes
                // toCourseDetailActivity open nothing, yet the stats event below is still sent.
                String courseId = schema.substring(schema.lastIndexOf(Constant.InnerLinkSchema.TO_COURSE_DETAIL)
                        + Constant.InnerLinkSchema.TO_COURSE_DETAIL.length());
                String fromPage = "";
                if (tag != null) {
                    if (tag.contains("欢迎页_广告")) {
                        fromPage = "app_boot_ads";
                    } else if (tag.contains("甩单_广告")) {
                        fromPage = "app_banner";
                    } else if (tag.contains("系统消息")) {
                        fromPage = "app_helper_msg";
                    }
                }
                toCourseDetailActivity(context, courseId, fromPage);
                CommonStats.stats(context, tag + "_课程详情");
            } else if (schema.contains(Constant.InnerLinkSchema.TO_COLUMN_LIST)) {
                // column list links open nothing
            } else if (schema.contains(Constant.InnerLinkSchema.TO_COLLEGE)) {
                // College links reuse MainActivity through toCollageFragment.
                toCollageFragment(context);
                CommonStats.stats(context, tag + "_商学院");
            } else if (schema.contains(Constant.InnerLinkSchema.TO_EVENT_DETAIL)) {
                // The event id is cut the same way; toEventDetailActivity does no empty check, so
                // a schema ending right at the marker opens the detail with an empty id.
                String id = schema.substring(schema.lastIndexOf(Constant.InnerLinkSchema.TO_EVENT_DETAIL)
                        + Constant.InnerLinkSchema.TO_EVENT_DETAIL.length());
                toEventDetailActivity(context, id);
                CommonStats.stats(context, tag + "_活动详情");
            } else if (schema.contains(Constant.InnerLinkSchema.TO_NEWS_LIST)) {
                toNewsListActivity(context);
                CommonStats.stats(context, tag + "_资讯列表");
            } else if (schema.contains(Constant.InnerLinkSchema.TO_EVENT_LIST)) {
                toEventListActivity(context, false);
                CommonStats.stats(context, tag + "_活动列表");
            } else if (schema.contains(Constant.InnerLinkSchema.TO_ANNUAL_CARD)) {
                toAnnualCardActivity(context);
                CommonStats.stats(context, tag + "_年卡");
            } else if (schema.contains(Constant.InnerLinkSchema.TO_CALCULATOR)) {
                toToolsCalculatorActivity(context);
                CommonStats.stats(context, tag + "_计算器");
            } else {
                // Any unmatched schema is treated as a url for BrowserActivity, which needs login
                // and gets the session appended when it is a server url. The stats event uses tag
                // alone and is recorded even when the browser does not open for a logged-out user.
                toBrowserActivity(context, schema);
                CommonStats.stats(context, tag);
            }
        } else {
            toFundListActivity(context);
            CommonStats.stats(context, tag + "_资金产品");
        }
    }

    /**
     * Defaults to no title.
     */
    public static void toBrowserActivity(Context context, String url) {
        toBrowserActivity(context, url, null);
    }

    /**
     * Defaults needLogin to true, so both the one- and two-argument forms need a logged-in user.
     */
    public static void toBrowserActivity(Context context, String url, String title) {
        toBrowserActivity(context, url, title, true);
    }

    /**
     * Returns silently when login is required and BaseApplication reports no successful login, or
     * when url is empty. The browser is started as a result launch with request code 0, so context
     * must be an Activity.
     */
    public static void toBrowserActivity(Context context, String url, String title, boolean needLogin) {
        if (needLogin && !BaseApplication.loginSuccess()) {
            return;
        }
        if (Utils.isEmpty(url)) {
            return;
        }
        startActivityForResult(context, buildBrowserIntent(context, url, title), 0);
    }

    /**
     * Ad pages skip every browser check: no login check, no empty-url check, and the url is passed
     * without session parameters.
     */
    public static void toAdBrowserActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, AdBrowserActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_URL", url);
        startActivity(context, intent);
    }

    /**
     * The fragment form always requires login. Its intent is built from fragment.getActivity(),
     * and the result returns to the fragment with request code 0.
     */
    public static void toBrowserActivity(Fragment fragment, String url, String title) {
        if (!BaseApplication.loginSuccess()) {
            return;
        }
        if (Utils.isEmpty(url)) {
            return;
        }
        startActivityForResult(fragment, buildBrowserIntent(fragment.getActivity(), url, title), 0);
    }

    /**
     * Shared by both toBrowserActivity forms. The title extra is set only when non-empty;
     * otherwise it is left absent.
     */
    private static Intent buildBrowserIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        if (Utils.isNotEmpty(title)) {
            intent.putExtra("EXTRA_TITLE", title);
        }
        // Only the app's own server is sent the session; an outside page opens as it is.
        String link = ServerApiUrl.isServerUrl(url)
                ? url + (url.contains("?") ? "&" : "?") + "sid=" + BaseApplication.sid() + "&uid=" + BaseApplication.uidStr() : url;
        // A server url with no ? becomes url?sid=S&uid=U, and one already holding a query such as
        // page?a=1 becomes page?a=1&sid=S&uid=U, with S and U read from BaseApplication when the
        // intent is built.
        intent.putExtra("EXTRA_URL", link);
        // The log records the url as passed in, without the session parameters added above.
        L.d("toBrowserActivity", url);
        return intent;
    }

    /**
     * Always appends ?sid= and &uid= to Constant.QA_URL, without the server check
     * buildBrowserIntent does, and sets a fixed title.
     */
    @Deprecated
    public static void toQABrowserActivity(Context context) {
        Intent intent = new Intent(context, QABrowserActivity.class);
        intent.putExtra("EXTRA_TITLE", "常见问题");
        String link = Constant.QA_URL + "?sid=" + BaseApplication.sid() + "&uid=" + BaseApplication.uidStr();
        intent.putExtra("EXTRA_URL", link);
        startActivity(context, intent);
    }

    /**
     * The url is passed unchanged: no login check, no empty check and no session parameters.
     */
    public static void toBrowserPayActivity(Context context, String url) {
        Intent intent = new Intent(context, BrowserPayActivity.class);
        intent.putExtra("EXTRA_URL", url);
        startActivity(context, intent);
    }

    public static void toContactsActivity(Context context) {
        startActivity(context, new Intent(context, ContactsActivity.class));
    }

    /**
     * Member ids go as an Integer list under GroupAddUserActivity.GROUP_NUMBER_IDS and the long
     * group id under GROUP_ID.
     */
    public static void toGroupAddUserActivity(Context context, ArrayList<Integer> list, long groupId) {
        Intent intent = new Intent(context, GroupAddUserActivity.class);
        intent.putIntegerArrayListExtra(GroupAddUserActivity.GROUP_NUMBER_IDS, list);
        intent.putExtra(GroupAddUserActivity.GROUP_ID, groupId);
        startActivity(context, intent);
    }

    /**
     * Uses GroupAddUserActivity's key names, so GroupDelUserActivity must read those same
     * constants.
     */
    public static void toGroupDelUserActivity(Context context, ArrayList<Integer> list, long groupId) {
        Intent intent = new Intent(context, GroupDelUserActivity.class);
        intent.putIntegerArrayListExtra(GroupAddUserActivity.GROUP_NUMBER_IDS, list);
        intent.putExtra(GroupAddUserActivity.GROUP_ID, groupId);
        startActivity(context, intent);
    }

    public static void toCreateGroupActivity(Context context) {
        startActivity(context, new Intent(context, CreateGroupActivity.class));
    }

    public static void toGroupListActivity(Context context) {
        startActivity(context, new Intent(context, GroupListActivity.class));
    }

    /**
     * Clears the NEW_FRIENDS unread count before opening.
     */
    public static void toNewFriendsActivity(Context context) {
        LatestMessageType.NEW_FRIENDS.clearCount();
        startActivity(context, new Intent(context, NewFriendsActivity.class));
    }

    public static void toFilterContactsActivity(Context context) {
        startActivity(context, new Intent(context, FilterContactsActivity.class));
    }

    public static void toRecommendUserActivity(Context context) {
        startActivity(context, new Intent(context, RecommendUserActivity.class));
    }

    public static void toMyTransactionActivity(Context context, boolean isByToastUserState) {
        Intent intent = new Intent(context, MyTransactionActivity.class);
        intent.putExtra("EXTRA_IS_TRANSACTION_MANAGE", isByToastUserState);
        startActivity(context, intent);
    }

    @Deprecated
    public static void toNoOpenPurseActivity(Context context) {
        toNoOpenPurseActivity(context, 0);
    }

    /**
     * The request code is sent twice, as the launch request code and as a requestCode extra, so
     * NoOpenPurseActivity can read it; the no-argument form uses 0.
     */
    @Deprecated
    public static void toNoOpenPurseActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, NoOpenPurseActivity.class);
        intent.putExtra("requestCode", requestCode);
        startActivityForResult(context, intent, requestCode);
    }

    @Deprecated
    public static void toSetPursePasswordActivity(Context context) {
    }

    /**
     * redirect goes under SetPursePasswordActivity.EXTRA_REDIRECT; this is a result launch, so
     * context must be an Activity.
     */
    @Deprecated
    public static void toSetPursePasswordActivity(Context context, String redirect, int requestCode) {
        Intent intent = new Intent(context, SetPursePasswordActivity.class);
        intent.putExtra(SetPursePasswordActivity.EXTRA_REDIRECT, redirect);
        startActivityForResult(context, intent, requestCode);
    }

    public static void toCreatePursePasswordActivity(Context context, int requestCode) {
        startActivityForResult(context, new Intent(context, CreatePursePasswordActivity.class), requestCode);
    }

    /**
     * Defaults the conversation type to EMConversationType.Chat.
     */
    public static void toChatActivity(Context context, String conversationId) {
        toChatActivity(context, conversationId, EMConversation.EMConversationType.Chat);
    }

    /**
     * setFlags replaces any flags with FLAG_ACTIVITY_CLEAR_TOP: when a ChatActivity is already in
     * the task, the activities above it are finished and the chat screen comes to the top with
     * this intent, so chat screens do not stack.
     */
    public static void toChatActivity(Context context, String conversationId, EMConversation.EMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("EXTRA_CONVERSATION_ID", conversationId);
        intent.putExtra("EXTRA_CONVERSATION_TYPE", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(context, intent);
    }

    public static void toTransactionSearchActivity(Context context) {
        startActivity(context, new Intent(context, TransactionSearchActivity.class));
    }

    public static void toTransactionSearchResultActivity(Context context) {
        startActivity(context, new Intent(context, TransactionSearchResultActivity.class));
    }

    /**
     * Result launch done inline: a null context returns early, the context is cast to Activity
     * directly, and no slide transition is played. The amount is a long under
     * PayActivity.EXTRA_PAY_AMOUNT, the same key toPayActivity uses.
     */
    public static void toVerifyPayPasswordActivity(Context context, long amount, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VerifyPayPasswordActivity.class);
        intent.putExtra(PayActivity.EXTRA_PAY_AMOUNT, amount);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Result launch carrying the password, the double amount, the type and the tid under
     * BindCardPayActivity's own keys.
     */
    public static void toBindCardPayActivity(Context context, String password, double _bindMoney, String tid, int type, int requestCode) {
        Intent intent = new Intent(context, BindCardPayActivity.class);
        intent.putExtra(BindCardPayActivity.EXTRA_PASSWORD, password);
        intent.putExtra(BindCardPayActivity.EXTRA_SPECIFIED_MONEY, _bindMoney);
        intent.putExtra(BindCardPayActivity.EXTRA_TYPE, type);
        intent.putExtra(BindCardPayActivity.EXTRA_TID, tid);
        startActivityForResult(context, intent, requestCode);
    }

    public static void toPurseRecordDetailActivity(Context context, PurseRecord data) {
        Intent intent = new Intent(context, PurseRecordDetailActivity.class);
        intent.putExtra(PurseRecordDetailActivity.EXTRA_PURSE_RECORD, data);
        startActivity(context, intent);
    }

    /**
     * A null card list is replaced by an empty one, so WithdrawActivity gets a list either way;
     * the balance is a double under EXTRA_BALANCE.
     */
    public static void toWithdrawActivity2(Context context, double _maxWithdrawCapitalAmount, ArrayList<Card> cards0) {
        ArrayList<Card> cards = cards0;
        if (cards == null) {
            cards = new ArrayList<>();
        }
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra(WithdrawActivity.EXTRA_CARDS, cards);
        intent.putExtra(WithdrawActivity.EXTRA_BALANCE, _maxWithdrawCapitalAmount);
        startActivity(context, intent);
    }

    public static void toPurseRecordActivity(Context context) {
        startActivity(context, new Intent(context, PurseRecordActivity.class));
    }

    /**
     * Applies the same null-to-empty rule to the card list.
     */
    public static void toCardActivity(Context context, ArrayList<Card> cards0) {
        Intent intent = new Intent(context, BankCardActivity.class);
        ArrayList<Card> list = cards0;
        if (list == null) {
            list = new ArrayList<>();
        }
        intent.putExtra(BankCardActivity.EXTRA_CARDS, list);
        startActivity(context, intent);
    }

    /**
     * Result launch with the order id and the long amount under PayActivity keys; context must be
     * an Activity.
     */
    public static void toPayActivity(Context context, String orderId, long amount, int requestCode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_PAY_ORDER_ID, orderId);
        intent.putExtra(PayActivity.EXTRA_PAY_AMOUNT, amount);
        startActivityForResult(context, intent, requestCode);
    }

    /**
     * Result launch passing the pay info string as given.
     */
    public static void toAlipayActivity(Context context, String payInfo, int requestCode) {
        Intent intent = new Intent(context, AlipayActivity.class);
        intent.putExtra(AlipayActivity.EXTRA_PAY_INFO, payInfo);
        startActivityForResult(context, intent, requestCode);
    }

    /**
     * Result launch passing the GeneratePaySignature object whole.
     */
    public static void toLianLianPayActivity(Context context, GeneratePaySignature generatePaySignature, int requestCode) {
        Intent intent = new Intent(context, LianLianPayActivity.class);
        intent.putExtra(LianLianPayActivity.EXTRA_GENERATE_PAY_SIGNATURE, generatePaySignature);
        startActivityForResult(context, intent, requestCode);
    }

    @Deprecated
    public static void toCityPickerActivity(Context context, int requestCode) {
        startActivityForResult(context, new Intent(context, CityPickerActivity.class), requestCode);
    }

    public static void toPreviewShareResultActivity(Context context) {
        startActivity(context, new Intent(context, PreviewShareResultActivity.class));
    }

    public static void toLivePushActivity(Context context, LiveParam liveParam) {
        toLivePushActivity(context, liveParam, false);
    }

    /**
     * isContinue is stored as EXTRA_ALLOW_USE_MOBILE_DATA, and the two-argument form sends false.
     */
    public static void toLivePushActivity(Context context, LiveParam liveParam, boolean isContinue) {
        Intent intent = new Intent(context, LivePushActivity.class);
        intent.putExtra("EXTRA_LIVE_PARAM", liveParam);
        intent.putExtra("EXTRA_ALLOW_USE_MOBILE_DATA", isContinue);
        startActivity(context, intent);
    }

    public static void toLivePullActivity(Context context, LiveParam liveParam) {
        toLivePullActivity(context, liveParam, false);
    }

    /**
     * The pull side mirrors the push launcher, with the same keys and the same false default.
     */
    public static void toLivePullActivity(Context context, LiveParam liveParam, boolean isContinue) {
        Intent intent = new Intent(context, LivePullActivity.class);
        intent.putExtra("EXTRA_LIVE_PARAM", liveParam);
        intent.putExtra("EXTRA_ALLOW_USE_MOBILE_DATA", isContinue);
        startActivity(context, intent);
    }

    public static void toNewColumnActivity(Context context) {
        startActivity(context, new Intent(context, NewColumnActivity.class));
    }

    public static void toColumnListActivity(Context context) {
        startActivity(context, new Intent(context, ColumnListActivity.class));
    }

    @Deprecated
    public static void toColumnCollectionActivity(Context context) {
        startActivity(context, new Intent(context, ColumnCollectionActivity.class));
    }

    /**
     * Article form of a course: the id and fromPage go under the same keys as
     * toCourseDetailActivity, with no empty-id check.
     */
    public static void toCourseArticleActivity(Context context, String courseId, String fromPage) {
        Intent intent = new Intent(context, CourseArticleActivity.class);
        intent.putExtra(ExtraCode.EXTRA_COURSE_ID, courseId);
        intent.putExtra(ExtraCode.EXTRA_COURSE_FROM_PAGE, fromPage);
        startActivity(context, intent);
    }

    /**
     * Context must be an Activity: it is cast for the fade transition and for the result launch,
     * which goes through it directly without the slide helper. A null context returns first.
     */
    public static void toKeyboardActivity(Context context, String replyTag, String replyName, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, KeyboardActivity.class);
        intent.putExtra("EXTRA_REPLY_NAME", replyName);
        intent.putExtra("EXTRA_REPLY_TAG", replyTag);
        Activity activity = (Activity) context;
        activity.overridePendingTransition(R.anim.fade_left_in, R.anim.fade_left_out);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant: the result returns to the fragment, while the transition goes through its
     * host activity, so the fragment must be attached.
     */
    public static void toKeyboardActivity(Fragment fragment, String replyTag, String replyName, int requestCode) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), KeyboardActivity.class);
        intent.putExtra("EXTRA_REPLY_NAME", replyName);
        intent.putExtra("EXTRA_REPLY_TAG", replyTag);
        fragment.getActivity().overridePendingTransition(R.anim.fade_left_in, R.anim.fade_left_out);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void toNewGroupFriendsActivity(Context context, String groupId) {
        Intent intent = new Intent(context, NewGroupFriendsActivity.class);
        intent.putExtra(ExtraCode.EXTRA_GROUP_ID, groupId);
        startActivity(context, intent);
    }

    /**
     * The live and short-video paths share PerfectVideoActivity; EXTRA_VIDEO_TYPE, ColumnType.LIVE
     * or SHORT_VIDEO, tells them apart, and only the short-video path adds a ShortVideoInfo.
     */
    public static void toPerfectLiveActivity(Context context) {
        Intent intent = new Intent(context, PerfectVideoActivity.class);
        intent.putExtra("EXTRA_VIDEO_TYPE", ColumnType.LIVE);
        startActivity(context, intent);
    }

    public static void toPerfectShortVideoActivity(Context context, ShortVideoInfo shortVideoInfo) {
        Intent intent = new Intent(context, PerfectVideoActivity.class);
        intent.putExtra("EXTRA_VIDEO_TYPE", ColumnType.SHORT_VIDEO);
        intent.putExtra(ExtraCode.EXTRA_SHORT_VIDEO_INFO, shortVideoInfo);
        startActivity(context, intent);
    }

    /**
     * Logs the url at error level, then passes the url and the QrLoginType under raw keys.
     */
    public static void toQrLoginActivity(Context context, String url, QrLoginType type) {
        L.e("QrLoginActivity url:" + url);
        Intent intent = new Intent(context, QrLoginActivity.class);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_TYPE", type);
        startActivity(context, intent);
    }

    public static void toAuthorDetailActivity(Context context, int userId, String userName) {
        Intent intent = new Intent(context, AuthorDetailActivity.class);
        intent.putExtra(ExtraCode.EXTRA_USER_ID, userId);
        intent.putExtra(ExtraCode.EXTRA_USER_NAME, userName);
        startActivity(context, intent);
    }

    public static void toRoleEntranceInquiryActivity(Context context, boolean isNewUser, boolean isFromWechat) {
        Intent intent = new Intent(context, RoleEntranceInquiryActivity.class);
        intent.putExtra("EXTRA_NEW_USER", isNewUser);
        intent.putExtra(ExtraCode.EXTRA_IS_FROM_WECHAT, isFromWechat);
        startActivity(context, intent);
    }

    /**
     * Tries the map app's marker scheme first, with location lat,lon, the target name and traffic
     * on. Any exception, such as ActivityNotFoundException when nothing handles that scheme, falls
     * back to the same marker on the provider's web page with html output.
     */
    public static void launchMap(Context context, double lat, double lon, String targetName) {
        try {
            // The coordinates are joined by string concatenation, so lat 31.2 and lon 121.5 give
            // location=31.2,121.5, using Java's default double formatting.
            Uri uri = Uri.parse(
                    "baidumap://map/marker?location=" + lat + ","
                            + lon
                            + "&title=" + targetName
                            + "&traffic=on");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri = Uri.parse("http://api.map.baidu.com/marker?location=" + lat
                    + "," + lon
                    + "&title=" + targetName
                    + "&output=html");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public static void toPiaoyouLogActivity(Context context) {
        startActivity(context, new Intent(context, PiaoyouLogActivity.class));
    }

    /**
     * Central start used by most launchers. A null context is ignored. An Activity context plays
     * the slide-left transition right after startActivity, where overridePendingTransition must be
     * called to take effect; any other context starts the intent without a transition.
     */
    private static void startActivity(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * The context is cast to Activity unconditionally, so a non-null context that is not an
     * Activity throws ClassCastException, while a null one is ignored. The result returns to that
     * activity's onActivityResult under requestCode, and the slide transition follows the start.
     */
    private static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context == null) {
            return;
        }
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * The result goes to fragment.onActivityResult, and the slide transition is applied through
     * getActivity(), which must be non-null, so the fragment must be attached.
     */
    private static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        if (fragment == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }
}

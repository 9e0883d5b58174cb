/*
 * Gathers the request paths the client uses against its backend, the base URLs those paths hang
 * off, and one host check. Most paths are relative, with no leading slash, and are meant to be
 * joined onto SERVER_ROOT. They are built from the prefixes API_ROOT_DIR, FUND_ROOT_DIR and
 * CRM_DIR, or written out as literals. SERVER_ROOT is the one non-final field: isServerUrl reads
 * it on every call, while IMAGE_URL copies it once when the class is initialised. Some paths are
 * templates, filled either positionally through %s or by name through {braces}.
 */
package com.selbetix.piaou.net;

import android.net.Uri;

/**
 * Every member is static and the class holds no instance state, so entries are read as
 * ServerApiUrl.NAME. Nothing here checks that a path is well formed or that two constants differ;
 * several names map to the same string.
 */
public class ServerApiUrl {



    // 上传听课时长
    public static final  String UPLOAD_REMAIN_TIME = "piaoyou/mobile/stat/lecture/tp?uid=%s&columnId=%s&tpLength=%s";

    /**
     * The only mutable field, and it starts equal to REAL_HTTPS_SERVER_ROOT. Its trailing slash
     * lets relative paths such as "piaoyou/mobile/usr/login" be appended directly. Reassigning it
     * changes later isServerUrl results but not IMAGE_URL, which captured the starting value
     * during class initialisation.
     */
    public static String SERVER_ROOT="https://apiv2.app-server.example/";
    /**
     * Final and read by no code in this class; it affects requests only if its value is copied
     * into SERVER_ROOT.
     */
    public static final String TEMP_HTTPS_SERVER_ROOT="https://test.app-server.example/";
    public static final String REAL_HTTPS_SERVER_ROOT="https://apiv2.app-server.example/";

    /** True when url is on SERVER_ROOT's host, the only host that is sent the session id. */
    public static boolean isServerUrl(String url) {
        return Uri.parse(SERVER_ROOT).getHost().equalsIgnoreCase(Uri.parse(url).getHost());
    }


    /**
     * Has no leading or trailing slash, so each path built from it adds its own "/segment".
     * Literal paths elsewhere that spell out "piaoyou/mobile" do not follow a change to this
     * prefix.
     */
    private static final String API_ROOT_DIR = "piaoyou/mobile";
    /**
     * A second root, used for the fund and bill-offer paths and for PERSONAL_INCOME. These resolve
     * to "ttyfunds/mobile/..." rather than "piaoyou/mobile/...".
     */
    private static final String FUND_ROOT_DIR = "ttyfunds/mobile";

    /**
     * Written as a literal rather than from API_ROOT_DIR, so it only matches the prefix by having
     * the same text. The same holds for the other "piaoyou/mobile/..." literals in this class.
     */
    public static final String API_TOKEN = "piaoyou/mobile/util/apitoken";

    /**
     * API_ROOT_DIR is a final constant, so this and the similar concatenations are compile-time
     * constants whose text is copied into the code that uses them. Editing a path here only takes
     * effect in code that is recompiled against it.
     */
    public static final String USER_LOGIN = API_ROOT_DIR + "/usr/login";
    public static final String USER_SMS_LOGIN = API_ROOT_DIR + "/usr/smslogin";
    public static final String UPLOAD_IMAGE = API_ROOT_DIR + "/util/uploadimg";
    public static final String IMAGE_URL = SERVER_ROOT + API_ROOT_DIR + "/util/showimg?imgId=";
    public static final String CHECK_USER_EXISTS = API_ROOT_DIR + "/usr/exists";
    public static final String REGISTER = API_ROOT_DIR + "/usr/register";
    public static final String RECOMMEND_USER = API_ROOT_DIR + "/usr/init_recommend";
    public static final String MODIFY_USER_INFO = API_ROOT_DIR + "/usr/alteraccount";
    public static final String MODIFY_PHONE = API_ROOT_DIR + "/usr/alterphone";
    public static final String USER_INFO = API_ROOT_DIR + "/usr/userinfo";
    public static final String GET_ROLE_INFO = API_ROOT_DIR + "/usr/multisysroles";
    public static final String WECHAT_SIGN = API_ROOT_DIR + "/wechat/login";
    public static final String ONLINE_REALNAME_VERIFY = API_ROOT_DIR + "/usr/verify/id_online";
    //权限申请
    public static final String PERMISSION_DENIED = API_ROOT_DIR + "/usr/auth/save";
    //    实名认证
    public static final String SUBMIT_ATTEST = API_ROOT_DIR + "/usr/verify/commit4_0";
    /**
     * Same text as SUBMIT_ATTEST, so both names reach the commit4_0 endpoint.
     */
    public static final String SUBMIT_ATTEST1 = API_ROOT_DIR + "/usr/verify/commit4_0";
    //    获取认证信息
    public static final String MINE_ATTEST = API_ROOT_DIR + "/usr/verify/get4_0";
    /**
     * A literal path under the memo segment. CHAT_BACKGROUND_SAVE further down extends this path
     * with "/img/add", also as a literal.
     */
    public static final String MODIFY_MEMO = "piaoyou/mobile/usr/memo/add";
    public static final String NEARBY_USERS = API_ROOT_DIR + "/lbs/aroundv2";
    //    存钱罐的附近的人
    public static final String NEARBY_FOR_ANONYMOUS = API_ROOT_DIR + "/lbs/aroundanonymous";
    public static final String NEARBY_FILTER = API_ROOT_DIR + "/search/filter";
    public static final String STATS_CALL = API_ROOT_DIR + "/usr/callstat";
    //更新地理位置
    public static final String LBS_UPDATE_LOCATION = API_ROOT_DIR + "/lbs/update";
    //更新存钱罐的地理位置
    public static final String UPDATE_LOCATION_FOR_ANONYMOUS = API_ROOT_DIR + "/lbs/updateanonymous";
    /**
     * The literal spelling of UPDATE_LOCATION_FOR_ANONYMOUS; the two strings are equal.
     */
    public static final String UPDATE_LOCATION_ANONYMOUS = "piaoyou/mobile/lbs/updateanonymous";
    //短信验证
    public static final String SMS_VERIFICATION_CODE = API_ROOT_DIR + "/util/sms";
    //用户评估信息
    public static final String USER_VERIFICATION_INFO = API_ROOT_DIR + "/usr/verification";

    public static final String VISIT = "piaoyou/mobile/usr/visit";

    //用户通信录联系人交为通通账号
    public static final String BATCH_FRIEND_LIST = API_ROOT_DIR + "/usr/userinfo/batch";
    //查询全局消息数量
    public static final String LATEST_MESSAGE = API_ROOT_DIR + "/msg/latest";
    //清空消息
    public static final String CLEAR_MESSAGE = API_ROOT_DIR + "/msg/resetpush";
    public static final String LOGOUT = API_ROOT_DIR + "/usr/logout";
    //删除交易
    public static final String REMOVE_TRANSACTION = API_ROOT_DIR + "/tr/remove";
    //添加好友
    public static final String FRIENDS_CHANGE_STATE = API_ROOT_DIR + "/friend/change";
    //添加好友
    public static final String BATCH_ADD_FRIENDS = API_ROOT_DIR + "/friend/batch_add";
    //好友列表
    public static final String FRIEND_LIST = API_ROOT_DIR + "/friend/list";
    //按姓名、手机号、公司搜索好友
    public static final String SEARCH_FRIENDS = API_ROOT_DIR + "/search/namephonecompany";
    //判断验证码是否正确 忘记密码用
    public static final String CHECK_PHONE = API_ROOT_DIR + "/usr/checkphone";
    //修改密码
    public static final String FORGOT_PASSWORD = API_ROOT_DIR + "/usr/alterpasswd";
    //个人节点图片
    public static final String USER_MOMENT = API_ROOT_DIR + "/status/user";
    //钱包的申请
    public static final String OPEN_PURSE = API_ROOT_DIR + "/purse/open";
    /**
     * Equal to OPEN_PURSE, so either name posts to "/purse/open".
     */
    public static final String PURSE_OPEN = API_ROOT_DIR + "/purse/open";
    //发送节点
    public static final String SEND_MOMENT = API_ROOT_DIR + "/status/publish";
    public static final String SEND_TRANSACTION = API_ROOT_DIR + "/tr/issue";
    //我的评价
    public static final String MY_EVAL = API_ROOT_DIR + "/tr/myeval";
    //接收评价
    public static final String EVAL = API_ROOT_DIR + "/tr/eval";
    //删除节点
    public static final String DELETE_MOMENT = API_ROOT_DIR + "/status/delete";
    //    交易的确定
    public static final String SUBMIT_BID = API_ROOT_DIR + "/tr/bid";
    public static final String OWNER_INTENT = API_ROOT_DIR + "/tr/process/ownerIntent";
    public static final String OWNER_CANCEL_TRANSACTION = API_ROOT_DIR + "/tr/process/ownerCancelIntent";
    public static final String OWNER_SUCCEED_TRANSACTION = API_ROOT_DIR + "/tr/process/ownerSucceedTransaction";
    public static final String BIDDER_AGREE_INTENT = API_ROOT_DIR + "/tr/process/bidderAgreeIntent";
    public static final String BIDDER_DISAGREE_INTENT = API_ROOT_DIR + "/tr/process/bidderDisagreeIntent";
    public static final String BIDDER_CANCEL_TRANSACTION = API_ROOT_DIR + "/tr/process/bidderCancelTransaction";
    public static final String BIDDER_SUCCEED_TRANSACTION = API_ROOT_DIR + "/tr/process/bidderSucceedTransaction";
    public static final String BIDS = API_ROOT_DIR + "/tr/bids";
    public static final String BIDDER_LIST = API_ROOT_DIR + "/tr/bidder/list";
    public static final String TRANSACTION_CANCEL = API_ROOT_DIR + "/tr/faileval";
    public static final String TRANSACTION_SEARCH_SUGGEST = API_ROOT_DIR + "/tr/acceptorgsuggest";
    //交易主页里面的搜索
    public static final String SEARCH_TRANSACTIONS = API_ROOT_DIR + "/tr/mainlist";
    //    交易主页里面的 机构和我的
    public static final String MAIN_TRANSACTIONS = API_ROOT_DIR + "/tr/mainlist";
    //    首页帮助助手的消息数量
    public static final String PU_HELPER_MESSAGES = API_ROOT_DIR + "/update/broadcasts";

    public static final String INTERACT_MESSAGE_COUNT = API_ROOT_DIR + "/status/interactRecord/act";
    //    首页助手的助手的信息列表
    public static final String INTERACT_MESSAGE_LIST = API_ROOT_DIR + "/status/interactRecord/msgs/list";
    public static final String INTERACT_READ = API_ROOT_DIR + "/status/interactRecord/read";
    //    查询公告的已读和未读
    public static final String LATEST_VERSIONS = API_ROOT_DIR + "/update/latestversions";
    public static final String APP_INIT_API = API_ROOT_DIR + "/update/init";
    //    评论
    public static final String COMMIT_COMMENT = API_ROOT_DIR + "/status/reply/save";
    public static final String GROUP_ADD = API_ROOT_DIR + "/group/add";
    public static final String GROUP_UPDATE = API_ROOT_DIR + "/group/update";
    /**
     * The {sid} and {groupId} segments are named placeholders, not format specifiers, so
     * String.format would leave them untouched. They must be replaced by name; for example, sid
     * "s1" and groupId "9" give "piaoyou/mobile/group/outGroup/s1/9".
     */
    public static final String GROUP_OUT_GROUP = API_ROOT_DIR + "/group/outGroup/{sid}/{groupId}";
    public static final String GROUP_QUERY = API_ROOT_DIR + "/group/query/{sid}/{groupId}";
    public static final String GROUP_QUERY_BY_HX_GROUPID = API_ROOT_DIR + "/group/queryByhxGroupId/{sid}/{hxGroupId}";
    /**
     * Unlike its brace-style neighbours, this one takes positional %s values.
     * String.format(GROUP_QUERY_SHARE_URL, "s1", "9") yields
     * "piaoyou/mobile/group/queryShareUrl?sid=s1&groupId=9", and format itself applies no URL
     * encoding.
     */
    public static final String GROUP_QUERY_SHARE_URL = API_ROOT_DIR + "/group/queryShareUrl?sid=%s&groupId=%s";
    public static final String GROUP_GET_USER_LIST = API_ROOT_DIR + "/group/getUserList/{sid}/{groupId}";

    /**
     * {userIds} fills one path segment, so however several ids are joined, the separator must not
     * be a slash or it would add segments.
     */
    public static final String GROUP_ADD_USER = API_ROOT_DIR + "/group/addUser/{sid}/{groupId}/{userIds}";
    public static final String GROUP_DEL_USER = API_ROOT_DIR + "/group/delUser/{sid}/{groupId}/{userIds}";
    //    评论主页的数据
    public static final String COMMENT_LIST = API_ROOT_DIR + "/status/reply/list";
    public static final String COMMENT_DELETE = API_ROOT_DIR + "/status/reply/del";
    //    点赞
    public static final String FEED_LIKE = API_ROOT_DIR + "/status/vote";
    public static final String FEED_REWARD_ORDER = API_ROOT_DIR + "/status/reward/placeOrder";
    public static final String COMMENT_LIKE = API_ROOT_DIR + "/status/reply/vote";
    //    举报
    public static final String REPORT = API_ROOT_DIR + "/complaint/status/commit";
    /**
     * The purse paths from here on are literals. The "purse/generatepaysignature" text is shared
     * by BIND_CARD, VIP and COMMISSION signature constants, whereas GENERATE_PAY_SIGNATURE uses
     * the different path "/purse/generatepay/signature".
     */
    public static final String MODIFY_PURSE_PASSWORD = "piaoyou/mobile/purse/alterpasswd";
    //验证钱包密码
    public static final String VERIFY_PURSE_PASSWORD = "piaoyou/mobile/purse/verifypassword";
    //提现
    public static final String PURSE_WITHDRAW = "piaoyou/mobile/purse/withdraw";
    //查询钱包
    public static final String PURSE_DETAIL = "piaoyou/mobile/purse/account";
    //    查询交易记录
    public static final String PURSE_RECORD = "piaoyou/mobile/purse/records";
    //银行卡解绑
    public static final String UNBIND_CARD = "piaoyou/mobile/purse/unbind";
    //绑定新卡生成签名:提现流程中新增银行卡，绑卡请求的签名
    public static final String BIND_CARD_GENERATE_PAY_SIGNATURE = "piaoyou/mobile/purse/generatepaysignature";
    /**
     * Sits under the same "/update" segment as PU_HELPER_MESSAGES; the list, read and delete calls
     * for both helpers are separate paths (tmsgs/tmsg_read versus broadcasts/hmsg_read/hmsg_del).
     */
    public static final String TRANSACTION_HELPER = API_ROOT_DIR + "/update/tmsgs";
    public static final String TRANSACTION_HELPER_READ = API_ROOT_DIR + "/update/tmsg_read";
    public static final String PU_HELPER_READ = API_ROOT_DIR + "/update/hmsg_read";
    /**
     * A literal "piaoyou/mobile" path; it does not follow API_ROOT_DIR.
     */
    public static final String IS_FORBIDDEN = "piaoyou/mobile/usr/isforbidden";
    //    交易详情
    public static final String TRANSACTION_DETAIL = API_ROOT_DIR + "/tr/detail";
    //开通vip生成签名
    public static final String VIP_PAY_SIGNATURE = "piaoyou/mobile/purse/generatepaysignature";

    public static final String INVITATION_SUMMARY = API_ROOT_DIR + "/campaign/ivtsummary";
    public static final String INVITATION_RECORD = API_ROOT_DIR + "/campaign/ivtrecords";
    /**
     * A literal path. It differs from CALC_ANNUAL_CARD_DETAIL and CALC_ANNUAL_CARD_ORDER, which
     * sit under "vip/calc" rather than "usr/vip".
     */
    public static final String USER_VIP = "piaoyou/mobile/usr/vip/open";
    //    点赞
    public static final String TRANSACTION_VOTE = API_ROOT_DIR + "/campaign/123";

    //删除助手消息
    public static final String PU_HELPER_MESSAGES_DELETE = API_ROOT_DIR + "/update/hmsg_del";
    public static final String AUTH_COLUMN_LIST = API_ROOT_DIR + "/column/author";

    public static final String FEEDBACK = API_ROOT_DIR + "/util/feedback";

    /**
     * Ends in a slash, so it is the stem for a further segment appended by the caller; used alone
     * it addresses the bare "agreement/" path.
     */
    public static final String USER_PROTOCOL = API_ROOT_DIR + "/agreement/";

    public static final String IMPRESS_INFO = API_ROOT_DIR + "/home/impression";

    public static final String VOTE_IMPRESS_TAG = API_ROOT_DIR + "/home/impression/tag/vote";

    public static final String IMPRESS_REWARD_ORDER = API_ROOT_DIR + "/home/reward/placeOrder";

    public static final String ADD_COLLECT = API_ROOT_DIR + "/status/collect";

    /**
     * Equal to REGISTER.
     */
    public static final String REGISTER2 = API_ROOT_DIR + "/usr/register";

    public static final String ADD_IMPRESS_TAG = API_ROOT_DIR + "/home/impression/tag";

    public static final String DELETE_EVAL = API_ROOT_DIR + "/tr/rmeval";

    public static final String DISCOUNT_CALC = API_ROOT_DIR + "/little/calc";

    public static final String UTILS_CALCULATOR = API_ROOT_DIR + "/util/checkbill";

    public static final String IMPRESS_OPERATION = API_ROOT_DIR + "/home/impression/operation";

    public static final String DISPLAY_TRANSACTION = API_ROOT_DIR + "/tr/display";

    public static final String NEW_FRIENDS = API_ROOT_DIR + "/friend/adds";

    /**
     * The only entry in this run built from FUND_ROOT_DIR, so it resolves to
     * "ttyfunds/mobile/billoffer/agentincome" among the "piaoyou/mobile" paths around it.
     */
    public static final String PERSONAL_INCOME = FUND_ROOT_DIR + "/billoffer/agentincome";

    public static final String CALC_ANNUAL_CARD_DETAIL = API_ROOT_DIR + "/vip/calc/detail";

    public static final String GET_INVITATION_INFO= API_ROOT_DIR + "/event/participate/user/invitation";

    public static final String NEWS_ADD_VIEW_COUNT = API_ROOT_DIR + "/news/outaddview";
    public static final String NEWS_SHARE = API_ROOT_DIR + "/status/share_news";

    public static final String CHECK_LIVE_IS_OVER = API_ROOT_DIR + "/column/loop";
//    绑定新卡生成签名
public static final String COMMISSION_BAND_CARD_GENERATE_PAY_SIGNATURE = "piaoyou/mobile/purse/generatepaysignature";
    //    佣金支付宝签名
    public static final String COMMISSION_ALIPAY_PAY_SIGNATURE = "piaoyou/mobile/purse/generatepaysignature";

    /**
     * 群相关接口
     * */
    public static final String GROUP_MEMBERS_AVATAR = "piaoyou/mobile/lecture/group/user/imgs";//获取群里的成员头像列表

    /** 查询课程 **/
    //    课程列表
    public static final String COURSE_LIST = "piaoyou/mobile/lecture/list";
    //    课程详情
    public static final String COURSE_DETAIL = "piaoyou/mobile/lecture/detail";
    /**
     * Shares the path of COURSE_DETAIL and adds a positional query:
     * String.format(COURSE_DETAIL_DYNAMIC_URL, "42", "push") gives
     * "piaoyou/mobile/lecture/detail?columnId=42&from=push".
     */
    public static final String COURSE_DETAIL_DYNAMIC_URL = "piaoyou/mobile/lecture/detail?columnId=%s&from=%s";
    public static final String COURSE_COMMENT_LIST = "piaoyou/mobile/lecture/reply/list";
    //    课程报名
    public static final String COURSE_PAY = "piaoyou/mobile/lecture/purchase";
    //    已购课程
    public static final String BOUGHT_COURSE_LIST = "piaoyou/mobile/lecture/purchased";
    public static final String SUBMIT_COURSE_ORDER = "piaoyou/mobile/lecture/placeOrder";

    //    年费的相关接口
    public static final String COURSE_ANNUAL_CARD_INFO = "piaoyou/mobile/lecture/vip/detail";
    /**
     * This lecture-scoped order path differs from CALC_ANNUAL_CARD_ORDER on the next line, which
     * sits under "vip/calc", so the two order calls cannot be swapped.
     */
    public static final String ANNUAL_CARD_ORDER = "piaoyou/mobile/lecture/vip/placeOrder";
    public static final String CALC_ANNUAL_CARD_ORDER = "piaoyou/mobile/vip/calc/placeOrder";

    /** 开通年会员 订单号支付（支付宝，微信） **/
    //    支付宝签名
    public static final String ALIPAY_PAY_SIGNATURE = "/pay/prepare/alipay/h5";
    //    微信签名
    public static final String WECHAT_PAY_SIGNATURE = "/pay/prepare/wxpay/h5";

    /**
     * Event paths are literals under "piaoyou/mobile/event". The participate endpoints nest one
     * level deeper, and GET_INVITATION_INFO, built from API_ROOT_DIR, extends that nesting with
     * "/user/invitation".
     */
    public static final String EVENT_LIST = "piaoyou/mobile/event/list";
    public static final String EVENT_DETAIL = "piaoyou/mobile/event/info";
    public static final String OTHER_EVENTS = "piaoyou/mobile/event/groups";
    public static final String MY_EVENT_LIST = "piaoyou/mobile/event/participate/list";
    public static final String EVENT_PARTICIPATE_LIST = "piaoyou/mobile/event/participate/user/list";

    //    发现
    public static final String RECOMMENDACTIVE = "piaoyou/mobile/recommend/active";

    public static final String  HOT_CIRCLE= "piaoyou/mobile/status/hotCircle";

    public static final String MY_EVENT_STATE = "piaoyou/mobile/event/participate/info";
    public static final String SUBMIT_EVENT_APPLY_ORDER = "piaoyou/mobile/event/placeOrder";
    /** 贴贴语 **/
    public static final String DEL_CHAT_PHRASE = "piaoyou/mobile/lecture/chatPhrase/del";

    /** 1V1讨论 发贴贴语列表 */
    public static final String CHAT_BACKGROUND = "piaoyou/mobile/lecture/chat/img";
    public static final String CHAT_PHRASE = "piaoyou/mobile/lecture/chatPhrase/list";
    public static final String ADD_CHAT_PHRASE = "piaoyou/mobile/lecture/chatPhrase/save";
    public static final String SAVE_PLAY_RECORD = "piaoyou/mobile/lecture/schedule/save";
    // 保存聊天背景
    public static final String CHAT_BACKGROUND_SAVE = "piaoyou/mobile/usr/memo/img/add";

    public static final String BOTTOM_ICON = "piaoyou/mobile/util/skin/bottomicons";
    public static final String WELCOME_ADS = "piaoyou/mobile/update/advertisement";
    public static final String GET_SHARE_INFO = "piaoyou/mobile/util/web/sharecontent";
    public static final String NEWS_LIKE = "piaoyou/mobile/news/thumbs";
    public static final String NEWS_LIST = "piaoyou/mobile/news/list";
    public static final String NEWS_DETAIL = "piaoyou/mobile/news/detail";
    public static final String GET_LOGIN_PASSWORD = "piaoyou/mobile/usr/easemobInfo";
    public static final String GET_FEST = "piaoyou/mobile/util/getfestv2";
    public static final String CHECK_FESTIVAL = "piaoyou/mobile/util/checkfestival";
    public static final String SHORT_VIDEO_SIGN = "piaoyou/mobile/videoshort/sign";
    /**
     * Falls under none of the prefixes, so relative to SERVER_ROOT it resolves to
     * "tools/ticket/identify" directly under the root.
     */
    public static final String TICKET_IDENTIFY = "tools/ticket/identify";


    //课程回复
    public static final String SAVE_REPLY = "piaoyou/mobile/lecture/reply/save";

    public static final  String COLUMN_LIST = "piaoyou/mobile/column/list";
    public static final  String COLUMN_REPORT = "piaoyou/mobile/complaint/commit";

    public static final  String COLUMN_REWARD_ORDER = "piaoyou/mobile/column/reward/placeOrder";

    /**
     * Built from API_ROOT_DIR, while the PIAOYOU_PURSE_PAY path below resolves to
     * "piaoyou/mobile/pay/prepare/pursepay". That is a different prefix from the root-level
     * "/pay/prepare/..." Alipay and WeChat paths.
     */
    public static final String BANK_SEARCH = API_ROOT_DIR + "/util/banklike";
    /** 开通余额支付 **/
    public static final String PIAOYOU_PURSE_PAY = API_ROOT_DIR + "/pay/prepare/pursepay";

    /**
     * The same text as USER_MOMENT, which is built from API_ROOT_DIR.
     */
    public static final String MY_MOMENTS = "piaoyou/mobile/status/user";//自己的分享列表

    public static final String MY_VISITOR = "piaoyou/mobile/usr/getvisitor";//我的访客

    public static final String LIKE_VISITOR_COUNT = "piaoyou/mobile/status/getnewstatusnum" ;//喜欢+访客数量

    public static final String NEWS_TOP_LIST = "piaoyou/mobile/news/toplist" ;//头条列表

    public static final String NEWS_SHARE1 = "piaoyou/mobile/news/share" ;//头条分享

    public static final String MOMENTS = "piaoyou/mobile/status/list/v4" ;//获取节点评价信息

    public static final String BOOT_ANALYSIS = "piaoyou/mobile/usr/app_open_stats";

    public static final String COLUMN_COLLECT = "piaoyou/mobile/column/favorite/save";

    public static final String DELETE_COLUMN_COLLECTION = "piaoyou/mobile/column/favorite/del";

    public static final String COLUMN_COLLECTION_LIST = "piaoyou/mobile/column/favorite/list";
    //投行服务相关接口
    public static final String TRANSACTIONS = API_ROOT_DIR + "/tr/list";

    public static final String MY_COLLECTION = API_ROOT_DIR + "/status/collections";

    /**
     * Identical to TRANSACTION_VOTE, so both names call the same campaign path.
     */
    public static final String TRANSACTION_REPORT = API_ROOT_DIR + "/campaign/123";
    //还款提醒
    public static final String FUND_DETAIL =  FUND_ROOT_DIR + "/funds/detail";

    /**
     * The FUND_ROOT_DIR entries from here down divide into "/funds/..." lookups and
     * "/billoffer/..." operations; all of them resolve under "ttyfunds/mobile".
     */
    public static final String FUND_LIST =  FUND_ROOT_DIR + "/funds/list";

    public static final String FUND_SCORE_LIST = FUND_ROOT_DIR + "/funds/scores";

    public static final String OFFER_BILL_COMMIT =  FUND_ROOT_DIR + "/billoffer/new";

    public static final String OFFER_BILL_COMMIT_OPERATE_INFO =  FUND_ROOT_DIR + "/billoffer/operateinfo";

    public static final String OFFER_BILL_EVAL = FUND_ROOT_DIR + "/billoffer/score";

    public static final String OFFER_BILL_LIST = FUND_ROOT_DIR + "/billoffer/list";

    public static final String OFFER_BILL_DETAIL = FUND_ROOT_DIR + "/billoffer/summary";

    public static final String OFFER_BILL_ALERT_PAY = FUND_ROOT_DIR + "/billoffer/transalert";

    public static final String OFFER_BILL_TRANSCONFIRM = FUND_ROOT_DIR + "/billoffer/transconfirm";

    public static final String OFFER_BILL_ENDORSE_INFO =  FUND_ROOT_DIR + "/billoffer/getendorse";

    public static final String OFFER_BILL_NOTICE_LIST = FUND_ROOT_DIR + "/billoffer/notice/list";

    /**
     * Carries a "/v2" suffix in its path, so it addresses a different endpoint from an unsuffixed
     * "transcert".
     */
    public static final String OFFER_BILL_TRANSCERT =  FUND_ROOT_DIR + "/billoffer/transcert/v2";

    public static final String GET_OFFER_BILL_EVAL = FUND_ROOT_DIR + "/billoffer/getscore";

    public static final String TRANS_OVERVIEW =  FUND_ROOT_DIR + "/billoffer/transsummary";

    public static final String NEWS_MY_SHARE =  API_ROOT_DIR + "/news/myshare";
    //付款
    public static final String GENERATE_PAY_SIGNATURE =  API_ROOT_DIR + "/purse/generatepay/signature";

    public static final String TRANSACTION_ADS =  API_ROOT_DIR + "/tr/query_transads";

    /**
     * The live column paths that follow are literals under "piaoyou/mobile/column". They are a
     * separate family from the "/status/reply" comment paths used for feeds.
     */
    public static final String UPLOAD_USER_LIST = "piaoyou/mobile/column/live/users/save";

    public static final String CREATE_COLUMN = "piaoyou/mobile/column/create";
    //删除专栏
    public static final String DELETE_COLUMN = "piaoyou/mobile/column/del";
    //通过/不通过申请连线
    public static final String LIVE_OFFLINE = "piaoyou/mobile/column/live/save";

    public static final String PARTNER_LIST = "piaoyou/mobile/partner/list";

    public static final String APPLY_GROUP = "piaoyou/mobile/lecture/apply_group";


    //查询课程参与人数
    public static final String GEI_LIVE_INFO = "piaoyou/mobile/column/info";

    //用户点赞
    public static final String COLUMN_LIKE = "piaoyou/mobile/column/vote";
    //评论点赞
    public static final String COLUMN_COMMENT_LIKE = "piaoyou/mobile/column/reply/vote";
    //评论列表
    public static final String COLUMN_COMMENT_LIST = "piaoyou/mobile/column/reply/list";

    /**
     * Column comment paths mirror COMMENT_LIST, COMMENT_DELETE and COMMIT_COMMENT but under
     * "column/reply" rather than "status/reply", so the feed and column versions are not
     * interchangeable.
     */
    public static final String COLUMN_COMMENT_DELETE = "piaoyou/mobile/column/reply/del";
    public static final String COLUMN_COMMIT_COMMENT = "piaoyou/mobile/column/reply/save";
//==========================================ＣＲＭ接口===========================================================================

    private static final String CRM_DIR = "piaoyou";
    /**
     * CRM_DIR is just "piaoyou", so CRM paths resolve to "piaoyou/crm/...", outside the
     * "piaoyou/mobile" tree.
     */
    public static final String CRM_SEARCH = CRM_DIR + "/crm/search";
    public static final String CRM_MODIFY_CUSTOMER_INFO = CRM_DIR +"/crm/updateCustomer";
    public static final String CRM_ADD_STATUS_RECORD = CRM_DIR + "/crm/addSta";
    public static final String CRM_STATUS_RECORD_LIST = CRM_DIR + "/crm/detail";

    /**
     * Begins with "/", as do ALIPAY_PAY_SIGNATURE and WECHAT_PAY_SIGNATURE. Under standard URL
     * resolution against a base, a leading slash replaces the base's whole path instead of
     * appending to it. {orderNo} is a named placeholder, for example "/pay/query/A100".
     */
    public static final String CHECK_WECHAT_ORDER_STATUS = "/pay/query/{orderNo}";
    //调用前获取订单状态
    public static final String CHECK_ORDER_STATUS = "piaoyou/mobile/order/status";
    //检查订单号是否使用过
    public static final String CHECK_ORDER_NO = "piaoyou/mobile/purse/check_order_no";


    /**
     * The redrwd paths are literals sharing the "piaoyou/mobile/redrwd" segment.
     * SUBMIT_REDRWD_ORDER follows the same "placeOrder" naming as the course, event and reward
     * order paths.
     */
    public static final String REDRWD_OPEN = "piaoyou/mobile/redrwd/open";
    public static final String REDRWD_ORDER_INIT = "piaoyou/mobile/redrwd/init";
    public static final String SUBMIT_REDRWD_ORDER = "piaoyou/mobile/redrwd/placeOrder";
    public static final String REDRWD_OPEN_RECORDS = "piaoyou/mobile/redrwd/records";
    public static final String REDRWD_PREVIEW = "piaoyou/mobile/redrwd/preview";

}

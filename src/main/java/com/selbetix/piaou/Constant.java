/*
 * Holds app-wide constants: web page URLs built on the server root, the short-video length limit,
 * lists of banks and offer options, in-app link prefixes and keys for live chat message
 * attributes. It also has three mutable static fields that carry the user, customer or news item
 * being called or viewed from one screen to the next.
 */
package com.selbetix.piaou;

import com.selbetix.piaou.bean.Customer;
import com.selbetix.piaou.bean.News;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.ServerApiUrl;

/**
 * 全局常量与少量全局状态
 */
public class Constant {

    /**
     * 服务器上的网页，地址都接在 ServerApiUrl.SERVER_ROOT 后面（类初始化时取值）
     */
    // 用户协议
    public static final String USER_AGREEMENT = ServerApiUrl.SERVER_ROOT + "piaoyou/mobile/h5/agreement.html";
    // 常见问题（钱包）
    public static final String QA_URL = ServerApiUrl.SERVER_ROOT + "piaoyou/mobile/h5/qa.html";
    // 资金合作广告页
    public static final String FUND_COOPERATE_AD_URL = ServerApiUrl.SERVER_ROOT + "ttyfunds/mobile/h5/cooperate.html";

    /**
     * 短视频最长时长，毫秒（和录制进度用同一单位）
     */
    public static final float SHORT_VIDEO_MAX_LENGTH = 15 * 1000f;

    /**
     * 国股银行（承兑机构选择）
     */
    public static final String[] nationalShareBanks = {"工商银行", "农业银行", "中国银行", "建设银行", "交通银行",
            "邮储银行", "招商银行", "中信银行", "光大银行", "华夏银行", "民生银行", "广发银行", "平安银行", "兴业银行",
            "浦发银行", "浙商银行", "恒丰银行", "渤海银行"};

    /**
     * 正在拨打电话的用户（通话结束后用于评价），由拨号处设置，用完置 null
     */
    public static UserInfo currCallUserInfo;
    /**
     * 正在拨打电话的客户（CRM 通话结束后记录状态），用完置 null
     */
    public static Customer currCallCustomer;
    /**
     * 正在浏览器里查看的资讯，网页回调点赞数/阅读数时更新它
     */
    public static News currShowDetailNews;

    /**
     * 站内链接：链接里包含下面某个前缀时打开对应页面，带 id 的前缀后面直接接 id
     */
    public static class InnerLinkSchema {
        public static final String TO_FUND_LIST = "piaoyou://fund_list";
        public static final String TO_FUND_LIST_NEW = "piaoyou://new_fund_list";
        public static final String TO_LIVE_PAGE = "piaoyou://live/";
        public static final String TO_COURSE_LIVE = "piaoyou://course_live/";
        public static final String TO_COLUMN_DETAIL = "piaoyou://column_detail/";
        public static final String TO_COURSE_DETAIL = "piaoyou://course_detail/";
        public static final String TO_COLUMN_LIST = "piaoyou://column_list";
        public static final String TO_COLLEGE = "piaoyou://college";
        public static final String TO_EVENT_DETAIL = "piaoyou://event_detail/";
        public static final String TO_NEWS_LIST = "piaoyou://news_list";
        public static final String TO_EVENT_LIST = "piaoyou://event_list";
        public static final String TO_ANNUAL_CARD = "piaoyou://annual_card";
        public static final String TO_CALCULATOR = "piaoyou://calculator";
    }

    /**
     * 直播聊天室消息的扩展属性键
     */
    public static class LiveMessageAttribute {
        /**
         * Only these string values travel with a message; renaming a field changes nothing, but
         * changing a value changes the key.
         */
        public static final String MESSAGE_TYPE = "pyRoomType";
        public static final String NICK_NAME = "py_live_nick_name";
        public static final String AVATAR = "py_live_avatar";
        public static final String NUMBER = "py_live_number";
    }

    /**
     * 发布报价的可选项
     */
    public static class NewOffer {
        public static final String[] billTimeType = {"一年期", "半年期", "三个月"};
        public static final String[] acceptingBanks = {"国股", "大商", "城商", "农商", "三农", "村镇", "外资", "财务公司", "商票"};
        /**
         * The units differ in scale: 3‰ per month equals 36‰, or 3.6%, per year, so an offer rate
         * can only be compared once its unit is known.
         */
        public static final String[] billOfferUnit = {"%(年息)", "‰(月息)", "元(每十万)"};
    }
}

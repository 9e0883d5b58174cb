/*
 * Gathers the String keys that screens use to put values into intent extras and read them back,
 * and the int request codes passed to startActivityForResult. Sender and receiver must use the
 * same constant, because a key that differs even slightly reads back as absent, not as an error.
 */
package com.selbetix.piaou;

/**
 * 页面之间传参用的 intent extra 键，以及 startActivityForResult 的请求码
 */
public class ExtraCode {

    /**
     * Each key's value is spelled exactly like its field name, so two keys can only collide if two
     * fields share a name, which the compiler forbids.
     */
    public static final String EXTRA_APPLY_FORM_TEXT = "EXTRA_APPLY_FORM_TEXT";
    public static final String EXTRA_CHAT_TYPE = "EXTRA_CHAT_TYPE";
    public static final String EXTRA_COLUMN_PARAM = "EXTRA_COLUMN_PARAM";
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    public static final String EXTRA_CONVERSATION_ID = "EXTRA_CONVERSATION_ID";
    public static final String EXTRA_CONVERSATION_TYPE = "EXTRA_CONVERSATION_TYPE";
    public static final String EXTRA_COURSE_FROM_PAGE = "EXTRA_COURSE_FROM_PAGE";
    public static final String EXTRA_COURSE_ID = "EXTRA_COURSE_ID";
    public static final String EXTRA_CREATE_GROUP_ID = "EXTRA_CREATE_GROUP_ID";
    public static final String EXTRA_CURR_PAGE = "EXTRA_CURR_PAGE";
    public static final String EXTRA_CUSTOMER = "EXTRA_CUSTOMER";
    public static final String EXTRA_CUSTOMER_ID = "EXTRA_CUSTOMER_ID";
    public static final String EXTRA_EDITABLE = "EXTRA_EDITABLE";
    public static final String EXTRA_EVENT_FEE = "EXTRA_EVENT_FEE";
    public static final String EXTRA_EVENT_ID = "EXTRA_EVENT_ID";
    public static final String EXTRA_FUND_RATE_TYPE = "EXTRA_FUND_RATE_TYPE";
    public static final String EXTRA_FUND_SERINO = "EXTRA_FUND_SERINO";
    public static final String EXTRA_FUND_SHORT_NAME = "EXTRA_FUND_SHORT_NAME";
    public static final String EXTRA_FUND_SNAPSHOT = "EXTRA_FUND_SNAPSHOT";
    public static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    public static final String EXTRA_GROUP_NAME = "EXTRA_GROUP_NAME";
    public static final String EXTRA_HAS_EXPIRED = "EXTRA_HAS_EXPIRED";
    public static final String EXTRA_HEIGHT_LIGHT_STATUS_RECORD_ID = "EXTRA_HEIGHT_LIGHT_STATUS_RECORD_ID";
    public static final String EXTRA_HX_GROUP_ID = "EXTRA_HX_GROUP_ID";
    public static final String EXTRA_IS_EVENT_MANAGE = "EXTRA_IS_EVENT_MANAGE";
    public static final String EXTRA_IS_FROM_WECHAT = "EXTRA_IS_FROM_WECHAT";
    public static final String EXTRA_KEYWORDS = "EXTRA_KEYWORDS";
    public static final String EXTRA_LAST_DATA_CREATE_TIME = "EXTRA_LAST_DATA_CREATE_TIME";
    public static final String EXTRA_LATEST_STATUS = "EXTRA_LATEST_STATUS";
    public static final String EXTRA_LOGIN_ANOTHER_DEVICE = "EXTRA_LOGIN_ANOTHER_DEVICE";
    public static final String EXTRA_OBJECT_ID = "EXTRA_OBJECT_ID";
    public static final String EXTRA_OFFER_BILL = "EXTRA_OFFER_BILL";
    public static final String EXTRA_OFFER_BILL_ID = "EXTRA_OFFER_BILL_ID";
    public static final String EXTRA_OFFER_BILL_SERINO = "EXTRA_OFFER_BILL_SERINO";
    public static final String EXTRA_OPEN_ID = "EXTRA_OPEN_ID";
    public static final String EXTRA_PATH = "EXTRA_PATH";
    public static final String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER";
    public static final String EXTRA_REDRWD_ID = "EXTRA_REDRWD_ID";
    public static final String EXTRA_REDRWD_MESSAGE_BODY = "EXTRA_REDRWD_MESSAGE_BODY";
    public static final String EXTRA_REDRWD_TEXT = "EXTRA_REDRWD_TEXT";
    public static final String EXTRA_SHORT_VIDEO_INFO = "EXTRA_SHORT_VIDEO_INFO";
    public static final String EXTRA_SID_EXPIRE = "EXTRA_SID_EXPIRE";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_USER_AVATAR = "EXTRA_USER_AVATAR";
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_USER_NAME = "EXTRA_USER_NAME";
    /**
     * This key has no EXTRA_ prefix, but like the others its value equals its field name.
     */
    public static final String IS_COMPANY = "IS_COMPANY";

    // 请求码（各不相同，且在 16 位以内，Fragment 也能用）
    public static final int REQUEST_SELECT_IMAGE = 2001;
    /**
     * The front and back image picks use separate codes, so one result handler can tell which side
     * a returned image belongs to.
     */
    public static final int REQUEST_SELECT_FRONT_IMAGE = 2002;
    public static final int REQUEST_SELECT_BACK_IMAGE = 2003;
    public static final int REQUEST_KEY_BOARD = 2004;
    /**
     * The codes run in sequence from 2001 to 2005, so the next free code is 2006; any new code
     * must differ from all five and stay within 16 bits.
     */
    public static final int REQUEST_REDRWD = 2005;
}

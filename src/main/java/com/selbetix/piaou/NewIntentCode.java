package com.selbetix.piaou;

/**
 * MainActivity 的 onNewIntent 动作：intent 里 ACTION 键对应下面某个 int 值
 */
public class NewIntentCode {

    public static final String ACTION = "NEW_INTENT_ACTION";

    // 退出登录（异地登录或 sid 过期）
    public static final int EXIT_APP = 1;
    // 切到商学院
    public static final int LAUNCH_COLLEGE = 2;
    // 推送：新的好友
    public static final int LAUNCH_NEW_FRIENDS = 3;
    // 推送：认证结果
    public static final int LAUNCH_ATTEST = 4;
    // 推送：票友助手（直接打开一条消息）
    public static final int LAUNCH_MESSAGE_CENTER_DIRECT = 5;
    // 推送：报价单详情
    public static final int LAUNCH_OFFER_BILL_DETAIL = 6;
    // 推送：消息中心
    public static final int LAUNCH_MESSAGE_CENTER = 7;
    // 推送：互动消息
    public static final int LAUNCH_INTERACT_MESSAGE = 8;
}

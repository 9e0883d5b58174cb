package com.selbetix.piaou.ui.account.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;

/**
 * SMS sign-in: request a code by text or voice, log in, then sync the friend list.
 */
public interface SignInContract {

    interface View extends BaseContract.View {

        void showLoginSuccess(UserInfo userInfo, boolean isFirstLogin);

        void loginFail(String msg);

        void getSmsResult(boolean b, String msg, boolean isVoice, boolean showTip);

        /**
         * Marks the end of friend syncing; it does not say the sync succeeded.
         */
        void syncFriendListResult();

    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * 获取验证码
         *
         * @param phone       手机号
         * @param countryCode 国家代号
         * @param isVoice     是否用语音播放验证码
         */
        void getVerificationCode(String phone, String countryCode, boolean isVoice);

        /**
         * 用户登录
         *
         * @param phone      手机号
         * @param smsCode    短信验证码
         * @param locale     语言环境
         * @param aliasCode  跟随关注码
         * @param yyybChanel 商店渠道
         */
        void userSmsLogin(String phone, String smsCode, String locale, String aliasCode,
                          String yyybChanel);

        /**
         * 同步好友列表
         */
        void syncFriendList();

        void getRoleInfo();

    }

}

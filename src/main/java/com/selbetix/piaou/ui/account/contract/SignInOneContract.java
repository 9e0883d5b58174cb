/*
 * Pairs an SMS sign-in screen with its presenter: the presenter logs in with phone and code and
 * can sync the friend list, and the view receives the signed-in user, a failure message, or a
 * notice that the friend sync has ended.
 */
package com.selbetix.piaou.ui.account.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;

public interface SignInOneContract {

    interface View extends BaseContract.View {

        void showLoginSuccess(UserInfo userInfo);

        void loginFail(String msg);

        void syncFriendListResult();

    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * 用户登录
         * @param phone      手机号
         * @param smsCode    短信验证码
         * @param locale     语言环境
         * @param aliasCode  跟随关注码
         */
        void userSmsLogin(String phone, String smsCode, String locale,
                          String aliasCode);

        /**
         * 同步好友列表
         */
        void syncFriendList();

    }

}

/*
 * Pairs the profile-completion screen with its presenter, which saves edited user info or starts a
 * contacts upload, and reports success or a failure message back to the view.
 */
package com.selbetix.piaou.ui.account.contract;

import android.app.Activity;

import com.selbetix.piaou.bean.UserInfo;

public interface PerfectInformationContract {

    interface View extends com.selbetix.piaou.BaseContract.View{
        void modifyUserInfoSuccess();
        void modifyUserInfoFail(String msg);
    }

    interface Presenter extends com.selbetix.piaou.BaseContract.Presenter{
        void modifyUserInfo(UserInfo userInfo);
        void uploadContacts(Activity activity);
    }
}

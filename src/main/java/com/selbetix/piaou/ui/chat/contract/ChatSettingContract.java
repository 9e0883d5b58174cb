/*
 * Declares a View and Presenter for chat settings, with user ids passed as int. Every Presenter
 * method returns void, so results come back only through the View.
 */
package com.selbetix.piaou.ui.chat.contract;

import android.content.Context;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;

public interface ChatSettingContract {

    interface View extends BaseContract.View {
        void showUserDetail(UserInfo userInfo);

        void showModifyMemoResult(String remark,String errorMessage);

        void showDeleteFriendResult(String errorMessage);

        void showChatBackgroundSaveSuccess();
    }

    interface Presenter extends BaseContract.Presenter {
        void getUserDetail(int userId);

        void modifyMemo(String remark, int uid);

        void deleteTheFriend(Context context,int uid);

        void chatBackgroundSave(int type,String url);
    }
}

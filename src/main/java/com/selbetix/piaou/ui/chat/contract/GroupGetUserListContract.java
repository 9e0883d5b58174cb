/*
 * Declares a Presenter taking a long group id and a View that receives the users as a UserInfo
 * list.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;

import java.util.List;

public interface GroupGetUserListContract {
    interface View extends BaseContract.View {

        void showGroupGetUserList(List<UserInfo> users);
    }

    interface Presenter extends BaseContract.Presenter {
        void groupGetUserList(long groupId);
    }
}

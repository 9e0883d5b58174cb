/*
 * Declares a paged member query by page number and String group id, with results delivered to the
 * View's userList callback. Implementations must also provide clearDisposable.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;

import java.util.List;

public interface GroupMembersContract {

    interface View extends BaseContract.View{
        void userList(List<UserInfo> userInfo);
    }

    interface Presenter extends BaseContract.Presenter{
        void groupMembers(int page, String groupId);

        void clearDisposable();
    }
}

/*
 * Declares a Presenter taking a long group id with a names string, and a View that receives a
 * GroupItem.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.GroupItem;

public interface GroupAddUserContract {
    interface View extends BaseContract.View {

        void showGroupAddUser(GroupItem groupItem);
    }

    interface Presenter extends BaseContract.Presenter {
        void groupAddUser(long groupId, String names);
    }
}

/*
 * Declares a Presenter taking a long group id and a userIds string, and a View that receives a
 * GroupItem.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.GroupItem;

public interface GroupDelUserContract {
    interface View extends BaseContract.View {

        void showGroupDelUser(GroupItem groupItem);
    }

    interface Presenter extends BaseContract.Presenter {
        void groupDelUser(long groupId, String userIds);
    }
}

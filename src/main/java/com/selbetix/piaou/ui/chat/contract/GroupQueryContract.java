/*
 * Declares a Presenter that looks up a group by long id and a View that receives the result as a
 * GroupItem.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.GroupItem;

public interface GroupQueryContract {
    interface View extends BaseContract.View {

        void showGroupQuery(GroupItem groupItem);
    }

    interface Presenter extends BaseContract.Presenter {
        void groupQuery(long groupId);
    }
}

/*
 * Declares a Presenter taking an int type, a long group id, a name and a description, and a View
 * that receives a GroupItem.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.GroupItem;

public interface GroupUpdateContract {
    interface View extends BaseContract.View {

        void showGroupUpdate(GroupItem groupItem);
    }

    interface Presenter extends BaseContract.Presenter {
        void groupUpdate(int type, long groupId, String name, String desc);
    }
}

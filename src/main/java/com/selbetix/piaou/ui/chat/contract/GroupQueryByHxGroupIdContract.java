/*
 * Declares a Presenter that takes a String hxGroupId rather than a long id, and a View that
 * receives a GroupItem.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.GroupItem;

public interface GroupQueryByHxGroupIdContract {
    interface View extends BaseContract.View {

        void showGroupQueryByHxGroupId(GroupItem groupItem);
    }

    interface Presenter extends BaseContract.Presenter {
        void groupQueryByHxGroupId(String hxGroupId);
    }
}

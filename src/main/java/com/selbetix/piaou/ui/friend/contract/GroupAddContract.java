/*
 * Pairs a presenter that sends a join-group request, with its content and attachment, with a view
 * that shows the resulting group item.
 */
package com.selbetix.piaou.ui.friend.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.GroupItem;

public interface GroupAddContract {

    interface View extends BaseContract.View {

        void showGroupAdd(GroupItem groupItem);
    }

    interface Presenter extends BaseContract.Presenter {

        void groupAdd(String groupIdentity, String groupId, String content, String attach);
    }

}

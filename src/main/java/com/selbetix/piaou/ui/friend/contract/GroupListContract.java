/*
 * Pairs a presenter that fetches the groups the user has joined with a view that shows them as
 * EMGroup objects.
 */
package com.selbetix.piaou.ui.friend.contract;

import com.hyphenate.chat.EMGroup;
import com.selbetix.piaou.BaseContract;

import java.util.List;

public interface GroupListContract {

    interface View extends BaseContract.View {

        void showGroupList(List<EMGroup> groups);
    }

    interface Presenter extends BaseContract.Presenter {

        void getGroupList();
    }
}

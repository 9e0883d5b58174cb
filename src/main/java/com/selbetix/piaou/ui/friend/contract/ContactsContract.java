/*
 * Pairs a view that receives the synced friend list with a presenter that starts the friend list
 * sync.
 */
package com.selbetix.piaou.ui.friend.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;

import java.util.List;

public interface ContactsContract {

    interface View extends BaseContract.View {

        void syncFriendListResult(List<UserInfo> list);
    }

    interface Presenter extends BaseContract.Presenter {

        void syncFriendList();
    }
}

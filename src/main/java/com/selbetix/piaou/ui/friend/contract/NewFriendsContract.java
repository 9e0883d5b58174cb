/*
 * Pairs a presenter that loads new friends one page at a time with a view that shows each page and
 * its page number.
 */
package com.selbetix.piaou.ui.friend.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;

import java.util.List;

public interface NewFriendsContract {

    interface View extends BaseContract.View {

        void showSearchFriends(List<UserInfo> userInfos, int currentPage);
    }

    interface Presenter extends BaseContract.Presenter {

        void newFriends(boolean isRefresh);
    }
}

/*
 * Pairs a presenter that searches users by keyword, page by page, with a view that shows each page
 * of results and its page number.
 */
package com.selbetix.piaou.ui.friend.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;

import java.util.List;

public interface SearchFreindsContract {

    interface View extends BaseContract.View {

        void showSearchFriends(List<UserInfo> userInfos, int currentPage);
    }

    interface Presenter extends BaseContract.Presenter {

        void searchFriends(String keyword, boolean isRefresh);
    }
}

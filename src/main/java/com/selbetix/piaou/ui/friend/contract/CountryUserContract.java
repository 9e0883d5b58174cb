/*
 * Pairs a view that shows one page of users and its page number with a presenter that loads users
 * filtered by area, age and interests.
 */
package com.selbetix.piaou.ui.friend.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;

import java.util.List;

public interface CountryUserContract {

    interface View extends BaseContract.View {

        void showFriends(List<UserInfo> userInfos, int currentPage);
    }

    interface Presenter extends BaseContract.Presenter {

        void nearbyFilter(String area, String age, String interests, boolean isRefresh);
    }
}

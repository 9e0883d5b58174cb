/*
 * Pairs a presenter that requests nearby users by gender and coordinates, page by page, with a
 * view that receives each page and its number.
 */
package com.selbetix.piaou.ui.friend.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;

import java.util.List;

public interface NearbyUserContract {

    interface View extends BaseContract.View {

        void getNearbyUsersSuccess(List<UserInfo> userInfos, int currentPage);
    }

    interface Presenter extends BaseContract.Presenter {

        void nearbyUsers(boolean isRefresh, int gender, double longitude, double latitude);
    }
}

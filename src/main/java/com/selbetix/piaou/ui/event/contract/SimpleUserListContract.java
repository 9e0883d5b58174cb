/*
 * Pairs a presenter user-list request, shaped by a view-all flag, a SimpleUserListActivity.Type
 * and a params string, with a view callback receiving users, a page count and an event amount.
 */
package com.selbetix.piaou.ui.event.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.ui.event.SimpleUserListActivity;

import java.util.List;

public interface SimpleUserListContract {

    interface Presenter extends BaseContract.Presenter{
        void userList(boolean isViewAll, SimpleUserListActivity.Type listType, String params);
    }

    interface View extends BaseContract.View{
        void userList(List<UserInfo> datas, int pages, long eventMoney);
    }
}

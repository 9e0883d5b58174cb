/*
 * Pairs a presenter that loads stored requests to join a group, page by page, with a view that
 * shows each page of request messages and its page number.
 */
package com.selbetix.piaou.ui.friend.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.ApplyGroupMessage;

import java.util.List;

public interface NewGroupFriendsContract {

    public interface View extends BaseContract.View {
        void showApplyJoinGroupMessages(List<ApplyGroupMessage> datas, int currentPage);
    }

    public interface Presenter extends BaseContract.Presenter {
        void getApplyJoinGroupMessages(String groupAdmin, boolean isRefresh);
    }
    
}

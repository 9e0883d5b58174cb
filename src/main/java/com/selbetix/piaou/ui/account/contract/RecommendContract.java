/*
 * Pairs a recommended-users screen with a presenter that loads recommended users for the view and
 * sends a batch friend request for chosen ids.
 */
package com.selbetix.piaou.ui.account.contract;

import com.selbetix.piaou.bean.RecommendUser;

import java.util.List;

public interface RecommendContract {

    interface View extends com.selbetix.piaou.BaseContract.View{

        void getRecommendSuccess(List<RecommendUser> recommendUsers);
    }

    interface Presenter extends com.selbetix.piaou.BaseContract.Presenter{

        void recommend();

        void batchAddFriends(String pu_ids);

    }

}

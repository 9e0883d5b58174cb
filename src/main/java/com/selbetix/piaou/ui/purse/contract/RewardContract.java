/*
 * Reward contract: the presenter submits a reward order by type, message and amount for a target
 * id, and the view gets the order number and target.
 */
package com.selbetix.piaou.ui.purse.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.RewardType;

public interface RewardContract {
    interface View extends BaseContract.View {
        void submitRewardOrderSuccess(String orderNo,long target_id);
    }

    interface Presenter extends BaseContract.Presenter {
        void submitRewardOrder(RewardType type, String message, int amount, long target_id);
    }
}

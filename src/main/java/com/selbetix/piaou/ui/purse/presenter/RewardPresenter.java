/*
 * Creates a reward order for an impression, a feed item, or a column or course, and passes the new
 * order's id and amount to the view. The endpoint comes from a different API group for each
 * RewardType, while the reply handling is shared.
 */
package com.selbetix.piaou.ui.purse.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.RewardType;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.OrderResult;
import com.selbetix.piaou.ui.purse.contract.RewardContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Call;
import retrofit2.Response;

public class RewardPresenter implements RewardContract.Presenter {

    private final RewardContract.View contractView;

    public RewardPresenter(RewardContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void submitRewardOrder(RewardType type, String targetId, int count, long targetUserId) {
        // Stays null when type matches none of the handled values, including null. In that case a
        // failure message is shown and no request is sent.
        Call<OrderResult> call = null;
        if (type == RewardType.IMPRESS) {
            // Impression rewards go to the user-info API with only count and targetUserId;
            // targetId is not sent.
            call = RestClient.userInfoApi()
                    .submitImpressRewardOrder(BaseApplication.sid(), count, targetUserId);
        } else if (type == RewardType.FEED) {
            call = RestClient.momentApi()
                    .feedRewardOrder(BaseApplication.sid(), targetId, count, targetUserId);
        } else if (type == RewardType.COLUMN || type == RewardType.COURSE) {
            call = RestClient.columnApi().columnRewardOrder(BaseApplication.sid(), targetId, count, targetUserId);
        }

        if (call == null) {
            UITools.showFail(contractView, "IT IS IMPOSSIBLE");
            return;
        }

        call.enqueue(new PuCallback<OrderResult>(contractView) {
            @Override
            public void onSuccess(Response<OrderResult> response) {
                contractView.submitRewardOrderSuccess(response.body().data.orderId, response.body().data.amount);
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }

}

/*
 * Loads recommended users for the current session and passes them to the view, showing failures
 * through UITools. It also sends batch friend requests whose result is not reported to the view.
 */
package com.selbetix.piaou.ui.account.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.NullCallback;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.RecommendUsersResult;
import com.selbetix.piaou.ui.account.contract.RecommendContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class RecommendPresenter implements RecommendContract.Presenter{

    private final RecommendContract.View contractView;

    public RecommendPresenter(RecommendContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void recommend() {
        RestClient.userInfoApi().recommendUser(BaseApplication.sid())
                .enqueue(new PuCallback<RecommendUsersResult>(contractView) {
                    @Override
                    public void onSuccess(Response<RecommendUsersResult> response) {
                        RecommendUsersResult result = response.body();
                        // The view receives the list that buildRecommendUsers builds from the
                        // response body.
                        contractView.getRecommendSuccess(result.buildRecommendUsers());
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }

    @Override
    public void batchAddFriends(String pu_ids) {
        // pu_ids is passed through as one string. The NullCallback is built without the view, so
        // the view is not told the result.
        RestClient.userInfoApi().batchAddFriends(BaseApplication.sid(), pu_ids)
                .enqueue(new NullCallback());
    }
}

/*
 * Fetches the hot circles for the current session and gives the view two lists built from one
 * response: hot users and circle names.
 */
package com.selbetix.piaou.ui.moment.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.HotCircleResult;
import com.selbetix.piaou.ui.moment.contract.OtherCircleContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Call;
import retrofit2.Response;

public class OtherCirclePresenter implements OtherCircleContract.Presenter {

    private final OtherCircleContract.View contractView;

    public OtherCirclePresenter(OtherCircleContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getHotCircle() {
        Call<HotCircleResult> call = RestClient.momentApi().hotCircle(BaseApplication.sid());
        call.enqueue(new PuCallback<HotCircleResult>(contractView) {
            @Override
            public void onSuccess(Response<HotCircleResult> response) {
                HotCircleResult result = response.body();
                // Both lists come from the same body in a single view call; failures go to
                // UITools.showFail instead of a view method.
                contractView.showHotCircle(result.buildHotUsers(), result.buildHotCircles());
            }

            @Override
            public void onFailure(String msg) {
                UITools.showFail(contractView, msg);
            }
        });
    }

}

/*
 * Checks the entered purse password with the server and passes the whole PurseDetailResult body to
 * verifyPursePasswordResult, so the view reads the outcome from it. Failures go to
 * UITools.showFail. The view is the only state.
 */
package com.selbetix.piaou.ui.purse.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.PurseDetailResult;
import com.selbetix.piaou.ui.purse.contract.VerifyPayPasswordContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class VerifyPayPasswordPresenter implements VerifyPayPasswordContract.Presenter {

    private final VerifyPayPasswordContract.View contractView;

    public VerifyPayPasswordPresenter(VerifyPayPasswordContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void verifyPayPassword(String password) {
        RestClient.purseApi()
                .verifyPursePassword(BaseApplication.sid(), password)
                .enqueue(new PuCallback<PurseDetailResult>(contractView) {
                    @Override
                    public void onSuccess(Response<PurseDetailResult> response) {
                        // No data check is made, so the view gets the body as returned, whether or
                        // not its data is present.
                        contractView.verifyPursePasswordResult(response.body());
                    }

                    @Override
                    public void onFailure(String message) {
                        UITools.showFail(contractView, message);
                    }
                });

    }
}

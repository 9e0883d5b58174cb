/*
 * Asks the server for the latest app version and passes the response body straight to the view.
 * There is no failure override, so failures are left to the shared callback's own handling.
 */
package com.selbetix.piaou.ui.setting.presenter;

import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.LatestVersionResult;
import com.selbetix.piaou.ui.setting.contract.AboutContract;

import retrofit2.Response;

public class AboutPresenter implements AboutContract.Presenter {
    private final AboutContract.View contractView;

    public AboutPresenter(AboutContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void latestVersion() {
        RestClient.commonApi().latestVersions()
                .enqueue(new PuCallback<LatestVersionResult>(contractView) {
                    @Override
                    public void onSuccess(Response<LatestVersionResult> response) {
                        // The view gets the whole result object, not one extracted field, and
                        // decides what to do with it.
                        contractView.checkLatestVersionResult(response.body());
                    }
                });
    }
}

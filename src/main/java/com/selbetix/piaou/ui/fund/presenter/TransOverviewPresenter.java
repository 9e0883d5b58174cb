/*
 * Fetches a transaction overview for one id through the fund API, using the session id from
 * BaseApplication.sid(), and delivers it to the view. The view given to the constructor is the
 * only state kept.
 */
package com.selbetix.piaou.ui.fund.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.TransOverviewResult;
import com.selbetix.piaou.ui.fund.contract.TransOverviewContract;

import retrofit2.Response;

public class TransOverviewPresenter implements TransOverviewContract.Presenter {
    private final TransOverviewContract.View contractView;

    public TransOverviewPresenter(TransOverviewContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getTransOverview(String id) {
        RestClient.fundApi().transOverview(BaseApplication.sid(), id)
                .enqueue(new PuCallback<TransOverviewResult>(contractView) {
                    @Override
                    public void onSuccess(Response<TransOverviewResult> response) {
                        TransOverviewResult result = response.body();

                        // Two values are built from the one body and delivered in a single call,
                        // so the view gets the overview and the receipt account together. An error
                        // instead goes only to getTransOverviewFail.
                        contractView.showTransOverviewSuccess(result.buildTransOverview(), result.buildReceiptAccount());
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        contractView.getTransOverviewFail(errorMessage);
                    }
                });
    }
}

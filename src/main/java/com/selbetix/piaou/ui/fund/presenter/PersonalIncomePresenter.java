/*
 * Fetches a personal income summary for one id through the fund API, using the session id from
 * BaseApplication.sid(). It passes the built TransOverview to the view, or passes the error text
 * to the view's failure method.
 */
package com.selbetix.piaou.ui.fund.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.TransOverviewResult;
import com.selbetix.piaou.ui.fund.contract.PersonalIncomeContract;

import retrofit2.Response;

public class PersonalIncomePresenter implements PersonalIncomeContract.Presenter {

    private final PersonalIncomeContract.View contractView;

    public PersonalIncomePresenter(PersonalIncomeContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getPersonalIncome(String id) {
        RestClient.fundApi().personalIncome(BaseApplication.sid(), id)
                .enqueue(new PuCallback<TransOverviewResult>(contractView) {
                    @Override
                    public void onSuccess(Response<TransOverviewResult> response) {
                        TransOverviewResult result = response.body();

                        // TransOverviewResult is the same type that TransOverviewPresenter uses.
                        // Here only buildTransOverview is called, and no receipt account is built.
                        contractView.showPersonalIncomeSuccess(result.buildTransOverview());
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        contractView.getPersonalIncomeFail(errorMessage);
                    }
                });
    }
}

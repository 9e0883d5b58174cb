/*
 * Runs a bank search for the given keywords through commonApi and forwards the outcome to the
 * view. The response body is converted by buildBankSearchList and passed to showBankSearchSuccess.
 * An error message is passed to getBankSearchFail.
 */
package com.selbetix.piaou.ui.fund.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.BankSearchResult;
import com.selbetix.piaou.ui.fund.contract.BankSearchContract;

import retrofit2.Response;

public class BankSearchPresenter implements BankSearchContract.Presenter {

    private final BankSearchContract.View contractView;

    public BankSearchPresenter(BankSearchContract.View view) {
        this.contractView = view;
    }

    @Override
    public void getBankSearch(String keywords) {
        // Sends the session id from BaseApplication.sid() together with the keywords. The result
        // arrives asynchronously in the callback.
        RestClient.commonApi().bankSearch(BaseApplication.sid(), keywords).enqueue(new PuCallback<BankSearchResult>(contractView) {
            @Override
            public void onSuccess(Response<BankSearchResult> rsp) {
                BankSearchResult result = rsp.body();
                // Uses the body without a null check before building the list.
                contractView.showBankSearchSuccess(result.buildBankSearchList());
            }

            @Override
            public void onFailure(String s) {
                contractView.getBankSearchFail(s);
            }
        });
    }
}

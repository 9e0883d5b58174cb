/*
 * Withdraws an amount from the purse to the chosen bank card. The request sends the card id, card
 * number, amount and pay password with the session id, and the view is told on success. Failures
 * go to UITools.showFail.
 */
package com.selbetix.piaou.ui.purse.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.purse.contract.WithdrawContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class WithdrawPresenter implements WithdrawContract.Presenter {
    private final WithdrawContract.View contractView;


    public WithdrawPresenter(WithdrawContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void purseWithdraw(String cardId, String cardNo, double amount, String password) {
        RestClient.purseApi()
                .purseWithdraw(BaseApplication.sid(), cardId, cardNo, amount, password)
                .enqueue(new PuCallback<Result>(contractView) {
                    @Override
                    public void onSuccess(Response<Result> response) {
                        // The reply body is not read, so the view learns that the withdrawal
                        // succeeded but receives no new balance.
                        contractView.purseWithdrawSuccess();
                    }

                    @Override
                    public void onFailure(String message) {
                        UITools.showFail(contractView, message);
                    }
                });
    }
}

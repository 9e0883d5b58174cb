/*
 * Opens the user's purse by sending the chosen purse password with the session id, then tells the
 * view the password is set. Failures go to UITools.showFail. The reply body is not read, so any
 * success reply counts.
 */
package com.selbetix.piaou.ui.purse.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.purse.contract.SetPursePasswordContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class SetPursePasswordPresenter implements SetPursePasswordContract.Presenter {
    private final SetPursePasswordContract.View contractView;

    public SetPursePasswordPresenter(SetPursePasswordContract.View contractView) {
        this.contractView = contractView;
    }

    /**
     * Nothing here records that the purse is open, so each call sends a new openPurse request.
     */
    @Override
    public void setPursePassword(String password) {
        RestClient.purseApi()
                .openPurse(BaseApplication.sid(), password)
                .enqueue(new PuCallback<Result>(contractView) {
                    @Override
                    public void onSuccess(Response<Result> response) {
                        contractView.setPursePasswordSuccess();
                    }

                    @Override
                    public void onFailure(String message) {
                        UITools.showFail(contractView, message);
                    }
                });
    }
}

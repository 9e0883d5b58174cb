/*
 * Loads the user's bank cards and unbinds a card for the bank-card screen. Each request is sent
 * asynchronously with the session id from BaseApplication.sid(). Both replies go through a
 * PuCallback built on the same view. A reply whose data is null becomes a failure with an empty
 * message, and every failure is shown through UITools.showFail on that view. The presenter keeps
 * no state besides that view.
 */
package com.selbetix.piaou.ui.purse.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.PurseDetailResult;
import com.selbetix.piaou.ui.purse.contract.BankCardContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import retrofit2.Response;

public class BankCardPresenter implements BankCardContract.Presenter {
    private final BankCardContract.View contractView;

    public BankCardPresenter(BankCardContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void purseDetail() {
        RestClient.purseApi()
                .purseDetail(BaseApplication.sid())
                .enqueue(new PuCallback<PurseDetailResult>(contractView) {
                    @Override
                    public void onSuccess(Response<PurseDetailResult> response) {
                        // A reply without data is sent to onFailure with an empty message, so
                        // buildCards() is only called on a body whose data is present.
                        if (Utils.isNull(response.body().data)) {
                            onFailure("");
                            return;
                        }
                        contractView.showPurseDetail(response.body().buildCards());
                    }

                    @Override
                    public void onFailure(String message) {
                        UITools.showFail(contractView, message);
                    }
                });
    }

    @Override
    public void unbindCard(String ownerId, String bindId) {
        RestClient.purseApi()
                .unbindCard(BaseApplication.sid(), ownerId, bindId)
                .enqueue(new PuCallback<PurseDetailResult>(contractView) {
                    @Override
                    public void onSuccess(Response<PurseDetailResult> response) {
                        // unbindCardSuccess takes no payload, yet the reply must still carry data
                        // to count as a success. A null data field ends in onFailure instead.
                        if (Utils.isNull(response.body().data)) {
                            onFailure("");
                            return;
                        }
                        contractView.unbindCardSuccess();
                    }

                    @Override
                    public void onFailure(String message) {
                        UITools.showFail(contractView, message);
                    }
                });
    }
}

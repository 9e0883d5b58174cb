/*
 * Asks the server for a payment signature used to bind a bank card, and passes the signature built
 * from the reply to the view. The request carries the pay password, card number, ID card and user
 * name together with the session id. Failures are shown through UITools.showFail on the same view,
 * and no state is kept besides that view.
 */
package com.selbetix.piaou.ui.purse.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.BindCardInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GeneratePaySignatureResult;
import com.selbetix.piaou.ui.purse.contract.BindCardPayContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class BindCardPayPresenter implements BindCardPayContract.Presenter {
    private final BindCardPayContract.View contractView;

    public BindCardPayPresenter(BindCardPayContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void bindCardSignature(BindCardInfo bindCardInfo) {
        RestClient.purseApi()
                .bindCardSignature(BaseApplication.sid(),
                        bindCardInfo.getPassword(), bindCardInfo.getCardNo(),
                        bindCardInfo.getIdCard(), bindCardInfo.getUserName())
                .enqueue(new PuCallback<GeneratePaySignatureResult>(contractView) {
                    @Override
                    public void onSuccess(Response<GeneratePaySignatureResult> response) {
                        // The body's data is not checked here, so the view receives whatever
                        // buildGeneratePaySignature() returns.
                        contractView.bindCardSignatureSuccess(response.body().buildGeneratePaySignature());
                    }

                    @Override
                    public void onFailure(String message) {
                        UITools.showFail(contractView, message);
                    }
                });

    }
}

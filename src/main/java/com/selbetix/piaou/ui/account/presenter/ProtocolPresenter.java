/*
 * Fetches the protocol through the protocol API, using a callback tied to the view, and shows any
 * failure message through UITools.
 */
package com.selbetix.piaou.ui.account.presenter;

import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GroupQueryResult;
import com.selbetix.piaou.ui.account.contract.ProtocolContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class ProtocolPresenter implements ProtocolContract.Presenter {

    private final ProtocolContract.View contractView;

    public ProtocolPresenter(ProtocolContract.View contractView) {
        this.contractView = contractView;
    }


    @Override
    public void userProtocol() {
        // Unlike the other account requests, this one carries no session id.
        RestClient.protocolApi().getProtocol().enqueue(new PuCallback<GroupQueryResult>(contractView) {

            @Override
            public void onSuccess(Response<GroupQueryResult> response) {
            }

            @Override
            public void onFailure(String msg) {
                UITools.showFail(contractView, msg);
            }
        });
    }
}

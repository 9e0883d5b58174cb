/*
 * Wraps an image id in a TicketIdentifyRequest, sends it through RestClientJSON, and passes the
 * acceptance bank, amount and expiry time from the response to the view. Failures go to the shared
 * UITools display.
 */
package com.selbetix.piaou.ui.transaction.presenter;

import com.selbetix.piaou.net.RestClientJSON;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.TicketIdentifyRequest;
import com.selbetix.piaou.net.result.TicketIdentifyResult;
import com.selbetix.piaou.ui.transaction.contract.TicketIdentifyContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class TicketIdentifyPresenter implements TicketIdentifyContract.Presenter {
    private final TicketIdentifyContract.View contractView;

    public TicketIdentifyPresenter(TicketIdentifyContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getTicketIdentify(String imgId) {
        // The id travels inside a request object rather than in a parameter map as in the other
        // presenters.
        TicketIdentifyRequest request = new TicketIdentifyRequest();
        request.setImgId(imgId);
        RestClientJSON.momentApi()
            .ticketIdentify(request)
            .enqueue(new PuCallback<TicketIdentifyResult>(contractView) {
                @Override
                public void onSuccess(Response<TicketIdentifyResult> response) {
                    // The three recognised fields are read from the body's data and passed to the
                    // view in one call.
                    contractView.showTicketIdentify(response.body().data.acceptanceBank, response.body().data.amount, response.body().data.expireTime);
                }

                @Override
                public void onFailure(String message) {
                    // Failures use the shared UITools display, since the view has no failure
                    // callback of its own.
                    UITools.showFail(contractView, message);
                }
            });
    }
}

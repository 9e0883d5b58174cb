/*
 * Fetches the partner list and passes its data entries to the view, or passes the failure message
 * to getPartnerListFail.
 */
package com.selbetix.piaou.ui.transaction.presenter;

import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.PartnerListResult;
import com.selbetix.piaou.ui.transaction.contract.PartnerContract;

import retrofit2.Response;

public class PartnerPresenter implements PartnerContract.Presenter {
    private final PartnerContract.View contractView;

    public PartnerPresenter(PartnerContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getPartnerList() {
        RestClient.partnerApi()
            .getPartnerList()
            .enqueue(new PuCallback<PartnerListResult>(contractView) {
                @Override
                public void onSuccess(Response<PartnerListResult> response) {
                    // The body's data is handed to the view as received, with no filtering.
                    contractView.getPartnerListSuccess(response.body().data);
                }

                @Override
                public void onFailure(String message) {
                    contractView.getPartnerListFail(message);
                }
            });
    }
}

/*
 * Loads a single offer bill by id through fundApi. It delivers the bill and the fund snapshot
 * stored with it to the view in one call. Any error message goes to getOfferDetailDetailFail.
 */
package com.selbetix.piaou.ui.fund.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.OfferBillDetailResult;
import com.selbetix.piaou.ui.fund.contract.MyOfferBillContract;

import retrofit2.Response;

public class MyOfferBillPresenter implements MyOfferBillContract.Presenter {

    private final MyOfferBillContract.View contractView;

    public MyOfferBillPresenter(MyOfferBillContract.View view) {
        this.contractView = view;
    }

    @Override
    public void getOfferDetailDetail(String id) {
        RestClient.fundApi().offerBillDetail(BaseApplication.sid(), id).enqueue(new PuCallback<OfferBillDetailResult>(contractView) {
            @Override
            public void onSuccess(Response<OfferBillDetailResult> rsp) {
                OfferBillDetailResult result = rsp.body();
                // The offer bill and its fund snapshot are both built from the same response body,
                // which is used without a null check, and are delivered together.
                contractView.showOfferDetailDetail(result.buildOfferBill(), result
                        .buildFundSnapshot());
            }

            @Override
            public void onFailure(String s) {
                contractView.getOfferDetailDetailFail(s);
            }
        });
    }
}

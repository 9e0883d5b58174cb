/*
 * Backs the annual card screen with two independent network calls, each carrying the session id
 * from BaseApplication. Card info and order results go to the view's show methods, while a missing
 * body or payload, or any failure PuCallback reports, ends in UITools.showFail on the same view.
 * Neither call keeps state between requests, so they can run in any order.
 */
package com.selbetix.piaou.ui.college.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.AnnualCardInfoResult;
import com.selbetix.piaou.net.result.OrderResult;
import com.selbetix.piaou.ui.college.contract.AnnualCardContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class AnnualCardPresenter implements AnnualCardContract.Presenter{

    private final AnnualCardContract.View contractView;

    public AnnualCardPresenter(AnnualCardContract.View view) {
        this.contractView = view;
    }

    @Override
    public void getAnnualCardInfo() {
        RestClient.courseApi().courseAnnualCardInfo(BaseApplication.sid()).enqueue(new PuCallback<AnnualCardInfoResult>(contractView) {
            @Override
            public void onSuccess(Response<AnnualCardInfoResult> response) {
                AnnualCardInfoResult result = response.body();
                // A body or data that is null becomes a failure with a fixed message instead of
                // being passed on, so showAnnualCardInfo only gets non-null data.
                if (result == null || result.data == null) {
                    onFailure("数据为空");
                    return;
                }
                contractView.showAnnualCardInfo(result.data);
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }

    @Override
    public void submitAnnualCardOrder(String cardType) {
        RestClient.courseApi().annualCardOrder(BaseApplication.sid(), cardType).enqueue(new PuCallback<OrderResult>(contractView) {
            @Override
            public void onSuccess(Response<OrderResult> response) {
                OrderResult result = response.body();
                // A null body or null data is routed through onFailure, as in getAnnualCardInfo.
                if (result == null || result.data == null) {
                    onFailure("数据为空");
                    return;
                }
                // The server's orderId and amount are passed to the view unchanged; amount becomes
                // its realAmount.
                contractView.submitOrderSuccess(result.data.orderId, result.data.amount);
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }


}

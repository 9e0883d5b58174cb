/*
 * Fetches annual card details and submits an annual card order through the tools API, then hands
 * each asynchronous result to the view. Both requests carry the session id from BaseApplication
 * and are answered by a PuCallback bound to the view. Failures end in UITools.showFail. The two
 * methods share no state beyond the view, so they can be called in any order.
 */
package com.selbetix.piaou.ui.tools.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.CalcAnnualCardInfoResult;
import com.selbetix.piaou.net.result.OrderResult;
import com.selbetix.piaou.ui.tools.contract.CalcAnnualCardContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class CalcAnnualCardPresenter implements CalcAnnualCardContract.Presenter {

    private final CalcAnnualCardContract.View contractView;

    public CalcAnnualCardPresenter(CalcAnnualCardContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getAnnualCardInfo() {
        // A missing body or missing data is sent into this callback's own onFailure with a fixed
        // message. The view then gets the same failure display as for a request error, rather than
        // receiving null.
        RestClient.toolsApi().calcAnnualCardDetail(BaseApplication.sid())
                .enqueue(new PuCallback<CalcAnnualCardInfoResult>(contractView) {
                    @Override
                    public void onSuccess(Response<CalcAnnualCardInfoResult> response) {
                        CalcAnnualCardInfoResult result = response.body();
                        if (result == null || result.data == null) {
                            onFailure("数据为空");
                        } else {
                            contractView.showAnnualCardInfo(result.data);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }

    @Override
    public void submitAnnualCardOrder(String cardType) {
        RestClient.toolsApi().calcAnnualCardOrder(BaseApplication.sid(), cardType)
                .enqueue(new PuCallback<OrderResult>(contractView) {
                    @Override
                    public void onSuccess(Response<OrderResult> response) {
                        OrderResult result = response.body();
                        // Unlike the detail request, an empty order response returns silently: the
                        // view gets neither a success call nor a failure call.
                        if (result == null || result.data == null) return;
                        contractView.submitOrderSuccess(result.data.orderId, result.data.amount);
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }
}

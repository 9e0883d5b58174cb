/*
 * Loads one offer bill's detail and its notice list for a detail screen, and sends a
 * payment-reminder request. Each is an asynchronous fund API call that carries the session id from
 * BaseApplication.sid() and the bill id. Each callback turns the response into either a show call
 * on the view or a failure message. The three requests do not depend on one another, and the only
 * state kept is the view given to the constructor.
 */
package com.selbetix.piaou.ui.fund.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.OfferBillDetailResult;
import com.selbetix.piaou.net.result.OfferBillNoticeListResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.fund.contract.OfferBillDetailContract;

import retrofit2.Response;

public class OfferBillDetailPresenter implements OfferBillDetailContract.Presenter {
    /**
     * The view receives every result and error message, and it is also handed to each PuCallback.
     */
    private final OfferBillDetailContract.View contractView;

    public OfferBillDetailPresenter(OfferBillDetailContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getOfferBillDetail(String id) {
        RestClient.fundApi().offerBillDetail(BaseApplication.sid(), id)
                .enqueue(new PuCallback<OfferBillDetailResult>(contractView) {
                    @Override
                    public void onSuccess(Response<OfferBillDetailResult> response) {
                        OfferBillDetailResult result = response.body();
                        // A body whose built bill is null counts as a failure, so the view never
                        // gets a null bill from this path. The fund snapshot is built only once a
                        // bill exists.
                        OfferBill offerBill = result.buildOfferBill();
                        if(offerBill != null) {
                            contractView.showOfferBillDetail(offerBill, result.buildFundSnapshot());
                        } else {
                            // This goes through the override below, so the view gets the fixed
                            // "unable to get data" text through getOfferBillDetailFailure.
                            onFailure("无法取得数据");
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        contractView.getOfferBillDetailFailure(errorMessage);
                    }
                });
    }

    @Override
    public void getOfferBillNoticeList(String id) {
        RestClient.fundApi().billOfferNoticeList(BaseApplication.sid(), id)
                .enqueue(new PuCallback<OfferBillNoticeListResult>(contractView) {
                    @Override
                    public void onSuccess(Response<OfferBillNoticeListResult> response) {
                        OfferBillNoticeListResult result = response.body();
                        // Emptiness is judged by the raw data field, not by the list built from
                        // it. When data is missing, the HTTP response message is reported instead.
                        if(result.data != null) {
                            contractView.showOfferBillNoticeList(result.buildOfferBillNoticeList());
                        } else {
                            onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        contractView.getOfferBillNoticeListFail(errorMessage);
                    }
                });
    }

    @Override
    public void billOfferTransalert(String id) {
        // Success and refusal both come back through billOfferTransalertResult as a message
        // string, rather than through separate success and failure methods.
        RestClient.fundApi().billOfferAlertPay(BaseApplication.sid(), id)
                .enqueue(new PuCallback<Result>(contractView) {
                    @Override
                    public void onSuccess(Response<Result> response) {
                        Result result = response.body();
                        if(result != null) {
                            if(result.result) {
                                contractView.billOfferTransalertResult("提醒成功,请稍候！");
                                return;
                            } else {
                                // This callback does not override onFailure, so this call and the
                                // one in the null-body branch use PuCallback's own onFailure.
                                // Control then continues to the network-error message below.
                                onFailure(response.message());
                            }
                        } else {
                            onFailure("网络异常");
                        }

                        // Only the accepted case returns early. After a false flag or a null body,
                        // the view also gets the "network error" text here, whatever message
                        // onFailure handled.
                        contractView.billOfferTransalertResult("网络异常");
                    }
                });
    }
}

/*
 * Drives a payment-voucher screen for one offer bill. It loads the bill detail, loads the voucher
 * and commits the voucher, each as an asynchronous fund API call carrying BaseApplication.sid()
 * and the bill id. The view given to the constructor receives every outcome through paired success
 * and failure methods. The presenter keeps no other state and does not put the three calls in any
 * order.
 */
package com.selbetix.piaou.ui.fund.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.OfferBillDetailResult;
import com.selbetix.piaou.net.result.PaymentVoucherResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.fund.contract.PaymentVoucherContract;

import retrofit2.Response;

public class PaymentVoucherPresenter implements PaymentVoucherContract.Presenter {
    private final PaymentVoucherContract.View contractView;

    public PaymentVoucherPresenter(PaymentVoucherContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getOfferBillDetail(String id) {
        RestClient.fundApi().offerBillDetail(BaseApplication.sid(), id)
                .enqueue(new PuCallback<OfferBillDetailResult>(contractView) {
                    @Override
                    public void onSuccess(Response<OfferBillDetailResult> response) {
                        OfferBillDetailResult result = response.body();

                        // Both built values go to the view as returned, and this success path
                        // never falls back to getOfferBillDetailFailure.
                        contractView.setOfferBillDetail(result.buildOfferBill(), result.buildFundSnapshot());
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        contractView.getOfferBillDetailFailure(errorMessage);
                    }
                });
    }

    @Override
    public void getPaymentVoucher(String id) {
        RestClient.fundApi().offerBillPaymentVoucher(BaseApplication.sid(), id)
                .enqueue(new PuCallback<PaymentVoucherResult>(contractView) {
                    @Override
                    public void onSuccess(Response<PaymentVoucherResult> response) {
                        PaymentVoucherResult result = response.body();

                        // A voucher counts as present only if the body, its data and
                        // data.receipt_account all exist. The checks run left to right, so each
                        // field is read only after the one before it is known to be non-null. The
                        // whole result, not just its data, goes to the view.
                        if(result != null && result.data != null && result.data.receipt_account != null) {
                            contractView.showPaymentVoucher(result);
                        } else {
                            // A gap at any of the three levels gives the same fixed "data is
                            // empty" text through getPaymentVoucherFailure.
                            onFailure("数据为空");
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        contractView.getPaymentVoucherFailure(errorMessage);
                    }
                });
    }

    @Override
    public void commitPaymentVoucher(String id) {
        RestClient.fundApi().commitPaymentVoucher(BaseApplication.sid(), id)
                .enqueue(new PuCallback<Result>(contractView) {
                    @Override
                    public void onSuccess(Response<Result> response) {
                        Result result = response.body();

                        // This has the same three outcomes as the evaluation commit. A true flag
                        // succeeds, a false flag reports the HTTP response message, and a missing
                        // body reports the fixed "network error" text.
                        if(result!=null){
                            if(result.result){
                                contractView.commitPaymentVoucherSuccess();
                            } else {
                                onFailure(response.message());
                            }
                        } else {
                            onFailure("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        contractView.commitPaymentVoucherFailure(errorMessage);
                    }
                });
    }
}

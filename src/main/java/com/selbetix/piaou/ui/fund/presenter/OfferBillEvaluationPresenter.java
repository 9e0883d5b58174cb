/*
 * Backs an evaluation screen for one offer bill. It fetches the existing evaluation and the bill
 * detail, and it submits a new evaluation with a price rating, a description and a validity time.
 * Each call is an asynchronous fund API request carrying the session id from
 * BaseApplication.sid(), and each result goes to a matching success or failure method on the view.
 * No order between the calls is enforced here, and the view is the only state.
 */
package com.selbetix.piaou.ui.fund.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.OfferBillDetailResult;
import com.selbetix.piaou.net.result.OfferBillEvalResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.fund.contract.OfferBillEvaluationContract;

import retrofit2.Response;

public class OfferBillEvaluationPresenter implements OfferBillEvaluationContract.Presenter {
    private final OfferBillEvaluationContract.View contractView;

    public OfferBillEvaluationPresenter(OfferBillEvaluationContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getOfferBillEval(String id) {
        RestClient.fundApi().getOfferBillEval(BaseApplication.sid(), id)
                .enqueue(new PuCallback<OfferBillEvalResult>(contractView) {
                    @Override
                    public void onSuccess(Response<OfferBillEvalResult> response) {
                        OfferBillEvalResult result = response.body();

                        // The built evaluation is handed on as returned, and this method never
                        // redirects a success response to getOfferBillEvalFail.
                        contractView.showOfferBillEvalSuccess(result.buildOfferBillEval());
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        contractView.getOfferBillEvalFail(errorMessage);
                    }
                });
    }

    @Override
    public void getOfferBillDetail(String id) {
        RestClient.fundApi().offerBillDetail(BaseApplication.sid(), id)
                .enqueue(new PuCallback<OfferBillDetailResult>(contractView) {
                    @Override
                    public void onSuccess(Response<OfferBillDetailResult> response) {
                        OfferBillDetailResult result = response.body();

                        // Unlike OfferBillDetailPresenter, a null built bill is not turned into a
                        // failure here. Both built values go to setOfferBillDetail as returned,
                        // and the snapshot is built even when no bill is built.
                        contractView.setOfferBillDetail(result.buildOfferBill(), result.buildFundSnapshot());
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        contractView.getOfferBillDetailFailure(errorMessage);
                    }
                });
    }

    @Override
    public void commitBillOfferEval(String id, int priceEval, String priceDesc, String validTime) {
        // priceEval, priceDesc and validTime are passed to the API unchanged, and no range or
        // format is checked here.
        RestClient.fundApi().offerBillEval(BaseApplication.sid(), id, priceEval, priceDesc, validTime)
                .enqueue(new PuCallback<Result>(contractView) {
                    @Override
                    public void onSuccess(Response<Result> response) {
                        Result result = response.body();

                        // There are three outcomes. A true flag reports success, a false flag
                        // reports the HTTP response message, and a missing body reports the fixed
                        // "network error" text. The last two both arrive through
                        // evaluationCommitFailure.
                        if(result != null) {
                            if(result.result) {
                                contractView.evaluationCommitSuccess();
                            } else {
                                onFailure(response.message());
                            }
                        } else {
                            onFailure("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        contractView.evaluationCommitFailure(errorMessage);
                    }
                });
    }
}

/*
 * Drives the fund detail screen, with one network call per presenter method and the result routed
 * to the matching view callback. The fund detail response already carries the first page of
 * evaluations, so getFundDetail shows both and resets paging. getEvalList then pages further
 * evaluations, 20 at a time, through the shared currentPage counter. Committing an offer reports
 * the returned order id. Sharing is handed to ShareCallback.
 */
package com.selbetix.piaou.ui.fund.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.callback.ShareCallback;
import com.selbetix.piaou.net.result.CommitOfferBillResult;
import com.selbetix.piaou.net.result.FundDetailResult;
import com.selbetix.piaou.net.result.FundEvalListResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.fund.contract.FundDetailContract;

import retrofit2.Response;

public class FundDetailPresenter implements FundDetailContract.Presenter {

    private final FundDetailContract.View contractView;
    /**
     * Last evaluation page requested. getFundDetail resets it to 1, and getEvalList advances it or
     * rolls it back.
     */
    private int currentPage = 1;

    public FundDetailPresenter(FundDetailContract.View view) {
        this.contractView = view;
    }

    @Override
    public void getFundDetail(String code) {
        RestClient.fundApi().fundDetail(BaseApplication.sid(), code).enqueue(new PuCallback<FundDetailResult>(contractView) {
            @Override
            public void onSuccess(Response<FundDetailResult> rsp) {
                FundDetailResult result = rsp.body();
                contractView.showFundDetail(result.buildFund());
                // Paging restarts at 1 because this response holds the first evaluation page, so a
                // later loadMore asks for page 2.
                currentPage = 1;
                contractView.showEvalList(result.buildFundEvalList(), result.getTotalEvaluationCount(), currentPage);
            }

            @Override
            public void onFailure(String s) {
                contractView.getFundDetailFailure(s);
            }
        });
    }

    @Override
    public void getEvalList(String code, boolean loadMore) {
        // Changed before the request so that both callbacks report the page just asked for.
        currentPage = loadMore ? currentPage + 1 : 1;
        RestClient.fundApi().fundScoreList(BaseApplication.sid(), code, 20, currentPage).enqueue(
                new PuCallback<FundEvalListResult>(contractView) {
                    @Override
                    public void onSuccess(Response<FundEvalListResult> rsp) {
                        FundEvalListResult result = rsp.body();
                        // A body without data is treated as a failure and passed the HTTP message.
                        if (result.data != null)
                            contractView.showEvalList(result.buildFundEvalList(), result.getTotalEvaluationCount(), currentPage);
                        else
                            onFailure(rsp.message());
                    }

                    @Override
                    public void onFailure(String s) {
                        // Undoes the advance so the next loadMore retries the same page. For
                        // example, from page 2 a failed load of page 3 returns to 2, and page 1
                        // stays 1.
                        if (currentPage != 1)
                            currentPage--;
                        // Failure reaches the view as a null list with a total of 0, not through a
                        // separate failure callback.
                        contractView.showEvalList(null, 0, currentPage);
                    }
                });
    }

    @Override
    public void billOfferCommit(String code, String amout, String adress, long bankId, String captch) {
        RestClient.fundApi().billOfferCommit(BaseApplication.sid(), code, amout, adress, bankId, captch)
                .enqueue(new PuCallback<CommitOfferBillResult>(contractView) {
                    @Override
                    public void onSuccess(Response<CommitOfferBillResult> rsp) {
                        CommitOfferBillResult result = rsp.body();
                        if (result != null) {
                            // On success the body's data is handed to the view as the new order
                            // id.
                            if (result.result)
                                contractView.billOfferCommitSuccess(result.data);
                            else
                                onFailure(rsp.message());
                        } else {
                            // A missing body goes through onFailure with a fixed fallback message.
                            onFailure("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        contractView.billOfferCommitFailure(s);
                    }
                });
    }

    @Override
    public void shareFund(String code) {
        // Requests share info through commonApi with a fixed type value and the fund code.
        // ShareCallback handles the reply, using a CommonStats key.
        RestClient.commonApi().getShareInfo(BaseApplication.sid(), 6, code)
           .enqueue(new ShareCallback(contractView, CommonStats.资金产品详情_分享));
    }
}

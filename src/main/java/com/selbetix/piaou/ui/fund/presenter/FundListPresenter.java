/*
 * Loads the fund list a page at a time, 10 funds per page, and keeps the page number in
 * currentPage. On success the view gets the funds, the cooperate-image flag and the page number.
 * On failure the counter is rolled back first, and the view is told the page it now stands on.
 */
package com.selbetix.piaou.ui.fund.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.FundListResult;
import com.selbetix.piaou.ui.fund.contract.FundListContract;

import retrofit2.Response;

public class FundListPresenter implements FundListContract.Presenter {

    private final FundListContract.View contractView;
    private int currentPage = 1;

    public FundListPresenter(FundListContract.View view) {
        this.contractView = view;
    }

    @Override
    public void getFundList(boolean loadMore) {
        // A fresh load restarts at page 1 and loadMore moves to the next page, before the request
        // is sent.
        currentPage = loadMore ? currentPage + 1 : 1;
        RestClient.fundApi().fundList(BaseApplication.sid(), 10, currentPage).enqueue(new PuCallback<FundListResult>(contractView) {
            @Override
            public void onSuccess(Response<FundListResult> rsp) {
                FundListResult result = rsp.body();
                // A missing body or missing data is treated as a failure, using the HTTP message.
                if (result != null && result.data != null)
                    contractView.showFundList(result.buildFundList(), result.showFundCooperateImage(), currentPage);
                else
                    onFailure(rsp.message());
            }

            @Override
            public void onFailure(String s) {
                // Rolls back so the view and the next loadMore see the last page that loaded. For
                // example, failing on page 4 leaves currentPage at 3, and page 1 stays 1.
                if (currentPage != 1)
                    currentPage--;
                contractView.getFundListFailure(currentPage, s);
            }
        });
    }

}

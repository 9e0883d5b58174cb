/*
 * Loads a paged offer bill list. The current page number is kept as state across calls, so refresh
 * and load-more requests share one counter that is rolled back when a load-more request fails.
 */
package com.selbetix.piaou.ui.fund.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.OfferBillTypeStatus;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.OfferBillListResult;
import com.selbetix.piaou.ui.fund.contract.OfferBillListContract;

import retrofit2.Response;

public class OfferBillListPresenter implements OfferBillListContract.Presenter {
    private final OfferBillListContract.View contractView;
    /**
     * The counter is one-based. It is raised before a load-more request and lowered again if that
     * request fails, so it names the last page the view received or is waiting for.
     */
    private int currentPage = 1;

    public OfferBillListPresenter(OfferBillListContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getOfferBillList(OfferBillTypeStatus typeStatus, boolean loadMore) {
        if(loadMore) {
            currentPage++;
        } else {
            currentPage = 1;
        }

        // The fixed "1" and 20 arguments are the same on every call, so one request differs from
        // another only in currentPage.
        RestClient.fundApi().offerBillList(BaseApplication.sid(), "1", 20, currentPage)
                .enqueue(new PuCallback<OfferBillListResult>(contractView) {
                    @Override
                    public void onSuccess(Response<OfferBillListResult> response) {
                        OfferBillListResult result = response.body();
                        if(result.data != null) {
                            // currentPage is read when the response arrives, not copied when the
                            // request is sent. If requests overlap, each one reports the field's
                            // latest value.
                            contractView.showOfferBillList(result.buildOfferBillList(), currentPage);
                        } else {
                            onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // This undoes the load-more increment. For example, if loading page 2
                        // fails, the counter drops back to 1, and the next load-more asks for page
                        // 2 again. A failed refresh stays at 1.
                        if(currentPage != 1) {
                            currentPage--;
                        }
                        contractView.getOfferBillListFail(errorMessage, currentPage);
                    }
                });
    }
}

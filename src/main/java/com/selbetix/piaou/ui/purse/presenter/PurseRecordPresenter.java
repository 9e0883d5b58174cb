/*
 * Pages through purse records twenty at a time. The current page number is kept in a public field
 * that both the request and its callbacks read and write.
 */
package com.selbetix.piaou.ui.purse.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.PurseRecordResult;
import com.selbetix.piaou.ui.purse.contract.PurseRecordContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class PurseRecordPresenter implements PurseRecordContract.Presenter {
    public int currentPage = 1;
    private final PurseRecordContract.View contractView;

    public PurseRecordPresenter(PurseRecordContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void purseRecord(boolean loadMore, int order) {
        // A fresh load restarts at page 1, while load more advances the counter before the
        // request, for example from 3 to 4. requestedPage records the page this call asked for.
        this.currentPage = loadMore ? (currentPage+1) : 1;
        final int requestedPage = this.currentPage;

        RestClient.purseApi()
                .purseRecord(BaseApplication.sid(), order, currentPage, 20)
                .enqueue(new PuCallback<PurseRecordResult>(contractView) {
                    @Override
                    public void onSuccess(Response<PurseRecordResult> response) {
                        contractView.showPurseRecord(response.body().buildPurseRecords(), currentPage);
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed load more rolls the counter back, say from 4 to 3, so the next
                        // attempt asks for the same page again. This happens only if no later call
                        // has moved the counter since; a failed fresh load leaves it at 1.
                        if (loadMore && currentPage == requestedPage) {
                            currentPage = requestedPage - 1;
                        }
                        UITools.showFail(contractView, message);
                    }
                });
    }
}

/*
 * Loads a red packet's summary and its claim records page by page for a given id. Both go to the
 * view together with the page number that the request used. One currentPage counter moves forward
 * before each request and steps back when a load-more fails.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.RedrwdRecordResult;
import com.selbetix.piaou.ui.chat.contract.RedrwdDetailContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

/**
 * 红包详情：红包概况和领取记录，按页读取
 */
public class RedrwdDetailPresenter implements RedrwdDetailContract.Presenter {

    private static final int PAGE_SIZE = 20;

    private final RedrwdDetailContract.View contractView;
    /**
     * Shared by all calls, whatever id they pass, so a new id should start with isLoadMore false
     * to reset it.
     */
    private int currentPage = FIRST_PAGE;

    public RedrwdDetailPresenter(RedrwdDetailContract.View contractView) {
        this.contractView = contractView;
    }

    /**
     * false 从第一页读取，true 读取下一页；失败时页码退回
     */
    @Override
    public void redrwdRecords(final boolean isLoadMore, String id) {
        currentPage = isLoadMore ? currentPage + 1 : FIRST_PAGE;
        // Kept as a final copy because the callback runs later and must report this request's
        // page, not whatever currentPage holds by then.
        final int requestPage = currentPage;
        RestClient.chatApi().redrwdRecords(BaseApplication.sid(), id, currentPage, PAGE_SIZE)
                .enqueue(new PuCallback<RedrwdRecordResult>(contractView) {
                    @Override
                    public void onSuccess(Response<RedrwdRecordResult> response) {
                        // The summary and the records are both built from the same response, so
                        // every page also delivers the summary.
                        RedrwdRecordResult result = response.body();
                        contractView.getRedrwdRecordsSuccess(result.buildRedrwdDetail(), result.buildRedrwdRecords(), requestPage);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Rolls back only a failed load-more, never below FIRST_PAGE. If page 2
                        // fails, the counter returns to 1, so a retry asks for page 2 again.
                        if (isLoadMore && currentPage > FIRST_PAGE) {
                            currentPage--;
                        }
                        UITools.showFail(contractView, msg);
                    }
                });
    }
}

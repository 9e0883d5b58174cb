/*
 * Pages through transaction-helper messages from the moment API and marks a single message read. A
 * refresh clears the TRANSACTION_HELPER unread count before the request goes out, so the count is
 * cleared even when the load then fails. Paging state is one currentPage counter: it moves forward
 * on each load-more and steps back on a failed one.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.NullCallback;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.TransactionHelperResult;
import com.selbetix.piaou.ui.chat.contract.TransactionHelperContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

/**
 * 甩单助手：分页读取甩单助手消息，并把单条消息标记为已读
 */
@Deprecated
public class TransactionHelperPresenter implements TransactionHelperContract.Presenter {

    /**
     * The number of items asked for on each page.
     */
    private static final int PAGE_SIZE = 20;

    private final TransactionHelperContract.View contractView;
    private int currentPage = FIRST_PAGE;

    public TransactionHelperPresenter(TransactionHelperContract.View contractView) {
        this.contractView = contractView;
    }

    /**
     * false 刷新（从第一页开始），true 加载下一页；失败时页码退回
     */
    @Override
    public void getTransactions(final boolean isLoadMore) {
        currentPage = isLoadMore ? currentPage + 1 : FIRST_PAGE;
        // Only a refresh clears the unread counter. Loading more pages leaves it as it is.
        if (!isLoadMore) {
            LatestMessageType.TRANSACTION_HELPER.clearCount();
        }
        // A copy of the page for the callback, because the view must be told this request's page
        // even if currentPage changes before the reply.
        final int requestPage = currentPage;
        RestClient.momentApi().transactionHelper(BaseApplication.sid(), requestPage, PAGE_SIZE)
                .enqueue(new PuCallback<TransactionHelperResult>(contractView) {
                    @Override
                    public void onSuccess(Response<TransactionHelperResult> response) {
                        contractView.showTransactionHelpers(response.body().buildTransactionHelper(), requestPage);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed load-more of page 4 sets the counter back to 3, so the next
                        // load-more retries page 4. A failed refresh stays at FIRST_PAGE.
                        if (isLoadMore && currentPage > FIRST_PAGE) {
                            currentPage--;
                        }
                        UITools.showFail(contractView, msg);
                    }
                });
    }

    @Override
    public void transactionHelperRead(String id) {
        // The id is sent as given, and NullCallback discards the outcome, so the view never hears
        // about it.
        RestClient.momentApi().transactionHelperRead(BaseApplication.sid(), id)
                .enqueue(new NullCallback());
    }
}

/*
 * Fetches the current user's transactions, as owner or as bidder, filtered by a state, and hands
 * each page to the view. myTransactions advances or resets the shared currentPage, maps the state
 * to a status filter, then enqueues the request. The success callback passes the list together
 * with the page it asked for. The failure callback steps currentPage back, so that the next
 * load-more asks for the failed page again.
 */
package com.selbetix.piaou.ui.transaction.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.TransactionState;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.TransactionListResult;
import com.selbetix.piaou.ui.transaction.contract.MyTransactionContract;
import com.selbetix.piaou.utils.UITools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class MyTransactionPresenter implements MyTransactionContract.Presenter {
    private final MyTransactionContract.View contractView;
    /**
     * Last page requested; it is read and changed by myTransactions and by the failure callback.
     */
    public int currentPage = MyTransactionContract.Presenter.FIRST_PAGE;

    public MyTransactionPresenter(MyTransactionContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void myTransactions(boolean isOwner, TransactionState transactionState, boolean isLoadMore) {
        // Load-more advances from the last page requested, and anything else restarts at
        // FIRST_PAGE. For example, at page 3 a load-more asks for page 4, and a refresh asks for
        // page 1.
        currentPage = isLoadMore ? currentPage + 1 : MyTransactionContract.Presenter.FIRST_PAGE;
        // Captured so the view is told the page this request asked for, even if currentPage
        // changes before the response arrives.
        final int requestPage = currentPage;
        Map<String, String> params = new HashMap<>();
        if (isOwner) {
            params.put("owner", BaseApplication.uid() + "");
            if (transactionState == TransactionState.NONE) {
                // The status filter is a pipe-separated list of codes; for an owner, NONE asks for
                // all of the listed codes at once.
                params.put("status", "0|1|2|4|5|6|7");
            } else if (transactionState == TransactionState.AUDITING) {
                params.put("status", "0|1");
            } else if (transactionState == TransactionState.TRANSACTING) {
                // 已达成合作
                params.put("status", "4");
            } else if (transactionState == TransactionState.SUCCESS) {
                // 成功
                params.put("status", "5|6|7");
            } else {
                // Any other state is sent as its own single code.
                params.put("status", transactionState.code + "");
            }
        } else {
            // As bidder, the user is matched by bidder id, and NONE covers a shorter set of codes
            // than it does for owners.
            params.put("bidder", BaseApplication.uid() + "");
            if (transactionState == TransactionState.NONE) {
                params.put("status", "2|4|5");
            } else if (transactionState == TransactionState.TRANSACTING) {
                // 已达成合作
                params.put("status", "4");
            } else if (transactionState == TransactionState.SUCCESS) {
                // 成功
                params.put("status", "5|6|7");
            } else {
                params.put("status", transactionState.code + "");
            }
        }
        params.put("sid", BaseApplication.sid());
        params.put("page", currentPage + "");
        // Page size is fixed at 20 entries.
        params.put("psize", "20");

        RestClient.momentApi()
            .transactions(params)
            .enqueue(new PuCallback<TransactionListResult>(contractView) {
                @Override
                public void onSuccess(Response<TransactionListResult> response) {
                    TransactionListResult result = response.body();
                    // A body without data goes through onFailure, so it gets the same page
                    // rollback and error display as a failed call.
                    if (result.data != null) {
                        List<Transaction> list = result.data.buildTransactions();
                        contractView.getTransactionListSuccess(list, requestPage);
                    } else {
                        onFailure(response.message());
                    }
                }

                @Override
                public void onFailure(String message) {
                    // Undoes the increment, so a failed load-more from page 3 to page 4 leaves
                    // currentPage at 3. A failure on FIRST_PAGE leaves it unchanged.
                    if (currentPage != MyTransactionContract.Presenter.FIRST_PAGE) {
                        currentPage--;
                    }
                    UITools.showFail(contractView, message);
                }
            });
    }
}

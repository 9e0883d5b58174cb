/*
 * Forwards the typed keywords to the search-suggest API and shows the returned options.
 */
package com.selbetix.piaou.ui.transaction.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.TransactionSearchSuggestResult;
import com.selbetix.piaou.ui.transaction.contract.TransactionSearchContract;

import retrofit2.Response;

public class TransactionSearchPresenter implements TransactionSearchContract.Presenter {

    private final TransactionSearchContract.View contractView;


    public TransactionSearchPresenter(TransactionSearchContract.View view) {
        this.contractView = view;
    }

    @Override
    public void transactionSearchSuggest(String keywords) {
        // The keywords are sent as given, with a limit of 10 suggestions. onFailure is not
        // overridden, so PuCallback's own handling covers failures.
        RestClient.momentApi().transactionSearchSuggest(BaseApplication.sid(),keywords,10).enqueue(new PuCallback<TransactionSearchSuggestResult>(contractView) {
            @Override
            public void onSuccess(Response<TransactionSearchSuggestResult> response) {
                TransactionSearchSuggestResult result = response.body();
                // The options list goes to the view as received, without filtering.
                contractView.showTransactionSearchSuccess(result.data.options);
            }
        });
    }
}

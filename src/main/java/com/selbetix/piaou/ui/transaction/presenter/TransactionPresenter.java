/*
 * Loads the main paged transaction list and the transaction ads for the view. Paging uses both a
 * page number and a time cursor taken from the last item of the previous response, and a refresh
 * clears both. Page 1 of the list and each successful ads result are cached in CommonPreferences,
 * and the cached ads are shown when the ads request fails.
 */
package com.selbetix.piaou.ui.transaction.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.TransactionAdsResult;
import com.selbetix.piaou.net.result.TransactionListResult;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.transaction.contract.TransactionContract;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class TransactionPresenter implements TransactionContract.Presenter {
    /**
     * One-based page last requested; it is rolled back when a request fails.
     */
    public int currentPage = 1;
    private final TransactionContract.View contractView;
    /**
     * Parsed send date of the last item received. When it is 0, no time parameter is sent.
     */
    public long lastTransactionCreateTime;

    public TransactionPresenter(TransactionContract.View view) {
        this.contractView = view;
    }


    @Override
    public void getTransactionList(boolean next) {
        if (next) {
            currentPage++;
        } else {
            currentPage = 1;
            // Clearing it means that if a refresh's first page comes back empty, page 2 carries no
            // cursor from before.
            lastTransactionCreateTime = 0;
        }
        RestClient.momentApi().mainTransactions(getMainRequestParams(currentPage)).enqueue(new PuCallback<TransactionListResult>(contractView) {
            @Override
            public void onSuccess(Response<TransactionListResult> response) {
                TransactionListResult result = response.body();
                if (result.data != null) {
                    // 本地缓存最新交易
                    if (currentPage == 1) {
                        // Only page 1 is cached, each time replacing the earlier copy.
                        CommonPreferences.getInstance().setTransactions(result);
                    }
                    List<Transaction> transactionList = result.data.buildTransactions();
                    if (Utils.isNotEmpty(transactionList)) {
                        // The last item of this page becomes the cursor for the next one.
                        String sendDate = transactionList.get(transactionList.size() - 1).getSendDate();
                        lastTransactionCreateTime = DateFormatUtils.parseTime(sendDate);
                    }
                    contractView.getTransactionListSuccess(transactionList, currentPage);
                } else {
                    onFailure(response.message());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (currentPage != 1) {
                    currentPage--;
                }
                // The view gets the page number after any rollback.
                contractView.getTransactionListFail(msg, currentPage);
            }
        });
    }

    @Override
    public void transactionAds() {
        RestClient.momentApi().transactionAds().enqueue(new PuCallback<TransactionAdsResult>(contractView) {
            @Override
            public void onSuccess(Response<TransactionAdsResult> response) {
                TransactionAdsResult result = response.body();
                if (result.data != null) {
                    CommonPreferences.getInstance().setTransactionAds(result);
                    contractView.getTransactionAdsSuccess(result.data);
                } else {
                    onFailure(response.message());
                }
            }

            @Override
            public void onFailure(String msg) {
                UITools.showToast(contractView, msg);
                // After the toast, the cached ads are shown in place of the failed result.
                contractView.getTransactionAdsSuccess(CommonPreferences.getInstance().getTransactionAds());
            }
        });
    }


    private Map<String, String> getMainRequestParams(int currentPage) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", BaseApplication.sid());
        params.put("page", "" + currentPage);
        params.put("psize", "10");
        // For example, page 2 with a cursor of 1700000000123 sends time "0|1700000000", using
        // integer division. Page 1 never sends it.
        if (currentPage != 1 && lastTransactionCreateTime != 0) {
            params.put("time", "0|" + lastTransactionCreateTime / 1000);
        }
        return params;
    }

}

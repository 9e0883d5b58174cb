/*
 * Continues paging through either the main transaction feed or a filtered search, starting from a
 * page and a timestamp handed in by the caller. Each page reaches the view as a list of
 * transaction ids. Both loaders share one currentPage counter: they increment it before the
 * request and decrement it on failure. The main feed also remembers the send time of the last
 * transaction it received and sends that time as a bound on later pages. The search builds its
 * filters from the TransactionSearchCondition singleton when each page is requested.
 */
package com.selbetix.piaou.ui.transaction.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.BankBillType;
import com.selbetix.piaou.bean.BillMaterialType;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.TransactionSearchCondition;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.TransactionListResult;
import com.selbetix.piaou.ui.transaction.contract.NewTransactionDetailContract;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class NewTransactionDetailPresenter implements NewTransactionDetailContract.Presenter {
    private final NewTransactionDetailContract.View contractView;
    /**
     * Last page already loaded. Each loader increments it first, so a presenter built with 1
     * fetches page 2 next.
     */
    private int currentPage = 1;
    /**
     * Parsed send time of the last transaction on the latest main-feed page. It is divided by 1000
     * when sent, and 0 leaves the time bound out.
     */
    private long lastTransactionCreateTime;

    public NewTransactionDetailPresenter(NewTransactionDetailContract.View contractView, int currentPage, long lastTransactionCreateTime) {
        this.contractView = contractView;
        this.currentPage = currentPage;
        this.lastTransactionCreateTime = lastTransactionCreateTime;
    }

    @Override
    public void getMainTransactionList() {
        // Incremented before the params are built, so the request asks for the page after the last
        // one loaded.
        currentPage++;
        RestClient.momentApi()
            .mainTransactions(getMainRequestParams(currentPage))
            .enqueue(new PuCallback<TransactionListResult>(contractView) {
                @Override
                public void onSuccess(Response<TransactionListResult> response) {
                    TransactionListResult result = response.body();
                    if (result.data != null) {
                        List<Transaction> list = result.data.buildTransactions();
                        // An empty page leaves the stored time unchanged, so the next request
                        // keeps the previous bound.
                        if (Utils.isNotEmpty(list)) {
                            // The last entry's send date becomes the bound for the following page.
                            String sendDate = list.get(list.size() - 1).getSendDate();
                            lastTransactionCreateTime = DateFormatUtils.parseTime(sendDate);
                        }
                        // Only the ids go to the view; the list is presized to the page length.
                        ArrayList<String> changes = new ArrayList<>(list.size());
                        for (Transaction transaction : list) {
                            changes.add(transaction.getTid());
                        }
                        contractView.getTransactionListSuccess(changes);
                    } else {
                        onFailure(response.message());
                    }
                }

                @Override
                public void onFailure(String message) {
                    // Rolls back the increment so a retry asks for the same page; the counter is
                    // not taken below 1.
                    if (currentPage != 1) {
                        currentPage--;
                    }
                    UITools.showFail(contractView, message);
                }
            });
    }

    private Map<String, String> getMainRequestParams(int currentPage) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", BaseApplication.sid());
        params.put("page", currentPage + "");
        params.put("psize", "10");
        // Page 1, or a time of 0, omits the bound. Otherwise, a stored 123456789 is sent as
        // "0|123456", since integer division drops the last three digits.
        if (currentPage != 1 && lastTransactionCreateTime != 0) {
            params.put("time", "0|" + lastTransactionCreateTime / 1000);
        }
        return params;
    }

    @Override
    public void getTransactionSearchResultList() {
        // Uses the same increment-before-request as the main feed, but this path never updates
        // lastTransactionCreateTime, so the search carries no time bound from its own results.
        currentPage++;
        RestClient.momentApi()
            .searchTransactions(getTransactionSearchRequestParams(currentPage))
            .enqueue(new PuCallback<TransactionListResult>(contractView) {
                @Override
                public void onSuccess(Response<TransactionListResult> response) {
                    TransactionListResult result = response.body();
                    if (result.data != null) {
                        List<Transaction> list = result.data.buildTransactions();
                        ArrayList<String> changes = new ArrayList<>(list.size());
                        for (Transaction transaction : list) {
                            changes.add(transaction.getTid());
                        }
                        contractView.getTransactionListSuccess(changes);
                    } else {
                        onFailure(response.message());
                    }
                }

                @Override
                public void onFailure(String message) {
                    if (currentPage != 1) {
                        currentPage--;
                    }
                    UITools.showFail(contractView, message);
                }
            });
    }


    /**
     * Every filter is read from the TransactionSearchCondition singleton at request time, so
     * changing those conditions between pages changes the next request.
     */
    private Map<String, String> getTransactionSearchRequestParams(int currentPage) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", BaseApplication.sid());

        // Address status 2 takes province and city from the location getters, and status 3 takes
        // them from the select getters. Any other status sends no location, and an empty value
        // within a status is skipped.
        if (TransactionSearchCondition.INSTANCE.getAddressStatus() == 2) {
            if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getLocationPrev())) {
                params.put("province", TransactionSearchCondition.INSTANCE.getLocationPrev());
            }
            if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getLocationCity())) {
                params.put("city", TransactionSearchCondition.INSTANCE.getLocationCity());
            }
        } else if (TransactionSearchCondition.INSTANCE.getAddressStatus() == 3) {
            if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getSelectProvince())) {
                params.put("province", TransactionSearchCondition.INSTANCE.getSelectProvince());
            }
            if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getSelectCity())) {
                params.put("city", TransactionSearchCondition.INSTANCE.getSelectCity());
            }
        }

        // ALL for either bill type means no filter, so the parameter is left out; otherwise the
        // type's code is sent.
        if (TransactionSearchCondition.INSTANCE.getBankBillType() != BankBillType.ALL) {
            params.put("isbank", TransactionSearchCondition.INSTANCE.getBankBillType().code + "");
        }
        if (TransactionSearchCondition.INSTANCE.getBillMaterialType() != BillMaterialType.ALL) {
            params.put("iselec", TransactionSearchCondition.INSTANCE.getBillMaterialType().code + "");
        }
        // Ranges and keywords are sent only when non-empty, and the keywords go under acceptorg.
        if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getValueRange())) {
            params.put("valuerange", TransactionSearchCondition.INSTANCE.getValueRange() + "");
        }
        if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getExpireRange())) {
            params.put("expirerange", TransactionSearchCondition.INSTANCE.getExpireRange() + "");
        }
        if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getKeywords())) {
            params.put("acceptorg", TransactionSearchCondition.INSTANCE.getKeywords() + "");
        }

        params.put("page", currentPage + "");
        // Page size is fixed at 10 for this search.
        params.put("psize", "10");
        return params;
    }
}

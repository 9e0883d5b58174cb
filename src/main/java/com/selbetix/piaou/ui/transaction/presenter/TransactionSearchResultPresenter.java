/*
 * Runs paged transaction searches whose filters come from the shared
 * TransactionSearchCondition.INSTANCE, read fresh for every request. A failed page rolls the
 * counter back and shows the message through UITools. The request always carries sid, page and a
 * size of 10. Each filter parameter is added only when set, so unset conditions leave the search
 * unrestricted on that field.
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
import com.selbetix.piaou.ui.transaction.contract.TransactionSearchResultContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class TransactionSearchResultPresenter implements TransactionSearchResultContract.Presenter {
    private final TransactionSearchResultContract.View contractView;
    /**
     * One-based page last requested; it is rolled back on failure.
     */
    public int currentPage = 1;


    public TransactionSearchResultPresenter(TransactionSearchResultContract.View view) {
        this.contractView = view;
    }



    @Override
    public void getTransactionList(boolean next) {
        if (next) {
            currentPage++;
        } else {
            // Going back to page 1 is how a changed search condition gets results from the start.
            currentPage = 1;
        }
        RestClient.momentApi().searchTransactions(getRequestParams(currentPage)).enqueue(new PuCallback<TransactionListResult>(contractView) {
            @Override
            public void onSuccess(Response<TransactionListResult> response) {
                TransactionListResult result = response.body();
                if (result.data != null) {
                    List<Transaction> transactionList = result.data.buildTransactions();
                    contractView.getTransactionListSuccess(transactionList, currentPage);
                } else {
                    onFailure(response.message());
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed page 3 returns the counter to 2, so the next call retries page 3.
                if (currentPage != 1) {
                    currentPage--;
                }

                UITools.showFail(contractView, msg);
            }
        });
    }

    private Map<String, String> getRequestParams(int currentPage) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", BaseApplication.sid());
        // Address status 2 uses the location fields, status 3 uses the selected province and city,
        // and any other status sends no location. Each part is added only if non-empty, so a
        // province can be sent without a city.
        if(TransactionSearchCondition.INSTANCE.getAddressStatus() == 2){
            if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getLocationPrev())) {
                params.put("province", TransactionSearchCondition.INSTANCE.getLocationPrev());
            }
            if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getLocationCity())) {
                params.put("city", TransactionSearchCondition.INSTANCE.getLocationCity());
            }
        }else if(TransactionSearchCondition.INSTANCE.getAddressStatus() == 3){
            if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getSelectProvince())) {
                params.put("province", TransactionSearchCondition.INSTANCE.getSelectProvince());
            }
            if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getSelectCity())) {
                params.put("city", TransactionSearchCondition.INSTANCE.getSelectCity());
            }
        }

        // ALL leaves the parameter out. Any other type is sent as its numeric code.
        if (TransactionSearchCondition.INSTANCE.getBankBillType() != BankBillType.ALL) {
            params.put("isbank", "" + TransactionSearchCondition.INSTANCE.getBankBillType().code);
        }
        if (TransactionSearchCondition.INSTANCE.getBillMaterialType() != BillMaterialType.ALL) {
            params.put("iselec", "" + TransactionSearchCondition.INSTANCE.getBillMaterialType().code);
        }
        // The ranges are passed through as stored strings, with no parsing here.
        if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getValueRange())) {
            params.put("valuerange", "" + TransactionSearchCondition.INSTANCE.getValueRange());
        }
        if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getExpireRange())) {
            params.put("expirerange", "" + TransactionSearchCondition.INSTANCE.getExpireRange());
        }
        if (Utils.isNotEmpty(TransactionSearchCondition.INSTANCE.getKeywords())) {
            params.put("acceptorg", "" + TransactionSearchCondition.INSTANCE.getKeywords());// 接收方
        }

        params.put("page", "" + currentPage);
        // Ten results per page, the same as the main list.
        params.put("psize", "10");
        return params;
    }
}

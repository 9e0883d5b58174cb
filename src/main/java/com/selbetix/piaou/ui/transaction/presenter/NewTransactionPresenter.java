/*
 * Turns a Transaction into form parameters and submits them, then reports the built result or a
 * failure message to the view. Both commit methods build nearly the same map and hand it to
 * realCommitTransaction. They differ in that only commitTransaction sends the bill image, and the
 * two use different helpers to test optional text for emptiness.
 */
package com.selbetix.piaou.ui.transaction.presenter;

import android.text.TextUtils;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.TransactionDetailResult;
import com.selbetix.piaou.ui.transaction.contract.NewTransactionContract;
import com.selbetix.piaou.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class NewTransactionPresenter implements NewTransactionContract.Presenter {
    private final NewTransactionContract.View contractView;

    public NewTransactionPresenter(NewTransactionContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void commitTransaction(String tid, Transaction transaction) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", BaseApplication.sid());
        // tid is sent only when non-empty; without it the request carries no id.
        if (Utils.isNotEmpty(tid)) {
            params.put("tid", tid);
        }
        // Optional text fields are added only when non-empty, so blank values are left out of the
        // request.
        if (!TextUtils.isEmpty(transaction.getProvince())) {
            params.put("province", transaction.getProvince());
        }
        if (!TextUtils.isEmpty(transaction.getCity())) {
            params.put("city", transaction.getCity());
        }
        if (!TextUtils.isEmpty(transaction.getComment())) {
            params.put("comment", transaction.getComment());
        }
        if (Utils.isNotEmpty(transaction.getCashDay())) {
            params.put("cashDay", transaction.getCashDay());
        }
        if (Utils.isNotEmpty(transaction.getCashOrganization())) {
            params.put("cashOrganization", transaction.getCashOrganization());
        }
        if (!TextUtils.isEmpty(transaction.getBidLimit())) {
            // Each 、 in the bid limit is turned into an ASCII comma, so "A、B" becomes "A,B".
            params.put("bid_limit", transaction.getBidLimit().replace("、", ","));
        }
        // The bill image, when present, is sent under imageFront; commitTransactionNoTicket leaves
        // this field out.
        if(!TextUtils.isEmpty(transaction.getBillImage())) {
            params.put("imageFront", transaction.getBillImage());
        }

        // The remaining fields are added on every call, converted by string concatenation, and
        // beenDrawn is fixed at 1.
        params.put("transfers", transaction.getEndorse() + "");
        params.put("beenDrawn", "1");
        params.put("isBankBill", transaction.getIsBankBill() + "");
        params.put("isElectronic", transaction.getIsElectronic() + "");
        params.put("value", transaction.getBillValue() + "");
        params.put("rate", transaction.getRate() + "");
        params.put("discount", transaction.getDiscount() + "");
        params.put("effectTime", transaction.getEffectTime() + "");
        realCommitTransaction(params);
    }


    @Override
    public void commitTransactionNoTicket(String tid, Transaction transaction) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", BaseApplication.sid());
        if (Utils.isNotEmpty(tid)) {
            params.put("tid", tid);
        }
        if (Utils.isNotEmpty(transaction.getProvince())) {
            params.put("province", transaction.getProvince());
        }
        if (Utils.isNotEmpty(transaction.getCity())) {
            params.put("city", transaction.getCity());
        }
        if (Utils.isNotEmpty(transaction.getComment())) {
            params.put("comment", transaction.getComment());
        }
        if (Utils.isNotEmpty(transaction.getCashDay())) {
            params.put("cashDay", transaction.getCashDay());
        }
        if (Utils.isNotEmpty(transaction.getCashOrganization())) {
            params.put("cashOrganization", transaction.getCashOrganization());
        }
        if (Utils.isNotEmpty(transaction.getBidLimit())) {
            params.put("bid_limit", transaction.getBidLimit().replace("、", ","));
        }
        params.put("transfers", transaction.getEndorse() + "");
        params.put("beenDrawn", "1");
        params.put("isBankBill", transaction.getIsBankBill() + "");
        params.put("isElectronic", transaction.getIsElectronic() + "");
        params.put("value", transaction.getBillValue() + "");
        params.put("rate", transaction.getRate() + "");
        params.put("discount", transaction.getDiscount() + "");
        params.put("effectTime", transaction.getEffectTime() + "");
        realCommitTransaction(params);
    }

    /**
     * Submission step shared by both commit paths; the view hears the outcome only through
     * commitTransactionSuccess or commitTransactionFail.
     */
    private void realCommitTransaction(Map<String, String> params) {
        RestClient.momentApi()
            .sendTransaction(params)
            .enqueue(new PuCallback<TransactionDetailResult>(contractView) {
                @Override
                public void onSuccess(Response<TransactionDetailResult> response) {
                    TransactionDetailResult result = response.body();
                    // A body without data is treated as a failure carrying the response's HTTP
                    // message.
                    if (result.data != null) {
                        contractView.commitTransactionSuccess(result.buildTransaction());
                    } else {
                        onFailure(response.message());
                    }
                }

                @Override
                public void onFailure(String message) {
                    // Failures go to the view's own callback, with no UITools display and no state
                    // to roll back.
                    contractView.commitTransactionFail(message);
                }
            });
    }
}

/*
 * Submits operator details for an offer bill and reports the outcome to the view. One of two
 * offerBillCommitOperateInfo overloads is chosen from bankId. A response only counts as success
 * when its body exists and its result flag is true; every other case ends in
 * operateInfoCommitFailure.
 */
package com.selbetix.piaou.ui.fund.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.fund.contract.BillingInformationContract;

import retrofit2.Call;
import retrofit2.Response;

public class BillingInformationPresenter implements BillingInformationContract.Presenter {

    private final BillingInformationContract.View contractView;

    public BillingInformationPresenter(BillingInformationContract.View view) {
        this.contractView = view;
    }

    @Override
    public void operateInfoCommit(String realName, String account, String phone, String idCard,
                                  String address, long bankId, double ratio) {
        // A bankId of -1 selects the overload that sends ratio instead of a bank. For example,
        // bankId 12 sends 12 and drops ratio, while bankId -1 sends ratio.
        Call<Result> call = bankId != -1 ? RestClient.fundApi().offerBillCommitOperateInfo(BaseApplication.sid(),
                realName, account, phone, idCard, address, bankId) : RestClient.fundApi().offerBillCommitOperateInfo(BaseApplication.sid(),
                realName, account, phone, idCard, address, ratio);
        call.enqueue(new PuCallback<Result>(contractView) {
            @Override
            public void onSuccess(Response<Result> rsp) {
                Result result = rsp.body();
                if (result != null) {
                    // A false result flag is routed through onFailure with the HTTP response's
                    // message, so the view only sees the failure callback.
                    if (result.result)
                        contractView.operateInfoCommitSuccess();
                    else
                        onFailure(rsp.message());
                } else {
                    // A missing body is also reported through onFailure, with a fixed fallback
                    // message.
                    onFailure("网络异常");
                }
            }

            @Override
            public void onFailure(String s) {
                contractView.operateInfoCommitFailure(s);
            }
        });
    }
}

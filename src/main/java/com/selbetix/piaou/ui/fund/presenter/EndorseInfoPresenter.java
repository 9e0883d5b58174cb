/*
 * Fetches endorsement info for an object id through fundApi. On success the body is turned into an
 * EndorseInfo by buildEndorseInfo and shown. On failure the message goes to getEndorseInfoFail.
 */
package com.selbetix.piaou.ui.fund.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.EndorseInfoResult;
import com.selbetix.piaou.ui.fund.contract.EndorseInfoContract;

import retrofit2.Response;

public class EndorseInfoPresenter implements EndorseInfoContract.Presenter {

    private final EndorseInfoContract.View contractView;

    public EndorseInfoPresenter(EndorseInfoContract.View view) {
        this.contractView = view;
    }

    /**
     * Marked deprecated here even though the contract still declares it; calling it still performs
     * the request.
     */
    @Override
    @Deprecated
    public void getEndorseInfo(String objId) {
        RestClient.fundApi().endorseInfo(BaseApplication.sid(), objId).enqueue(new PuCallback<EndorseInfoResult>(contractView) {
            @Override
            public void onSuccess(Response<EndorseInfoResult> rsp) {
                EndorseInfoResult result = rsp.body();
                // The body is used directly, with no null check before buildEndorseInfo.
                contractView.showEndorseInfoSuccess(result.buildEndorseInfo());
            }

            @Override
            public void onFailure(String s) {
                contractView.getEndorseInfoFail(s);
            }
        });
    }
}

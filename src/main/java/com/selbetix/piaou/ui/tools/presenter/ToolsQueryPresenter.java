/*
 * Sends a checkCalculator request for the given type with the session id and passes the response
 * data straight to the view's checkCalculatorResult. Failures are shown through UITools.showFail.
 */
package com.selbetix.piaou.ui.tools.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.CheckCalculatorResult;
import com.selbetix.piaou.ui.tools.contract.ToolsQueryContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class ToolsQueryPresenter implements ToolsQueryContract.Presenter {

    private final ToolsQueryContract.View contractView;

    public ToolsQueryPresenter(ToolsQueryContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void checkCalculator(String type) {
        RestClient.commonApi().checkCalculator(BaseApplication.sid(), type)
                .enqueue(new PuCallback<CheckCalculatorResult>(contractView) {
                    @Override
                    public void onSuccess(Response<CheckCalculatorResult> response) {
                        // The data object is forwarded exactly as received, and the view decides
                        // what to do with it.
                        contractView.checkCalculatorResult(response.body().data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }
}

/*
 * Loads the purse detail for the purse screen and passes the whole reply body to showPurseDetail,
 * or shows a failure through UITools.showFail. The view is the only state.
 */
package com.selbetix.piaou.ui.purse.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.PurseDetailResult;
import com.selbetix.piaou.ui.purse.contract.PurseContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import retrofit2.Response;

public class PursePresenter implements PurseContract.Presenter {

    private final PurseContract.View contractView;

    public PursePresenter(PurseContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void purseDetail() {
        RestClient.purseApi()
                .purseDetail(BaseApplication.sid())
                .enqueue(new PuCallback<PurseDetailResult>(contractView) {
                    @Override
                    public void onSuccess(Response<PurseDetailResult> response) {
                        // The body is handed over whole, but only after checking that its data
                        // field is present. Null data becomes a failure with an empty message.
                        if (Utils.isNull(response.body().data)) {
                            onFailure("");
                            return;
                        }
                        contractView.showPurseDetail(response.body());
                    }

                    @Override
                    public void onFailure(String message) {
                        UITools.showFail(contractView, message);
                    }
                });
    }

}

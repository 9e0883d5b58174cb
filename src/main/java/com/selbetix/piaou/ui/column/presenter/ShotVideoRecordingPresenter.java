/*
 * Asks the column API for a short-video signature, sending the session id from
 * BaseApplication.sid(), and reports failures to the contract view given in the constructor. The
 * request runs asynchronously through Retrofit's enqueue, so shortVideoSign returns before any
 * callback fires.
 */
package com.selbetix.piaou.ui.column.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.ShortVideoSignResult;
import com.selbetix.piaou.ui.column.contract.ShortVideoRecordingContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Call;
import retrofit2.Response;

public class ShotVideoRecordingPresenter implements ShortVideoRecordingContract.Presenter {

    private final ShortVideoRecordingContract.View contractView;

    public ShotVideoRecordingPresenter(ShortVideoRecordingContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    @Deprecated
    public void shortVideoSign() {
        Call<ShortVideoSignResult> call = RestClient.columnApi().shortVideoSign(BaseApplication.sid());
        // The view is passed to PuCallback as well as being used directly in onFailure below.
        call.enqueue(new PuCallback<ShortVideoSignResult>(contractView) {
            @Override
            public void onSuccess(Response<ShortVideoSignResult> response) {
                ShortVideoSignResult body = response.body();
            }

            @Override
            public void onFailure(String msg) {
                // The failure text goes to UITools.showFail together with the same view this
                // presenter was built with.
                UITools.showFail(contractView, msg);
            }
        });
    }
}

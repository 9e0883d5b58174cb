/*
 * Ends the broadcaster's live for the course in the LiveParam and reports the outcome to the view.
 */
package com.selbetix.piaou.ui.column.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.LiveParam;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.column.contract.LivePushContract;

import retrofit2.Response;

public class LivePushPresenter implements LivePushContract.Presenter {
    private final LivePushContract.View contractView;
    private LiveParam liveParam;

    public LivePushPresenter(LivePushContract.View contractView, LiveParam liveParam) {
        this.contractView = contractView;
        this.liveParam = liveParam;
    }

    @Override
    public void liveOffline() {
        // Both outcomes go to dedicated view methods instead of the shared failure display, so the
        // view decides what happens after a success or a failed offline request.
        RestClient.columnApi().liveOffline(BaseApplication.sid(), liveParam.getCourseId()).enqueue(new PuCallback<Result>(contractView) {
            @Override
            public void onSuccess(Response<Result> response) {
                contractView.liveOfflineSuccess();
            }

            @Override
            public void onFailure(String msg) {
                contractView.liveOfflineFail(msg);
            }
        });
    }
}

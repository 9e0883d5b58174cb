/*
 * Sends user feedback, tagged with the session id from the application, and reports the outcome to
 * the view. Success carries no data, and failure forwards the error message text.
 */
package com.selbetix.piaou.ui.setting.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.setting.contract.FeedbackContract;

import retrofit2.Response;

public class FeedbackPresenter implements FeedbackContract.Presenter {

    private final FeedbackContract.View contractView;

    public FeedbackPresenter(FeedbackContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void feedback(String content) {
        // The request is asynchronous, so feedback() returns at once and the view is called back
        // later from the callback.
        RestClient.commonApi().feedback(BaseApplication.sid(), content)
                .enqueue(new PuCallback<Result>(contractView) {
                    @Override
                    public void onSuccess(Response<Result> response) {
                        contractView.showFeedbackSuccess();
                    }

                    @Override
                    public void onFailure(String e) {
                        contractView.getFeedbackFail(e);
                    }
                });
    }
}

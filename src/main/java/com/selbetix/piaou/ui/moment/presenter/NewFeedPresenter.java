/*
 * Sends a new moment from the new-feed screen and checks whether the user is currently forbidden
 * to post. Both send methods build a sendMoments call and share realSendMoment, which gives the
 * view the built Feed or an error message. checkForbidden calls showForbidden only when the server
 * says posting is blocked.
 */
package com.selbetix.piaou.ui.moment.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.IsForbiddenResult;
import com.selbetix.piaou.net.result.SendMomentResult;
import com.selbetix.piaou.ui.moment.contract.NewFeedContract;
import com.selbetix.piaou.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class NewFeedPresenter implements NewFeedContract.Presenter {

    private final NewFeedContract.View contractView;

    public NewFeedPresenter(NewFeedContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void sendMoment(String type, String text, String imagesStr) {
        // 闲聊 is sent to the server as 动态; any other type is passed through unchanged.
        if (Utils.equals(type, "闲聊")) {
            type = "动态";
        }
        realSendMoment(RestClient.momentApi().sendMoments(BaseApplication.sid(), type, text, imagesStr));
    }

    @Override
    public void sendOfferMoment(String type, String text, String imagesStr) {
        // Offers use the fixed type 报价 and pass the caller's type as an extra field before text
        // and images.
        realSendMoment(RestClient.momentApi().sendMoments(BaseApplication.sid(), "报价", type, text, imagesStr));
    }

    @Override
    public void checkForbidden() {
        Call<IsForbiddenResult> call = RestClient.momentApi().isForbidden(BaseApplication.sid());
        call.enqueue(new PuCallback<IsForbiddenResult>(contractView) {
            @Override
            public void onSuccess(Response<IsForbiddenResult> response) {
                IsForbiddenResult result = response.body();
                // Only a successful result whose data says forbidden reaches the view, with its
                // info text and RestForbiddenTime; a not-forbidden answer shows nothing.
                if(result!=null && result.result) {
                    if (result.data.isForbidden) {
                        contractView.showForbidden(result.data.info, result.data.RestForbiddenTime);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed check reuses sendMomentFail, so the view shows it like a failed send.
                contractView.sendMomentFail(msg);
            }
        });
    }

    private void realSendMoment(Call<SendMomentResult> call) {
        call.enqueue(new PuCallback<SendMomentResult>(contractView) {
            @Override
            public void onSuccess(Response<SendMomentResult> response) {
                SendMomentResult result = response.body();
                // A body without data counts as a failure and is reported with the HTTP response
                // message.
                if (result.data != null) {
                    contractView.sendMomentSuccess(result.buildFeed());
                } else {
                    onFailure(response.message());
                }
            }

            @Override
            public void onFailure(String msg) {
                contractView.sendMomentFail(msg);
            }
        });
    }

}

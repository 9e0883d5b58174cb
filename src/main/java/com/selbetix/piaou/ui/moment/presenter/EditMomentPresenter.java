/*
 * Sends a new moment from the edit screen. Both public methods build a sendMoments call with the
 * session id and hand it to realSendMoment. That method reports the built Feed to the view and
 * also posts a SendMomentSuccessEvent on the bus so other subscribers learn of the new moment.
 */
package com.selbetix.piaou.ui.moment.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.SendMomentResult;
import com.selbetix.piaou.ui.moment.contract.EditMomentContract;

import retrofit2.Call;
import retrofit2.Response;

public class EditMomentPresenter implements EditMomentContract.Presenter {

    private final EditMomentContract.View contractView;

    public EditMomentPresenter(EditMomentContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void sendMoment(String type, String text, String imagesStr) {
        realSendMoment(RestClient.momentApi().sendMoments(BaseApplication.sid(), type, text, imagesStr));
    }

    @Override
    public void sendOfferMoment(String text, String price, String imagesStr) {
        // The offer variant fixes the type to 报价 and sends text, price and imagesStr after it,
        // using the five-argument sendMoments.
        realSendMoment(RestClient.momentApi().sendMoments(BaseApplication.sid(), "报价", text, price, imagesStr));
    }

    private void realSendMoment(Call<SendMomentResult> call) {
        call.enqueue(new PuCallback<SendMomentResult>(contractView) {
            @Override
            public void onSuccess(Response<SendMomentResult> response) {
                SendMomentResult result = response.body();
                // A body without data counts as a failure; onFailure is called with the HTTP
                // response message so the view still gets one of its two callbacks.
                if (result.data != null) {
                    Feed newFeed = result.buildFeed();
                    contractView.sendMomentSuccess(newFeed);
                    // The event is posted after the view callback and carries the same Feed
                    // instance.
                    BusProvider.post(new CommonEvent.SendMomentSuccessEvent(newFeed));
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

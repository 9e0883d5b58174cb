/*
 * Submits an application to an event for the current session and hands the created order back to
 * the view. submitEventApplyOrder serializes the filled-in forms, enqueues the request, and on
 * success passes the order id and amount to the view; failures are shown through UITools.showFail.
 */
package com.selbetix.piaou.ui.event.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.EventApplyForm;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.OrderResult;
import com.selbetix.piaou.ui.event.contract.EventApplyContract;
import com.selbetix.piaou.utils.JsonWrapper;
import com.selbetix.piaou.utils.UITools;

import java.util.List;

import retrofit2.Response;

public class EventApplyPresenter implements EventApplyContract.Presenter {
    private final EventApplyContract.View contractView;

    public EventApplyPresenter(EventApplyContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void submitEventApplyOrder(String eventId, List<EventApplyForm> formList) {
        // The whole form list travels as one JSON string built by JsonWrapper rather than as
        // separate fields, and the session id is read from BaseApplication.sid() at call time.
        RestClient.eventApi().submitEventApplyOrder(BaseApplication.sid() , eventId , JsonWrapper.toJson(formList)).enqueue(new PuCallback<OrderResult>(contractView) {
            @Override
            public void onSuccess(Response<OrderResult> response) {
                OrderResult result = response.body();
                contractView.submitOrderSuccess(result.data.orderId , result.data.amount);
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView , message);
            }
        });
    }
}

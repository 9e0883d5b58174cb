/*
 * Loads a list of events for a given event id and shows it on the view. otherEvents enqueues a
 * request keyed by session id and event id, and the callback either forwards the built event list
 * or reports the failure message through UITools.showFail.
 */
package com.selbetix.piaou.ui.event.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.EventListResult;
import com.selbetix.piaou.ui.event.contract.EventApplyResultContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class EventApplyResultPresenter implements EventApplyResultContract.Presenter {
    private final EventApplyResultContract.View contractView;

    public EventApplyResultPresenter(EventApplyResultContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void otherEvents(String eventId) {
        RestClient.eventApi().otherEvents(BaseApplication.sid() , eventId).enqueue(new PuCallback<EventListResult>(contractView) {
            @Override
            public void onSuccess(Response<EventListResult> response) {
                EventListResult result = response.body();
                // A reply without data is dropped: the view is neither updated nor told of an
                // error, so it keeps what it showed before.
                if (result.data != null) {
                    contractView.showOtherEvents(result.buildEventList());
                }
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView , message);
            }
        });
    }
}

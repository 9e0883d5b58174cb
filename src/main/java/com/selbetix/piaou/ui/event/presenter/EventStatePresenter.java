/*
 * Fetches the current user's state for one event and shows it as an event detail built from the
 * response, reusing EventDetailResult like the detail screen. Errors go through UITools.showFail,
 * and a reply without data leaves the view untouched.
 */
package com.selbetix.piaou.ui.event.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.EventDetailResult;
import com.selbetix.piaou.ui.event.contract.EventStateContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class EventStatePresenter implements EventStateContract.Presenter {
    private final EventStateContract.View contractView;

    public EventStatePresenter(EventStateContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void myEventState(String eventId) {
        RestClient.eventApi().myEventState(BaseApplication.sid() , eventId).enqueue(new PuCallback<EventDetailResult>(contractView) {
            @Override
            public void onSuccess(Response<EventDetailResult> response) {
                EventDetailResult result = response.body();
                if (result.data != null) {
                    // Only the detail model is passed here; avatars and apply info built elsewhere
                    // from the same result type are not used.
                    contractView.showEventDetail(result.data.buildEventDetail());
                }
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView , message);
            }
        });
    }
}

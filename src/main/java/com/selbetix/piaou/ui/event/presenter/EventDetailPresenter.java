/*
 * Fetches one event's details and gives the view three pieces at once, all derived from the same
 * response data: the detail model, the participants' avatars and the apply info. Errors are shown
 * through UITools.showFail.
 */
package com.selbetix.piaou.ui.event.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.EventDetailResult;
import com.selbetix.piaou.ui.event.contract.EventDetailContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class EventDetailPresenter implements EventDetailContract.Presenter {
    private final EventDetailContract.View contractView;

    public EventDetailPresenter(EventDetailContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void eventDetail(String eventId) {
        RestClient.eventApi().eventDetail(BaseApplication.sid(), eventId).enqueue(new PuCallback<EventDetailResult>(contractView) {
            @Override
            public void onSuccess(Response<EventDetailResult> response) {
                EventDetailResult result = response.body();
                // With null data nothing reaches the view, so the screen keeps its previous
                // content and no error is shown.
                if (result.data != null) {
                    contractView.showEventDetail(result.data.buildEventDetail(), result.data.getParticipateAvatars(), result.data.buildEventApplyInfo());
                }
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }
}

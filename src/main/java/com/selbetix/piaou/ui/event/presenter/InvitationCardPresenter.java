/*
 * Requests invitation card data for one event, keyed by session id and event id, and passes the
 * response data object straight to the view. Failure messages are shown through UITools.showFail.
 */
package com.selbetix.piaou.ui.event.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.EventInvitationCardResult;
import com.selbetix.piaou.ui.event.contract.InvitationCardContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class InvitationCardPresenter implements InvitationCardContract.Presenter {
    private final InvitationCardContract.View contractView;

    public InvitationCardPresenter(InvitationCardContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getInvitationInfo(String eventId) {
        RestClient.eventApi().getInvitationInfo(BaseApplication.sid(), eventId).enqueue(new PuCallback<EventInvitationCardResult>(contractView) {
            @Override
            public void onSuccess(Response<EventInvitationCardResult> response) {
                EventInvitationCardResult result = response.body();
                // The data object is handed over unchanged, with no build step as in the other
                // presenters of this package.
                contractView.showInvitationInfo(result.data);
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }
}

/*
 * Fetches the invitation summary for the current session id. It passes only the data part of the
 * response body to the view, or the error message on failure.
 */
package com.selbetix.piaou.ui.setting.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.InvitationSummaryResult;
import com.selbetix.piaou.ui.setting.contract.InvitationSummaryContract;

import retrofit2.Response;

public class InvitationSummaryPresenter implements InvitationSummaryContract.Presenter {
    private final InvitationSummaryContract.View contractView;

    public InvitationSummaryPresenter(InvitationSummaryContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getInvitationSummary() {
        RestClient.userInfoApi().invitationSummary(BaseApplication.sid())
                .enqueue(new PuCallback<InvitationSummaryResult>(contractView) {
                    @Override
                    public void onSuccess(Response<InvitationSummaryResult> response) {
                        // Only the nested data object is forwarded; the rest of the result is not
                        // used here.
                        contractView.showInvitationSummarySuccess(response.body().data);
                    }

                    @Override
                    public void onFailure(String e) {
                        contractView.getInvitationSummaryFail(e);
                    }
                });
    }
}

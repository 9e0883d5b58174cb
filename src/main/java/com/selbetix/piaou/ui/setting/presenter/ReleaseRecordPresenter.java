/*
 * Loads release records page by page through the same invitation-record endpoint as the invitation
 * list, but with 2 instead of 1 as its second argument. The page counter works as in the
 * invitation list: load-more moves to the next page, refresh goes back to 1, and a failed
 * load-more is undone. Each page also carries the total award.
 */
package com.selbetix.piaou.ui.setting.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.InvitationRecordResult;
import com.selbetix.piaou.ui.setting.contract.ReleaseRecordContract;

import retrofit2.Response;

public class ReleaseRecordPresenter implements ReleaseRecordContract.Presenter {
    private final ReleaseRecordContract.View contractView;
    private int currentPage = 1;

    public ReleaseRecordPresenter(ReleaseRecordContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getReleaseRecordList(boolean loadMore) {
        currentPage = loadMore ? currentPage + 1 : 1;
        // Kept so the failure handler can compare it with currentPage after newer calls have run.
        final int requestedPage = currentPage;
        RestClient.userInfoApi().invitationRecord(BaseApplication.sid(), 2, currentPage, 20)
                .enqueue(new PuCallback<InvitationRecordResult>(contractView) {
                    @Override
                    public void onSuccess(Response<InvitationRecordResult> response) {
                        InvitationRecordResult result = response.body();
                        contractView.showReleaseRecordListSuccess(result.buildInviteRecord(),
                                result.getTotalAward(), currentPage);
                    }

                    @Override
                    public void onFailure(String e) {
                        // A failed page 4 restores currentPage to 3, unless a newer call has
                        // already changed it.
                        if (requestedPage > 1 && currentPage == requestedPage) {
                            currentPage = requestedPage - 1;
                        }
                        contractView.getReleaseRecordListFail(e);
                    }
                });
    }
}

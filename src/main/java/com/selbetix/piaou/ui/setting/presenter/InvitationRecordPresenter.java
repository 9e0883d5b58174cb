/*
 * Loads invitation records 20 per page and keeps the page number between calls. A load-more asks
 * for the next page, and a refresh restarts at 1. Each page's records and page number go to the
 * view.
 */
package com.selbetix.piaou.ui.setting.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.InvitationRecordResult;
import com.selbetix.piaou.ui.setting.contract.InvitationRecordContract;

import retrofit2.Response;

public class InvitationRecordPresenter implements InvitationRecordContract.Presenter {
    private final InvitationRecordContract.View contractView;
    /**
     * The last page requested. It starts at 1 and is moved only by getInvitationRecordList and the
     * failure rollback.
     */
    private int currentPage = 1;

    public InvitationRecordPresenter(InvitationRecordContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getInvitationRecordList(boolean loadMore) {
        currentPage = loadMore ? currentPage + 1 : 1;
        // The page this call asked for, so the callback can tell whether a newer call has moved
        // currentPage since.
        final int page = currentPage;
        RestClient.userInfoApi().invitationRecord(BaseApplication.sid(), 1, currentPage, 20)
                .enqueue(new PuCallback<InvitationRecordResult>(contractView) {
                    @Override
                    public void onSuccess(Response<InvitationRecordResult> response) {
                        InvitationRecordResult result = response.body();
                        contractView.showInvitationRecordListSuccess(result.buildInviteRecord(),currentPage);
                    }

                    @Override
                    public void onFailure(String e) {
                        // Steps back only for a load-more that is still the latest. If page 3
                        // fails, currentPage returns to 2 and the next load-more asks for 3 again.
                        if (page > 1 && currentPage == page) {
                            currentPage = page - 1;
                        }
                        contractView.getInvitationRecordListFail(e);
                    }
                });
    }
}

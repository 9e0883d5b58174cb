/*
 * Loads paged user lists for one view, choosing the source from the SimpleUserListActivity type:
 * event participants from the event API or bidders from the moment API. Both paths share
 * currentPage, advancing it when loading more and restoring it when that load fails, and both hand
 * the view the users, the page number and a fee value. Any other type triggers no request.
 */
package com.selbetix.piaou.ui.event.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.FriendListResult;
import com.selbetix.piaou.net.result.ParticipateListResult;
import com.selbetix.piaou.ui.event.SimpleUserListActivity;
import com.selbetix.piaou.ui.event.contract.SimpleUserListContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class SimpleUserListPresenter implements SimpleUserListContract.Presenter {
    private final SimpleUserListContract.View contractView;
    /**
     * Last page requested, shared by both list kinds; it starts at 1 and each fresh load sets it
     * back to 1.
     */
    private int currentPage = 1;

    public SimpleUserListPresenter(SimpleUserListContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void userList(boolean loadingMore, SimpleUserListActivity.Type type, String eventId) {
        if (type == SimpleUserListActivity.Type.EVENT_APPLY_USER) {
            eventParticipateList(loadingMore, eventId);
        } else if (type == SimpleUserListActivity.Type.BIDER_LIST) {
            bidderList(loadingMore, eventId);
        }
    }

    /**
     * loadingMore is final so the anonymous callback can read it when deciding whether to roll the
     * page back.
     */
    private void eventParticipateList(final boolean loadingMore, String eventId) {
        currentPage = loadingMore ? (currentPage + 1) : 1;
        RestClient.eventApi().eventParticipateList(BaseApplication.sid(), eventId, currentPage, 20).enqueue(new PuCallback<ParticipateListResult>(contractView) {
            @Override
            public void onSuccess(Response<ParticipateListResult> response) {
                ParticipateListResult result = response.body();
                // Null data goes through onFailure, so the page rollback and error display apply
                // just as for a failed request.
                if (result.data == null) {
                    onFailure(response.message());
                    return;
                }
                // The fee comes from the participant response and is passed alongside the users
                // and page.
                contractView.userList(result.buildUserInfos(), currentPage , result.data.fee);
            }

            @Override
            public void onFailure(String message) {
                // Example: loading more from page 2 requests page 3; on failure currentPage
                // returns to 2 so the next attempt asks for 3 again. A failed fresh load stays at
                // 1.
                if (loadingMore) {
                    currentPage--;
                }
                UITools.showFail(contractView, message);
            }
        });
    }

    /**
     * userList passes its eventId into this momentId parameter for the bidder request.
     */
    private void bidderList(final boolean loadingMore , String momentId) {
        currentPage = loadingMore ? (currentPage + 1) : 1;
        RestClient.momentApi().bidderList(BaseApplication.sid() , momentId , currentPage , 20).enqueue(new PuCallback<FriendListResult>(contractView) {
            @Override
            public void onSuccess(Response<FriendListResult> response) {
                FriendListResult result = response.body();
                // Bidder lists send -1L where participant lists send the fee.
                contractView.userList(result.buildUserInfos() , currentPage , -1L);
            }

            @Override
            public void onFailure(String message) {
                // Same rollback as the participant list: only a failed load-more lowers the page.
                if (loadingMore) {
                    currentPage--;
                }
                UITools.showFail(contractView, message);
            }
        });
    }
}

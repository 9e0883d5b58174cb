/*
 * Requests nearby users page by page, 20 at a time, for a gender and a longitude and latitude, and
 * gives each page and its number to the view. All calls share the currentPage field, so each
 * load-more request builds on the page the previous one reached.
 */
package com.selbetix.piaou.ui.friend.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.FriendListResult;
import com.selbetix.piaou.ui.friend.contract.NearbyUserContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class NearbyUserPresenter implements NearbyUserContract.Presenter {


    private final NearbyUserContract.View contractView;
    private int currentPage = 1;


    public NearbyUserPresenter(NearbyUserContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void nearbyUsers(boolean isRefresh, int gender, double longitude, double latitude) {
        // When isRefresh is true the page advances to the next page of 20; when false it restarts
        // at page 1. A failed load-more rolls this counter back so the page is requested again.
        currentPage = isRefresh ? currentPage + 1 : 1;

        RestClient.userInfoApi().nearbyUsers(BaseApplication.sid(),
                gender, longitude, latitude, currentPage, 20)
                .enqueue(new PuCallback<FriendListResult>(contractView) {
                    @Override
                    public void onSuccess(Response<FriendListResult> response) {
                        FriendListResult result = response.body();
                        // A missing body, or a body without data, counts as a failure, which also
                        // undoes the page step of a load-more.
                        if (result == null || result.data == null) {
                            onFailure(response.message());
                        } else {
                            contractView.getNearbyUsersSuccess(result.buildUserInfos(), currentPage);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // This rolls back only when the call advanced the page. For example, a
                        // failed load-more from page 2 to 3 returns the counter to 2, while a
                        // failed first-page load keeps it at 1.
                        if (isRefresh) {
                            currentPage--;
                        }
                        UITools.showFail(contractView, message);
                    }
                });
    }
}

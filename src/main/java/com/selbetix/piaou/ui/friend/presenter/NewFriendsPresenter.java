/*
 * Loads new friends in pages of 20 and shows each page in the view with its number. isRefresh true
 * moves to the next page, and false restarts at page 1.
 */
package com.selbetix.piaou.ui.friend.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.FriendListResult;
import com.selbetix.piaou.ui.friend.contract.NewFriendsContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class NewFriendsPresenter implements NewFriendsContract.Presenter {

    private final NewFriendsContract.View contractView;
    private int currentPage = 1;

    public NewFriendsPresenter(NewFriendsContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void newFriends(boolean isRefresh) {
        currentPage = isRefresh ? currentPage + 1 : 1;
        RestClient.userInfoApi().newFriends(BaseApplication.sid(), currentPage, 20)
                .enqueue(new PuCallback<FriendListResult>(contractView) {
                    @Override
                    public void onSuccess(Response<FriendListResult> response) {
                        FriendListResult result = response.body();
                        contractView.showSearchFriends(result.buildUserInfos(), currentPage);
                    }

                    @Override
                    public void onFailure(String message) {
                        if (currentPage != 1) {
                            // On failure the counter steps back one page but never below 1, so the
                            // next load-more repeats the failed page. For example, failing on page
                            // 4 leaves it at 3.
                            currentPage--;
                        }
                        UITools.showFail(contractView, message);
                    }
                });
    }
}

/*
 * Searches users by keyword in pages of 20 and shows each page in the view with its page number.
 * One page counter is kept across calls. isRefresh true requests the next page, and false starts
 * again at page 1.
 */
package com.selbetix.piaou.ui.friend.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.FriendListResult;
import com.selbetix.piaou.ui.friend.contract.SearchFreindsContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class SearchFreindsPresenter implements SearchFreindsContract.Presenter {

    private final SearchFreindsContract.View contractView;
    private int currentPage = 1;

    public SearchFreindsPresenter(SearchFreindsContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void searchFriends(String keyword, boolean isRefresh) {
        currentPage = isRefresh ? currentPage + 1 : 1;
        RestClient.userInfoApi()
                .searchFriends(BaseApplication.sid(), keyword, currentPage, 20)
                .enqueue(new PuCallback<FriendListResult>(contractView) {
                    @Override
                    public void onSuccess(Response<FriendListResult> response) {
                        FriendListResult result = response.body();
                        contractView.showSearchFriends(result.buildUserInfos(), currentPage);
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed request moves the counter back one page, never below 1. For
                        // example, failing on page 2 sets it to 1, so the next load-more asks for
                        // page 2 again.
                        if (currentPage != 1) {
                            currentPage--;
                        }
                        UITools.showFail(contractView, message);
                    }
                });
    }
}

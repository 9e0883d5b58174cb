/*
 * Drives the moment list screen: paged loading with a stored filter and optional keywords, a
 * one-time prompt to post a first moment, and sending that moment. getFeeds builds its query in
 * getNewRequestParams. currentPage and lastDataTime, the time of the last feed received, are
 * paging state shared by the request builder and the callbacks. The first page of results is also
 * cached in preferences.
 */
package com.selbetix.piaou.ui.moment.presenter;

import android.text.TextUtils;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.MomentFilter;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.MomentListResult;
import com.selbetix.piaou.net.result.SendMomentResult;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.moment.contract.FeedListContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class FeedListPresenter implements FeedListContract.Presenter {

    private final FeedListContract.View contractView;
    private int currentPage = FIRST_PAGE;
    private long lastDataTime;

    public FeedListPresenter(FeedListContract.View view) {
        this.contractView = view;
    }

    @Override
    public void getFeeds(boolean isLoadMore, String contentKeywords) {
        // A refresh drops the cursor; the first page never sends lastTime anyway.
        if (!isLoadMore) {
            lastDataTime = 0L;
        }

        // Must be updated before building the params, which read it to decide on page and
        // lastTime.
        currentPage = isLoadMore ? currentPage + 1 : FIRST_PAGE;
        Call<MomentListResult> call = RestClient.momentApi().moments(
                getNewRequestParams(currentPage, contentKeywords));

        call.enqueue(new PuCallback<MomentListResult>(contractView) {
            @Override
            public void onSuccess(Response<MomentListResult> response) {
                MomentListResult result = response.body();

                // A missing body or data goes to onFailure, which also rolls back the page.
                if (result == null || result.data == null) {
                    onFailure(response.message());
                    return;
                }

                if (currentPage == FIRST_PAGE) {
                    // Only the first page is cached in preferences.
                    CommonPreferences.getInstance().setMoment(result);
                }
                List<Feed> feedList = result.buildFeeds(true);
                if (Utils.isNotEmpty(feedList)) {
                    // The time of the last feed becomes the cursor for the next page; an empty
                    // page keeps the old one.
                    lastDataTime = feedList.get(feedList.size() - 1).getTime();
                }
                contractView.showFeedList(feedList, currentPage);
            }

            @Override
            public void onFailure(String msg) {
                // Rolls back a failed load-more so a retry asks for the same page; the view gets
                // the page number after rollback.
                if (currentPage != FIRST_PAGE) {
                    currentPage--;
                }
                contractView.getFeedListFail(msg, currentPage);
            }
        });
    }

    @Override
    public void tryToShowFirstFeedDialog() {
        // Skipped when logged out or when preferences already record the dialog as shown; this
        // method does not set that flag itself.
        if (!BaseApplication.loginSuccess() ||
                CommonPreferences.getInstance().hasShowedFirstFeedDialog()) {
            return;
        }

        // Asks for at most two of the user's own moments on page 1; only an empty result shows the
        // dialog, and a missing body or data shows nothing.
        Call<MomentListResult> call = RestClient.momentApi().userMoments(BaseApplication.sid(),
                BaseApplication.uid(), FIRST_PAGE, 2);
        call.enqueue(new PuCallback<MomentListResult>(contractView) {
            @Override
            public void onSuccess(Response<MomentListResult> response) {
                MomentListResult result = response.body();
                if (result == null || result.data == null) {
                    return;
                }
                List<Feed> feedList = result.buildFeeds(false);
                if (Utils.isEmpty(feedList)) {
                    contractView.showFirstFeedDialog();
                }
            }
        });
    }

    private Map<String, String> getNewRequestParams(int currentPage, String contentKws) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", BaseApplication.sid());
        // FeedFilterActivity's filter: 好友圈 (logged in, as FeedFilterHeaderView shows it) or the
        // province circle, and the chosen labels
        MomentFilter filter = CommonPreferences.getInstance().getMomentsFilter();
        // The friend filter applies only when logged in; a logged-out user with it set gets the
        // region list.
        boolean onlyFriend = filter.isOnlyFriend() && BaseApplication.loginSuccess();
        params.put("type", onlyFriend ? "friend" : "region");
        params.put("page", currentPage + "");
        params.put("psize", "20");

        // lastTime is sent only for later pages that have a cursor: after a first page whose last
        // feed has time T, page 2 sends lastTime=T.
        if (currentPage != FIRST_PAGE && lastDataTime != 0) {
            params.put("lastTime", String.valueOf(lastDataTime));
        }
        if (Utils.isNotEmpty(contentKws)) {
            params.put("contentkws", contentKws);
        }

        // 非全国时按省份筛选
        String currCircle = CommonPreferences.getInstance().getCurrFeedCircle();
        // Friend lists never carry a province.
        if (!onlyFriend && !TextUtils.equals(currCircle, "全国")) {
            params.put("province", currCircle);
        }
        if (Utils.isNotEmpty(filter.getLabels())) {
            params.put("labels", filter.getLabels());
        }
        return params;
    }

    @Override
    public void sendFirstFeed(String feedContent) {
        // Posts the text as type 动态 with an empty second argument, using the four-argument
        // sendMoments.
        Call<SendMomentResult> call = RestClient.momentApi().sendMoments(BaseApplication.sid(),
                "动态", "", feedContent);
        call.enqueue(new PuCallback<SendMomentResult>(contractView) {
            @Override
            public void onSuccess(Response<SendMomentResult> response) {
                SendMomentResult result = response.body();
                if (result == null || result.data == null) {
                    onFailure(response.message());
                    return;
                }
                contractView.sendFirstFeedSuccess(result.buildFeed());
            }

            @Override
            public void onFailure(String msg) {
                // A failure only shows a toast; the view gets no failure callback.
                UITools.showToast(contractView, msg);
            }
        });
    }

}

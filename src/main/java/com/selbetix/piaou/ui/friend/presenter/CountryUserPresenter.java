/*
 * Loads a page of 20 users filtered by area, age and interests and passes it to the view with its
 * page number. All calls share one page counter. isRefresh true asks for the page after the last
 * one, false starts over at page 1, and a failure steps the counter back so the same page can be
 * asked for again.
 */
package com.selbetix.piaou.ui.friend.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.FriendListResult;
import com.selbetix.piaou.ui.friend.contract.CountryUserContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class CountryUserPresenter implements CountryUserContract.Presenter {

    private final CountryUserContract.View contractView;
    private int currentPage = 1;

    public CountryUserPresenter(CountryUserContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void nearbyFilter(String area, String age, String interests, boolean isRefresh) {
        currentPage = isRefresh ? currentPage + 1 : 1;
        Map<String, String> params = new HashMap<>();
        params.put("sid", BaseApplication.sid());
        params.put("page", "" + currentPage);
        params.put("psize", "20");

        // When either the area or the age equals this fixed string, both are cleared, so neither
        // serv_prov nor serv_city is sent.
        if (Utils.equals(area, "\u5168\u56fd")
                || Utils.equals(age, "\u5168\u56fd")) {
            area = null;
            age = null;
        }
        if (Utils.isNotEmpty(area)) {
            params.put("serv_prov", area);
        }
        if (Utils.isNotEmpty(age)) {
            // The age argument is sent under the serv_city key.
            params.put("serv_city", age);
        }
        if (Utils.isNotEmpty(interests)) {
            params.put("labels", interests);
        }

        RestClient.userInfoApi()
                  .nearbyFilter(params)
                  .enqueue(new PuCallback<FriendListResult>(contractView) {
                      @Override
                      public void onSuccess(Response<FriendListResult> response) {
                          FriendListResult result = response.body();
                          contractView.showFriends(result.buildUserInfos(), currentPage);
                      }

                      @Override
                      public void onFailure(String message) {
                          // The counter never drops below page 1. For example, a failed request
                          // for page 3 leaves the counter at 2.
                          if (currentPage != 1) {
                              currentPage--;
                          }
                          UITools.showFail(contractView, message);
                      }
                  });
    }
}

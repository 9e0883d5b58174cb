/*
 * Saves an edited user profile to the server and mirrors the result locally. modifyUserInfo builds
 * a form map of the session id plus only the non-empty fields, then posts it. When the response
 * carries data, the returned user is stored in the database, a refresh event is posted on the bus
 * and the view is told. A response without data goes to the failure callback. uploadContacts hands
 * the activity to QueryContacts.
 */
package com.selbetix.piaou.ui.account.presenter;

import android.app.Activity;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.account.contract.PerfectInformationContract;
import com.selbetix.piaou.ui.main.presenter.QueryContacts;
import com.selbetix.piaou.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class PerfectInformationPresenter implements PerfectInformationContract.Presenter {

    private final PerfectInformationContract.View contractView;

    public PerfectInformationPresenter(PerfectInformationContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void modifyUserInfo(UserInfo userInfo) {
        // A null user returns without any view callback.
        if (Utils.isNull(userInfo)) {
            return;
        }
        RestClient.userInfoApi().modifyUserInfo(buildParams(userInfo)).enqueue(new PuCallback<GetUserInfoResult>(contractView) {

            @Override
            public void onSuccess(Response<GetUserInfoResult> response) {
                GetUserInfoResult result = response.body();
                if (result.data != null) {
                    // Stores the server's version of the user rather than the one passed in, and
                    // notifies bus listeners before the view.
                    UserInfoDbService.insertUserInfo(result.data.buildUserInfo());
                    BusProvider.post(new CommonEvent.RefreshUserInfoEvent());
                    contractView.modifyUserInfoSuccess();
                } else {
                    // A success response with no data is reported as a failure, using the HTTP
                    // response message.
                    onFailure(response.message());
                }
            }

            @Override
            public void onFailure(String msg) {
                contractView.modifyUserInfoFail(msg);
            }
        });
    }

    /**
     * Fields that Utils.isNotEmpty rejects are left out of the map, so they are not sent; a user
     * with only a real name gives just sid and real_name.
     */
    private Map<String, String> buildParams(UserInfo userInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", BaseApplication.sid());
        if (Utils.isNotEmpty(userInfo.getRealname())) {
            params.put("real_name", userInfo.getRealname());
        }
        if (Utils.isNotEmpty(userInfo.getProfile())) {
            params.put("profile", userInfo.getProfile());
        }
        if (Utils.isNotEmpty(userInfo.getLabels())) {
            params.put("labels", userInfo.getLabels());
        }
        if (Utils.isNotEmpty(userInfo.getCompany())) {
            params.put("company", userInfo.getCompany());
        }
        if (Utils.isNotEmpty(userInfo.getLocation())) {
            params.put("location", userInfo.getLocation());
        }
        if (Utils.isNotEmpty(userInfo.getServProv())) {
            params.put("serv_prov", userInfo.getServProv());
        }
        if (Utils.isNotEmpty(userInfo.getServCity())) {
            params.put("serv_city", userInfo.getServCity());
        }
        if (Utils.isNotEmpty(userInfo.getBusinessCard())) {
            // The business card is the only value converted, through Utils.formatImageUrl4Ori,
            // before it is sent.
            params.put("business_card", Utils.formatImageUrl4Ori(userInfo.getBusinessCard()));
        }
        return params;
    }

    @Override
    public void uploadContacts(Activity activity) {
        QueryContacts.start(activity);
    }
}

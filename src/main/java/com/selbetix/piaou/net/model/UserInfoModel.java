/*
 * Fetches, refreshes and edits the current user's profile data and looks up contacts by phone.
 * Fetched profiles are written to UserInfoDbService, and the asynchronous paths then post bus
 * events so screens can reload. The sync methods call Retrofit's execute(), which blocks the
 * calling thread. They report failure as null or an empty list instead of throwing.
 */
package com.selbetix.piaou.net.model;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.bean.CheckContactBean;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.CheckPhoneResult;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class UserInfoModel {

    /**
     * 同步获取用户信息
     */
    public static UserInfo syncGetUserInfo(int userId) {
        try {
            GetUserInfoResult result = RestClient.userInfoApi()
                    .getUserInfo(BaseApplication.sid(), String.valueOf(userId)).execute().body();

            // Any failure, including a missing body or data, ends in the catch and returns null,
            // so nothing is cached then.
            UserInfo userInfo = result.data.buildUserInfo();
            UserInfoDbService.insertUserInfo(userInfo);
            return userInfo;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取用户信息
    public static void refreshUserInfo(int userId) {
        refreshUserInfo(userId, null);
    }

    //获取用户信息
    public static void refreshUserInfo(int userId, final PuCallback<GetUserInfoResult> callback) {
        RestClient.userInfoApi()
                .getUserInfo(BaseApplication.sid(), userId + "").enqueue(new PuCallback<GetUserInfoResult>() {
            @Override
            public void onSuccess(Response<GetUserInfoResult> response) {
                UserInfo userInfo = response.body().data.buildUserInfo();
                // The cache write and RefreshUserInfoEvent happen before the caller's callback
                // runs, so listeners see the stored profile.
                UserInfoDbService.insertUserInfo(userInfo);
                BusProvider.post(new CommonEvent.RefreshUserInfoEvent());

                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    public static void modifyUserInfo(final BaseActivity activity, Map<String, String> map) {
        if (Utils.isNull(map)) {
            return;
        }
        // Adds sid into the caller's own map, so the caller sees it after the call.
        map.put("sid", BaseApplication.sid());
        RestClient.userInfoApi().modifyUserInfo(map).enqueue(new PuCallback<GetUserInfoResult>() {
            @Override
            public void onSuccess(Response<GetUserInfoResult> response) {
                // Only dismisses the progress dialog; showing it is left to the caller.
                activity.dismissProgressDialog();
                UserInfo userInfo = response.body().data.buildUserInfo();
                UserInfoDbService.insertUserInfo(userInfo);
                BusProvider.post(new CommonEvent.RefreshUserInfoEvent());
                // Two events follow: a general refresh and one marking that the profile was
                // edited.
                BusProvider.post(new CommonEvent.ModifyUserInfoEvent());
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                activity.toast(message);
                activity.dismissProgressDialog();
            }
        });
    }

    /**
     * Each field is sent only when non-empty, so blank fields are left out of the request rather
     * than sent empty.
     */
    private static Map<String, String> buildParams(UserInfo userInfo) {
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
            params.put("business_card", userInfo.getBusinessCard());
        }
        if (Utils.isNotEmpty(userInfo.getJobTitle())) {
            params.put("job_title", userInfo.getJobTitle());
        }
        return params;
    }

    public static List<CheckContactBean> syncCheckPhone(String phone) {
        List<CheckContactBean> resultList = new ArrayList<>();
        try {
            // data 按每 4 项一组返回，第 4 项为整数
            Response<CheckPhoneResult> response = RestClient.userInfoApi().checkPhone(BaseApplication.sid(), phone).execute();
            List<String> data = response.body().data;
            // The bound i + 3 < size drops a trailing partial group. With 9 items, beans come from
            // indexes 0–3 and 4–7, and item 8 is ignored.
            for (int i = 0; i + 3 < data.size(); i += 4) {
                // Each bean also gets the response's shared format value.
                CheckContactBean bean = new CheckContactBean(data.get(i), data.get(i + 1), data.get(i + 2), Integer.parseInt(data.get(i + 3)), response.body().format);
                resultList.add(bean);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return resultList;
    }

}

/*
 * Drives sign-in by chaining asynchronous REST calls and reporting each outcome back to the
 * contract view. Requesting a code first checks whether the phone is registered, then fetches and
 * converts a token for the SMS path, and only then asks for the code, carrying the existence flag
 * through every step. A successful SMS login stores the session in preferences and the local
 * database, logs into the chat client, posts a refresh event and then loads role info, which is
 * what finally reports success to the view. Friend-list sync pages through results 50 at a time
 * with a page counter kept on the presenter.
 */
package com.selbetix.piaou.ui.account.presenter;

import android.app.Activity;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ChatClientHelper;
import com.selbetix.piaou.bean.PjtRoleInfo;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.FriendListResult;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.net.result.RoleInfoResult;
import com.selbetix.piaou.net.result.SmsResult;
import com.selbetix.piaou.net.result.TokenResult;
import com.selbetix.piaou.net.result.UserExistResult;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.account.CipherUtils;
import com.selbetix.piaou.ui.account.contract.SignInContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.List;

import retrofit2.Response;

public class SignInPresenter implements SignInContract.Presenter {
    private final SignInContract.View contractView;
    /**
     * Page to request next; starts at 1 and is only ever increased, so a second sync on the same
     * presenter resumes from the last page reached.
     */
    private int syncFriendListPage = 1; //第一页的

    public SignInPresenter(SignInContract.View contractView) {
        this.contractView = contractView;
    }

    /**
     * First step of the code request: data equal to 1 is read as a registered phone, any other
     * value as not registered, and that flag is passed on to getApiToken; a failure shows the
     * message and ends the chain.
     */
    @Override
    public void getVerificationCode(final String sid, final String phone, final boolean isSms) {
        RestClient.userInfoApi()
                .userExist(phone)
                .enqueue(new PuCallback<UserExistResult>(contractView) {
                    @Override
                    public void onSuccess(Response<UserExistResult> response) {
                        final boolean exist = response.body().data == 1;

                        getApiToken(sid, phone, exist, isSms);
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });

    }

    /**
     * Gets a token for the SMS path; CipherUtils needs the view cast to Activity, so this
     * presenter only works with an Activity as its view.
     */
    private void getApiToken(final String sid, final String phone, final boolean exist, final boolean isSms) {
        RestClient.commonApi()
                .apiToken("/piaoyou/mobile/util/sms")
                .enqueue(new PuCallback<TokenResult>(contractView) {
                    @Override
                    public void onSuccess(Response<TokenResult> response) {
                        TokenResult tokenResult = response.body();
                        String token = CipherUtils.convertToken((Activity) contractView, tokenResult.data.token);
                        // An empty converted token ends the chain without telling the view
                        // anything.
                        if (Utils.isEmpty(token)) {
                            return;
                        }
                        realVerificationCode(sid, phone, exist, token, isSms);
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }

    /**
     * Sends the code request; isSms picks 0 or 1 and exist picks 5 or 1, so a registered user
     * asking by SMS sends 0 and 5.
     */
    private void realVerificationCode(final String sid, final String phone, final boolean exist, final String token, final boolean isSms) {

        RestClient.commonApi()
                .smsVerificationCode(sid, phone, isSms ? 0 : 1, exist ? 5 : 1, token)
                .enqueue(new PuCallback<SmsResult>(contractView) {
                    @Override
                    public void onSuccess(Response<SmsResult> response) {
                        // A missing body or sid goes through onFailure with a fixed message, so
                        // the view gets a failure rather than a null sid.
                        if (response.body() == null || response.body().sid == null) {
                            onFailure("数据异常");
                            return;
                        }
                        // The sid returned here, not the one passed in, is what the view receives
                        // for the later login call.
                        contractView.getSmsResult(isSms, response.body().sid, exist, response.body().hasInvitationCode);
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }


    /**
     * Invite codes are upper-cased so the letter case typed does not matter, and an empty Source
     * is passed as null rather than as an empty string.
     */
    @Override
    public void userSmsLogin(String phone, String sid, String verificationCode, String inviteCode, String Source) {
        inviteCode = Utils.isNotEmpty(inviteCode) ? inviteCode.toUpperCase() : inviteCode;
        Source = Utils.isEmpty(Source) ? null : Source;
        RestClient.userInfoApi()
                .userSmsLogin(phone, sid, verificationCode, 2, "yingyongbao", inviteCode, Source)
                .enqueue(new PuCallback<GetUserInfoResult>(contractView) {
                    @Override
                    public void onSuccess(Response<GetUserInfoResult> response) {
                        GetUserInfoResult getUserInfoResult = response.body();
                        if (getUserInfoResult.data != null) {
                            UserInfo userInfo = getUserInfoResult.data.buildUserInfo();
                            // The user id, sid and phone are saved to preferences and the sid is
                            // set on the user before the database insert, so the stored row
                            // carries the session.
                            UserPreferences.getInstance().saveUserInfo(userInfo.getId(), getUserInfoResult.sid, userInfo.getPhone());
                            ChatClientHelper.getInstance().login(getUserInfoResult.easemobpwd);
                            userInfo.setSid(getUserInfoResult.sid);
                            userInfo.setAuthCode(-10);
                            UserInfoDbService.insertUserInfo(userInfo);
                            BusProvider.post(new CommonEvent.RefreshUserInfoEvent());
                            // Role info is requested only after the user row is inserted, because
                            // getRoleInfo reads the current user from the database to report
                            // success.
                            getRoleInfo();
                        } else {
                            // A body without data is treated as a failed login, using the HTTP
                            // status message, and reaches loginFail.
                            onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        contractView.loginFail(msg);
                    }
                });
    }

    /**
     * Fetches one page of 50 friends, stores them and either finishes or recurses for the next
     * page.
     */
    @Override
    public void syncFriendList() {
        RestClient.userInfoApi()
                .friendsList(BaseApplication.sid(), syncFriendListPage, 50)
                .enqueue(new PuCallback<FriendListResult>(contractView) {
                    @Override
                    public void onSuccess(Response<FriendListResult> response) {
                        FriendListResult friendListResult = response.body();
                        if (friendListResult.data != null) {
                            List<UserInfo> list = friendListResult.buildUserInfos();
                            for (UserInfo userInfo : list) {
                                // Every fetched user is marked with friendship code 1 before being
                                // stored.
                                userInfo.setFriendshipCode(1);
                            }
                            UserInfoDbService.insertUserInfoList(list);
                            // A page shorter than 50 is taken as the last: pages of 50, 50 and 12
                            // make three requests, then the sync flag is set and the view told; a
                            // full page bumps the counter and recurses.
                            if (list.size() < 50) {
                                CommonPreferences.getInstance().setSyncContacts(true);
                                contractView.syncFriendListResult();
                            } else {
                                syncFriendListPage++;
                                syncFriendList();
                            }
                        } else {
                            onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure also calls syncFriendListResult so the view can move on, but
                        // the sync flag stays unset.
                        contractView.syncFriendListResult();
                    }
                });
    }

    /**
     * Last step of login: stores the role info, posts it on the bus, reads the current user from
     * the database and reports success, with the flag true when built role info is not null.
     */
    @Override
    public void getRoleInfo() {
        RestClient.userInfoApi()
                .getRoleInfo(BaseApplication.sid())
                .enqueue(new PuCallback<RoleInfoResult>(contractView) {
                    @Override
                    public void onSuccess(Response<RoleInfoResult> response) {
                        RoleInfoResult roleInfoResult = response.body();
                        // A null body does nothing, so the view gets neither success nor failure.
                        if (roleInfoResult != null) {
                            PjtRoleInfo pjtRoleInfo = roleInfoResult.buildPjtRoleInfo();
                            UserPreferences.getInstance().setPjtRoleInfo(pjtRoleInfo);
                            BusProvider.post(new CommonEvent.RefreshRoleInfoEvent(pjtRoleInfo));
                            UserInfo userInfo = UserInfoDbService.getCurrentUser();
                            contractView.showLoginSuccess(userInfo, pjtRoleInfo != null);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }

}

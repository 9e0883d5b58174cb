/*
 * Handles SMS sign-in and a follow-up friend-list sync, and is marked deprecated. userSmsLogin
 * sends the phone, code, locale and alias code. On a response with data it saves id, session and
 * phone to preferences, logs into the chat client, stores the user, posts a refresh event and
 * tells the view. syncFriendList fetches friends page by page under the session id, marks and
 * stores each page, and calls itself for the next page until a short page arrives. The page
 * counter is instance state shared across calls.
 */
package com.selbetix.piaou.ui.account.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ChatClientHelper;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.FriendListResult;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.account.contract.SignInOneContract;
import com.selbetix.piaou.utils.Utils;

import java.util.List;

import retrofit2.Response;

@Deprecated
public class SignInOnePresenter implements SignInOneContract.Presenter {

    private final SignInOneContract.View contractView;

    public SignInOnePresenter(SignInOneContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void userSmsLogin(String phone, String smsCode, String locale, String aliasCode) {
        // Alias codes are sent upper-cased, so "ab12" goes out as "AB12"; empty or null codes are
        // sent unchanged.
        if (Utils.isNotEmpty(aliasCode)) {
            aliasCode = aliasCode.toUpperCase();
        }
        // The numeric 2 and the channel string are fixed arguments here, and the last argument is
        // always null.
        RestClient.userInfoApi().userSmsLogin(phone, smsCode, locale, 2, "yingyongbao", aliasCode, null)
                .enqueue(new PuCallback<GetUserInfoResult>(contractView) {

                    @Override
                    public void onSuccess(Response<GetUserInfoResult> response) {
                        GetUserInfoResult result = response.body();
                        if (result.data != null) {
                            UserInfo userInfo = result.data.buildUserInfo();
                            // Preferences are written first, keyed by the user id, with the sid
                            // from the top-level result and the phone, before the chat login and
                            // the database insert.
                            UserPreferences.getInstance().saveUserInfo(userInfo.getId(),
                                    result.sid, userInfo.getPhone());
                            ChatClientHelper.getInstance().login(result.easemobpwd);
                            // Copies the sid from the top-level result onto the user and sets its
                            // auth code to -10 before it is stored.
                            userInfo.setSid(result.sid);
                            userInfo.setAuthCode(-10);
                            UserInfoDbService.insertUserInfo(userInfo);
                            BusProvider.post(new CommonEvent.RefreshUserInfoEvent());
                            contractView.showLoginSuccess(userInfo);
                        } else {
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
     * Next page to request. It starts at 1, advances only after a full page and is never reset, so
     * a later syncFriendList call resumes from the page where the previous one stopped.
     */
    private int syncFriendListPage = 1;
    /**
     * Page size; a page with fewer entries is taken as the last.
     */
    private static final int SYNC_FRIEND_LIST_COUNT = 50;

    /**
     * 同步好友名单
     */
    @Override
    public void syncFriendList() {
        RestClient.userInfoApi().friendsList(BaseApplication.sid(), syncFriendListPage,
                SYNC_FRIEND_LIST_COUNT)
                .enqueue(new PuCallback<FriendListResult>(contractView) {

                    @Override
                    public void onSuccess(Response<FriendListResult> response) {
                        FriendListResult result = response.body();
                        if (result.data != null) {
                            List<UserInfo> userInfoList = result.buildUserInfos();
                            for (UserInfo userInfo : userInfoList) {
                                userInfo.setFriendshipCode(1);  // 标记为好友
                            }
                            UserInfoDbService.insertUserInfoList(userInfoList);
                            int userInfoSize = userInfoList.size();
                            // For example, 120 friends load as pages of 50, 50 and 20. The page of
                            // 20 ends the loop, marks contacts as synced and notifies the view. An
                            // exact multiple such as 100 needs one more, empty page to stop.
                            if (userInfoSize < SYNC_FRIEND_LIST_COUNT) {
                                CommonPreferences.getInstance().setSyncContacts(true);
                                contractView.syncFriendListResult();
                            } else {
                                // 获取下一页
                                syncFriendListPage++;
                                syncFriendList();
                            }
                        } else {
                            // A body without data is handled like a failed request.
                            onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed page ends the sync and still notifies the view, but leaves the
                        // synced flag unset. Pages already stored are kept.
                        contractView.syncFriendListResult();
                    }
                });
    }
}

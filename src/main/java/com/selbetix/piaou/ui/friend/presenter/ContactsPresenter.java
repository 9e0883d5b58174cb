/*
 * Downloads the whole friend list in pages of 50, gives each user friendship code 1 and stores it
 * in the local user database. syncFriendList calls itself from its own success callback, so one
 * call walks every page in order, and syncFriendListPage carries the position between calls. On
 * the last page it records in preferences that contacts are synced and hands that page to the
 * view.
 */
package com.selbetix.piaou.ui.friend.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.FriendListResult;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.friend.contract.ContactsContract;
import com.selbetix.piaou.utils.UITools;

import java.util.List;

import retrofit2.Response;

public class ContactsPresenter implements ContactsContract.Presenter {

    private final ContactsContract.View contractView;
    private int currentPage = 1;
    /**
     * Next page to request. It only grows and is never reset, so a later call resumes after the
     * page where the previous sync stopped.
     */
    private int syncFriendListPage = 1;

    public ContactsPresenter(ContactsContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void syncFriendList() {
        RestClient.userInfoApi()
                .friendsList(BaseApplication.sid(), syncFriendListPage, 50)
                .enqueue(new PuCallback<FriendListResult>(contractView) {
                    @Override
                    public void onSuccess(Response<FriendListResult> response) {
                        FriendListResult result = response.body();
                        if (result.data != null) {
                            List<UserInfo> userInfoList = result.buildUserInfos();
                            for (UserInfo userInfo : userInfoList) {
                                userInfo.setFriendshipCode(1);
                            }

                            UserInfoDbService.insertUserInfoList(userInfoList);
                            // A short page means the last page has been reached
                            if (userInfoList.size() < 50) {
                                CommonPreferences.getInstance().setSyncContacts(true);
                                // Only the last page's users reach the view, and earlier pages go
                                // only to the database. For example, 120 friends arrive as pages
                                // of 50, 50 and 20, and the view receives the 20.
                                contractView.syncFriendListResult(userInfoList);
                            } else {
                                syncFriendListPage++;
                                syncFriendList();
                            }
                        } else {
                            // A body without data goes to the same toast as a network failure, and
                            // the sync stops without marking contacts synced.
                            onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        UITools.showToast(contractView, message);
                    }
                });
    }
}

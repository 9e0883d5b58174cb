/*
 * Loads the member list of a group from the group REST API and hands it to the view as user info
 * objects. The call is enqueued with the current session id, so the list arrives later through the
 * callback. Failures go to UITools.showFail with the server's message.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClientNoType;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GroupGetUserListResult;
import com.selbetix.piaou.ui.chat.contract.GroupGetUserListContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class GroupGetUserListPresenter implements GroupGetUserListContract.Presenter {

    private final GroupGetUserListContract.View contractView;

    public GroupGetUserListPresenter(GroupGetUserListContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void groupGetUserList(long groupId) {
        RestClientNoType.groupApi().groupGetUserList(BaseApplication.sid(), groupId)
                .enqueue(new PuCallback<GroupGetUserListResult>(contractView) {
            @Override
            public void onSuccess(retrofit2.Response<GroupGetUserListResult> response) {
                // Unlike the other group calls, the conversion runs on the whole response body
                // rather than on its data field.
                contractView.showGroupGetUserList(response.body().buildUserInfos());
            }

            @Override
            public void onFailure(String msg) {
                UITools.showFail(contractView, msg);
            }
        });
    }
}

/*
 * Adds users to a group through the group REST API and hands the updated group, built from the
 * response data, to the view. The request is enqueued with the session id from
 * BaseApplication.sid(), so groupAddUser returns at once and the outcome arrives later through
 * onSuccess or onFailure.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClientNoType;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GroupAddUserResult;
import com.selbetix.piaou.ui.chat.contract.GroupAddUserContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class GroupAddUserPresenter implements GroupAddUserContract.Presenter {

    private final GroupAddUserContract.View contractView;

    public GroupAddUserPresenter(GroupAddUserContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void groupAddUser(long groupId, String usersId) {
        // usersId is sent exactly as the caller built it, as one string, so any joining of several
        // ids happens before this call.
        RestClientNoType.groupApi().groupAddUser(BaseApplication.sid(), groupId, usersId)
                .enqueue(new PuCallback<GroupAddUserResult>(contractView) {
            @Override
            public void onSuccess(retrofit2.Response<GroupAddUserResult> response) {
                contractView.showGroupAddUser(response.body().data.buildGroupItem());
            }

            @Override
            public void onFailure(String msg) {
                UITools.showFail(contractView, msg);
            }
        });
    }
}

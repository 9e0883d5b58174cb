/*
 * Removes users from a group through the group REST API and passes the updated group, built from
 * the response data, to the view. The request is enqueued with the session id from
 * BaseApplication.sid(), so groupDelUser returns immediately and the result arrives through
 * onSuccess or onFailure.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClientNoType;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GroupDelUserResult;
import com.selbetix.piaou.ui.chat.contract.GroupDelUserContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class GroupDelUserPresenter implements GroupDelUserContract.Presenter {

    private final GroupDelUserContract.View contractView;

    public GroupDelUserPresenter(GroupDelUserContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void groupDelUser(long groupId, String userIds) {
        // userIds travels as one string, exactly as the caller built it.
        RestClientNoType.groupApi().groupDelUser(BaseApplication.sid(), groupId, userIds)
                .enqueue(new PuCallback<GroupDelUserResult>(contractView) {
            @Override
            public void onSuccess(retrofit2.Response<GroupDelUserResult> response) {
                contractView.showGroupDelUser(response.body().data.buildGroupItem());
            }

            @Override
            public void onFailure(String msg) {
                UITools.showFail(contractView, msg);
            }
        });
    }
}

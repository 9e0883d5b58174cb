/*
 * Leaves a group through the group REST API, using the session id from BaseApplication.sid(). The
 * request is enqueued asynchronously. On success the response's data object is passed to the view
 * without conversion; on failure the server message is shown through UITools.showFail.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClientNoType;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GroupOutResult;
import com.selbetix.piaou.ui.chat.contract.GroupOutGroupContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class GroupOutGroupPresenter implements GroupOutGroupContract.Presenter {

    private final GroupOutGroupContract.View contractView;

    public GroupOutGroupPresenter(GroupOutGroupContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void groupOutGroup(long groupId) {
        RestClientNoType.groupApi().groupOutGroup(BaseApplication.sid(), groupId)
                .enqueue(new PuCallback<GroupOutResult>(contractView) {
            @Override
            public void onSuccess(retrofit2.Response<GroupOutResult> response) {
                // There is no buildGroupItem step here, so the view receives the result's data
                // type as is.
                contractView.showGroupOutGroup(response.body().data);
            }

            @Override
            public void onFailure(String msg) {
                UITools.showFail(contractView, msg);
            }
        });
    }
}

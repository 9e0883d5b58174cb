/*
 * Fetches one group by its numeric id from the group REST API and hands the built group item to
 * the view. The request carries the session id from BaseApplication.sid() and is enqueued, so
 * groupQuery returns immediately. A failure shows the server's message through UITools.showFail
 * instead of calling showGroupQuery.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClientNoType;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GroupQueryResult;
import com.selbetix.piaou.ui.chat.contract.GroupQueryContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class GroupQueryPresenter implements GroupQueryContract.Presenter {

    private final GroupQueryContract.View contractView;

    public GroupQueryPresenter(GroupQueryContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void groupQuery(long groupId) {
        RestClientNoType.groupApi().groupQuery(BaseApplication.sid(), groupId)
                .enqueue(new PuCallback<GroupQueryResult>(contractView) {
            @Override
            public void onSuccess(retrofit2.Response<GroupQueryResult> response) {
                contractView.showGroupQuery(response.body().data.buildGroupItem());
            }

            @Override
            public void onFailure(String msg) {
                UITools.showFail(contractView, msg);
            }
        });
    }
}

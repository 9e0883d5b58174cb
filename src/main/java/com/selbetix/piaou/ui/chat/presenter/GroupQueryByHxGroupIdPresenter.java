/*
 * Looks up a group by its Hyphenate group id through the group REST API and passes the built group
 * item to the view. The request is enqueued with the session id, so the answer arrives later
 * through the callback.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClientNoType;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GroupQueryByHxGroupIdResult;
import com.selbetix.piaou.ui.chat.contract.GroupQueryByHxGroupIdContract;

import retrofit2.Response;

public class GroupQueryByHxGroupIdPresenter implements GroupQueryByHxGroupIdContract.Presenter {

    private final GroupQueryByHxGroupIdContract.View contractView;

    public GroupQueryByHxGroupIdPresenter(GroupQueryByHxGroupIdContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void groupQueryByHxGroupId(String hxGroupId) {
        RestClientNoType.groupApi().groupQueryByHxGroupIdDynamicUrl(BaseApplication.sid(), hxGroupId)
                .enqueue(new PuCallback<GroupQueryByHxGroupIdResult>(contractView) {
            @Override
            public void onSuccess(retrofit2.Response<GroupQueryByHxGroupIdResult> response) {
                contractView.showGroupQueryByHxGroupId(response.body().data.buildGroupItem());
            }

            @Override
            public void onFailure(String msg) {
                // Failure is reported as a null group rather than as a message, so
                // showGroupQueryByHxGroupId must accept null.
                contractView.showGroupQueryByHxGroupId(null);
            }
        });
    }
}

/*
 * Sends a request to join a group, along with the session id and user id taken from the
 * application. It then shows the group item built from the server reply in the view. Failures go
 * through the shared failure helper.
 */
package com.selbetix.piaou.ui.friend.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClientNoType;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GroupAddResult;
import com.selbetix.piaou.ui.friend.contract.GroupAddContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class GroupAddPresenter implements GroupAddContract.Presenter {

    private final GroupAddContract.View contractView;

    public GroupAddPresenter(GroupAddContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void groupAdd(String groupIdentity, String groupId, String content, String attach) {
        RestClientNoType.groupApi()
                        .groupAdd(BaseApplication.sid(), BaseApplication.uid(), groupId,
                                  groupIdentity, content, attach)
                        .enqueue(new PuCallback<GroupAddResult>(contractView) {
                            @Override
                            public void onSuccess(Response<GroupAddResult> response) {
                                // This expects the reply body and its data to be present, because
                                // the group item is built from the data object before it reaches
                                // the view.
                                contractView.showGroupAdd(response.body().data.buildGroupItem());
                            }

                            @Override
                            public void onFailure(String message) {
                                UITools.showFail(contractView, message);
                            }
                        });
    }
}

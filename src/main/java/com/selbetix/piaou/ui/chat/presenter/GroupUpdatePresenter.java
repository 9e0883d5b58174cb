/*
 * Sends a group update through the group REST API and returns the updated group to the view as a
 * group item. options, groupId, name and desc are forwarded unchanged alongside the session id, so
 * any rule about which fields options selects lies outside this class. Failures show the server's
 * message through UITools.showFail.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClientNoType;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GroupUpdateResult;
import com.selbetix.piaou.ui.chat.contract.GroupUpdateContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class GroupUpdatePresenter implements GroupUpdateContract.Presenter {

    private final GroupUpdateContract.View contractView;

    public GroupUpdatePresenter(GroupUpdateContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void groupUpdate(int options, long groupId, String name, String desc) {
        RestClientNoType.groupApi().groupUpdate(BaseApplication.sid(), options, groupId, name, desc)
                .enqueue(new PuCallback<GroupUpdateResult>(contractView) {
            @Override
            public void onSuccess(retrofit2.Response<GroupUpdateResult> response) {
                contractView.showGroupUpdate(response.body().data.buildGroupItem());
            }

            @Override
            public void onFailure(String msg) {
                UITools.showFail(contractView, msg);
            }
        });
    }
}

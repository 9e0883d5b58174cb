/*
 * Requests the share URL of a group from the group REST API and passes it to the view. Unlike the
 * other group calls here, no session id is sent, only the group id as a string.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.net.RestClientNoType;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GroupZcodeResult;
import com.selbetix.piaou.ui.chat.contract.GroupZcodeContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class GroupZcodePresenter implements GroupZcodeContract.Presenter {

    private final GroupZcodeContract.View contractView;

    public GroupZcodePresenter(GroupZcodeContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getGroupZcodeUrl(String groupId) {
        RestClientNoType.groupApi().groupShareUrl(groupId)
                .enqueue(new PuCallback<GroupZcodeResult>(contractView) {

                    @Override
                    public void onSuccess(Response<GroupZcodeResult> response) {
                        // Only the url field of the result's data reaches the view; failures show
                        // the server message through UITools.showFail instead.
                        contractView.showGroupZcodeUrl(response.body().data.url);
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }
}

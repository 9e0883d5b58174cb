/*
 * Asks the chat SDK's group manager to fetch the user's joined groups from the server. It then
 * hands the list to the view or shows the error message.
 */
package com.selbetix.piaou.ui.friend.presenter;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.selbetix.piaou.ui.friend.contract.GroupListContract;
import com.selbetix.piaou.utils.UITools;

import java.util.List;

public class GroupListPresenter implements GroupListContract.Presenter {

    private final GroupListContract.View contractView;

    public GroupListPresenter(GroupListContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getGroupList() {
        EMClient.getInstance().groupManager().asyncGetJoinedGroupsFromServer(new EMValueCallBack<List<EMGroup>>(){

            @Override
            public void onSuccess(List<EMGroup> emGroups) {
                contractView.showGroupList(emGroups);
            }

            @Override
            public void onError(int code, String error) {
                // Only the error text is shown, and the numeric code is not used.
                UITools.showFail(contractView, error);
            }
        });
    }

}

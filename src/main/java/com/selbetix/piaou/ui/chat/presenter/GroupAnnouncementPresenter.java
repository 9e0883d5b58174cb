/*
 * Pushes a new group announcement through the Hyphenate group manager and reports the outcome to
 * the view. The call is asynchronous, and groupId and content are final so the success callback
 * can echo them back to the view.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.selbetix.piaou.ui.chat.contract.GroupAnnouncementContract;

public class GroupAnnouncementPresenter implements GroupAnnouncementContract.Presenter {

    private final GroupAnnouncementContract.View contractView;

    public GroupAnnouncementPresenter(GroupAnnouncementContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void updateGroupAnnouncement(final String groupId, final String content) {
        EMClient.getInstance().groupManager().asyncUpdateGroupAnnouncement(groupId, content, new EMCallBack() {
            @Override
            public void onSuccess() {
                contractView.updateGroupAnnouncementSuccess(groupId, content);
            }

            @Override
            public void onError(int i, String s) {
                // Only the SDK's message string reaches the view; the numeric error code is
                // dropped.
                contractView.updateGroupAnnouncementFail(s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
}

/*
 * Reads stored join-group requests for a group from the local database, one page at a time, on a
 * new background thread, and passes them to the view. A first-page load also refreshes the request
 * count kept in the conversation's extension field. Messages that lack an avatar are filled in
 * from the local user cache, or else from a server lookup, and written back.
 */
package com.selbetix.piaou.ui.friend.presenter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.selbetix.piaou.bean.ApplyGroupMessage;
import com.selbetix.piaou.bean.ExtField;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.model.UserInfoModel;
import com.selbetix.piaou.storage.db.ApplyGroupMessageDbService;
import com.selbetix.piaou.storage.db.DbObjectConverter;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.friend.contract.NewGroupFriendsContract;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewGroupFriendsPresenter implements NewGroupFriendsContract.Presenter {


    private final NewGroupFriendsContract.View contractView;
    private int currentPage = 1;

    public NewGroupFriendsPresenter(NewGroupFriendsContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getApplyJoinGroupMessages(final String groupId, final boolean isRefresh) {
        currentPage = isRefresh ? currentPage + 1 : 1;
        // The page is copied into a final local so the worker thread uses this call's value even
        // if a later call changes currentPage first.
        final int page = currentPage;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ApplyGroupMessage> applyGroupmessages = new ArrayList<>();
                try {
                    // Only a first-page load recounts the requests and saves the count on the
                    // conversation. If there is no conversation, this step is skipped.
                    if (!isRefresh) {
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
                        if (conversation != null) {
                            ExtField extField = ExtField.buildExtField(conversation);
                            int count = ApplyGroupMessageDbService.getApplyJoinGroupCount(
                                    groupId);
                            extField.setApplyJoinGroupCount(count);
                            ExtField.save(conversation, extField);
                        }
                    }
                    applyGroupmessages =
                            ApplyGroupMessageDbService.getApplyGroupMessages(groupId, page);
                    for (ApplyGroupMessage message : applyGroupmessages) {
                        // Fill in missing sender details from the local cache or the server
                        if (Utils.isEmpty(message.getAvatar())) {
                            int uid = ContactUtils.easeIdToUid(message.getFrom());
                            UserInfo userInfo = UserInfoDbService.getUserInfo(uid);
                            if (userInfo == null) {
                                // A synchronous server lookup, which runs here on the worker
                                // thread.
                                userInfo = UserInfoModel.syncGetUserInfo(uid);
                            }
                            // If the user is found neither locally nor on the server, the message
                            // is left unchanged and is not saved.
                            if (userInfo != null) {
                                message.setAvatar(userInfo.getProfile());
                                message.setName(userInfo.getRealname());
                                ApplyGroupMessageDbService.insertApplyGroupMessage(
                                        DbObjectConverter.objectToDb(message));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs on the worker thread, not the main thread. It is reached even after an
                // exception, with whatever list was loaded, which may be empty.
                contractView.showApplyJoinGroupMessages(applyGroupmessages, page);
            }
        }).start();
    }
}

/*
 * Gathers the members to preview on a group settings screen, then the group announcement, on a
 * newly started thread. Group data comes from the Hyphenate SDK's local group cache and user
 * details from local database services. The list is ordered admins, owner, then members, and cut
 * to eight entries. The view methods are called from that worker thread, members first and
 * announcement second.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.GroupMemberDbService;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.chat.contract.GroupChatSettingContract;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GroupChatSettingPresenter implements GroupChatSettingContract.Presenter {

    private final GroupChatSettingContract.View contractView;

    public GroupChatSettingPresenter(GroupChatSettingContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getGroupMember(final String groupId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserInfo> members = new ArrayList<>();
                EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(groupId);
                // With no cached group the view gets a null group and an empty list, and no
                // announcement is fetched.
                if (emGroup == null) {
                    contractView.showGroupMember(null, members);
                    return;
                }

                UserInfo groupCaptain = UserInfoDbService.getUserInfo(ContactUtils.easeIdToUid(emGroup.getOwner()));
                if (groupCaptain != null) {
                    members.add(groupCaptain);
                }
                List<UserInfo> admins = UserInfoDbService.getUserList(ContactUtils.easeIdToUid(emGroup.getAdminList()));
                // Inserting at index 0 puts the admins ahead of the owner added just above.
                members.addAll(0, admins);

                List<UserInfo> memberInfos = GroupMemberDbService.getGroupMember(groupId, 8);
                if (Utils.isNotEmpty(memberInfos)) {
                    members.addAll(memberInfos);
                }

                // 群内成员头像过多，截取前8个作为展示
                List<UserInfo> contentList = members;
                int maxSize = 8;
                // Example: 2 admins, the owner and 8 members make 11 entries, cut to the 2 admins,
                // the owner and 5 members. subList is a view backed by members.
                if (contentList.size() > maxSize) {
                    contentList = contentList.subList(0, maxSize);
                }

                contractView.showGroupMember(emGroup, contentList);

                // Fetched only after the members are shown, so a failure here leaves the member
                // preview in place. The error is only printed and showAnnouncement is skipped, as
                // it is for an empty announcement.
                try {
                    String announcement = EMClient.getInstance().groupManager().fetchGroupAnnouncement(groupId);
                    if (Utils.isNotEmpty(announcement)) {
                        contractView.showAnnouncement(announcement);
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}

/*
 * Pairs a View and a Presenter for joining a group. Presenter methods return void, so results can
 * reach the screen only through the View callbacks.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;

import java.util.List;

public interface ApplyJoinGroupContract {
    interface View extends BaseContract.View{

        void applyJoinGroupSuccess();
        void showGroupMembersAvatarSuccess(List<String> homes);
    }

    interface Presenter extends BaseContract.Presenter{
        void applyJoinGroup(String groupId);
        void groupMembersAvatar(String groupId);
    }
}

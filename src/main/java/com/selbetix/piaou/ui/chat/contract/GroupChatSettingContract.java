/*
 * Declares a Presenter keyed by a String group id and a View that receives an EMGroup together
 * with a UserInfo list. The View also has a separate callback for the announcement.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.hyphenate.chat.EMGroup;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;

import java.util.List;

public interface GroupChatSettingContract {

    interface View extends BaseContract.View {
        void showGroupMember(EMGroup emGroup, List<UserInfo> users);
        void showAnnouncement(String announcement);
    }

    interface Presenter extends BaseContract.Presenter {
        void getGroupMember(String groupId);
    }
}

/*
 * Declares a Presenter taking an announcement for a group identified by hxGroupId, and a View with
 * separate success and failure callbacks. The success callback carries both the group id and the
 * text.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;

public interface GroupAnnouncementContract {
    interface View extends BaseContract.View {
        void updateGroupAnnouncementSuccess(String groupId,String announcement);

        void updateGroupAnnouncementFail(String msg);
    }

    interface Presenter extends BaseContract.Presenter {
        void updateGroupAnnouncement(String hxGroupId, String announcement);
    }
}

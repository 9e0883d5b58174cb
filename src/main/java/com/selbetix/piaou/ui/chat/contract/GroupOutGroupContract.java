/*
 * Declares a Presenter taking a long group id, while its View callback receives the group id as a
 * String.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;

public interface GroupOutGroupContract {
    interface View extends BaseContract.View {

        void showGroupOutGroup(String groupId);
    }

    interface Presenter extends BaseContract.Presenter {
        void groupOutGroup(long groupId);
    }
}

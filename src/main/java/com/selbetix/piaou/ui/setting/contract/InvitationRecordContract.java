/*
 * Defines the paged invitation-record list. The presenter loads either the first page or the next
 * one, and the view receives each page's records with the page number they belong to, or an error
 * message.
 */
package com.selbetix.piaou.ui.setting.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.InviteRecord;

import java.util.List;

public interface InvitationRecordContract {

    interface View extends BaseContract.View {
        void showInvitationRecordListSuccess(List<InviteRecord> inviteRecordList,int requestPage);

        void getInvitationRecordListFail(String e);
    }

    interface Presenter extends BaseContract.Presenter {
        void getInvitationRecordList(boolean loadMore);
    }

}

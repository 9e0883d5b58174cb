/*
 * Defines the paged release-record list, which reuses the invitation record type. The view
 * receives each page's records, a total award and the page number, or an error message on failure.
 */
package com.selbetix.piaou.ui.setting.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.InviteRecord;

import java.util.List;

public interface ReleaseRecordContract {

    interface View extends BaseContract.View {
        void showReleaseRecordListSuccess(List<InviteRecord> inviteRecords,
                                          long totalAward,int requestPage);

        void getReleaseRecordListFail(String e);
    }

    interface Presenter extends BaseContract.Presenter {
        void getReleaseRecordList(boolean loadMore);
    }

}

/*
 * Declares a Presenter that fetches records for a Redrwd id with a refresh flag. Its View receives
 * one RedrwdDetail, a page of RedrwdRecord items and the total page count in a single callback.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.RedrwdDetail;
import com.selbetix.piaou.bean.RedrwdRecord;

import java.util.List;

public interface RedrwdDetailContract {
    interface View extends BaseContract.View {

        void getRedrwdRecordsSuccess(RedrwdDetail redrwdDetail, List<RedrwdRecord> redrwdRecords, int totalPage);
    }

    interface Presenter extends BaseContract.Presenter {
        void redrwdRecords(boolean isRefresh,String id);
    }
}

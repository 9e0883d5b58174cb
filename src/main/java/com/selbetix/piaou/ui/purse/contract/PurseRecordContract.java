/*
 * Transaction record contract: the presenter loads one page, with a flag for a fresh load, and the
 * view gets that page's records and page number.
 */
package com.selbetix.piaou.ui.purse.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.PurseRecord;

import java.util.List;

public interface PurseRecordContract {
    interface View extends BaseContract.View {
        void showPurseRecord(List<PurseRecord> purseRecords, int currentPage);
    }

    interface Presenter extends BaseContract.Presenter {
        void purseRecord(boolean fresh, int page);
    }
}

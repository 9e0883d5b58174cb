/*
 * Pairs a presenter that creates a column from a ColumnParam with a view that receives the
 * server's MomentResult once creation succeeds.
 */
package com.selbetix.piaou.ui.column.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.ColumnParam;
import com.selbetix.piaou.net.result.MomentResult;

public interface PerfectVideoContract {
    interface Presenter extends BaseContract.Presenter {
        void createColumn(ColumnParam columnParam);
    }

    interface View extends BaseContract.View {
        void createLiveSuccess(MomentResult data);
    }
}

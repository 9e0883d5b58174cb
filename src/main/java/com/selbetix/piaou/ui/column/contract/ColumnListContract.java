/*
 * Pairs a presenter that pages through the column feed list with a view that receives each batch
 * and its page number.
 */
package com.selbetix.piaou.ui.column.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Feed;

import java.util.List;

public interface ColumnListContract {
    interface Presenter extends BaseContract.Presenter {
        void columnList(boolean refresh);
    }

    interface View extends BaseContract.View {
        void showColumnList(List<Feed> list, int currentPage);
    }
}

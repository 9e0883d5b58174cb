/*
 * Pairs a presenter that pages through the user's collected column feeds with a view that receives
 * each batch and its page number.
 */
package com.selbetix.piaou.ui.column.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Feed;

import java.util.List;

public interface ColumnCollectionContract {
    interface Presenter extends BaseContract.Presenter {
        void columnCollectionList(boolean refresh);
    }

    interface View extends BaseContract.View {
        void showColumnCollectionList(List<Feed> list, int currentPage);
    }
}

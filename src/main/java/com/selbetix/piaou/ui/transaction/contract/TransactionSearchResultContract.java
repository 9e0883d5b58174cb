/*
 * The presenter loads the first page of search results or, with isLoadMore, the next one. The view
 * gets each page's transactions with its page number.
 */
package com.selbetix.piaou.ui.transaction.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Transaction;

import java.util.List;

public interface TransactionSearchResultContract {
    interface View extends BaseContract.View {
        void getTransactionListSuccess(List<Transaction> transactions, int currentPage);
    }

    interface Presenter extends BaseContract.Presenter {
        void getTransactionList(boolean isLoadMore);
    }
}

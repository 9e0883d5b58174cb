/*
 * Pairs a view that receives one page of the user's transactions, with its page number, and a
 * presenter that fetches them by role and state, paging from FIRST_PAGE.
 */
package com.selbetix.piaou.ui.transaction.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.TransactionState;

import java.util.List;

public interface MyTransactionContract {
    interface View extends BaseContract.View {
        void getTransactionListSuccess(List<Transaction> transactions, int currentPage);
    }

    interface Presenter extends BaseContract.Presenter {
        int FIRST_PAGE = 1;

        void myTransactions(boolean isOwner, TransactionState transactionState, boolean loadMore);
    }
}

/*
 * The presenter loads the next page of the main feed or of search results, and the view receives
 * that page as a list of strings.
 */
package com.selbetix.piaou.ui.transaction.contract;

import com.selbetix.piaou.BaseContract;

import java.util.ArrayList;

public interface NewTransactionDetailContract {
    interface Presenter extends BaseContract.Presenter {
        void getMainTransactionList();

        void getTransactionSearchResultList();
    }

    interface View extends BaseContract.View {
        void getTransactionListSuccess(ArrayList<String> transactionChange);
    }
}

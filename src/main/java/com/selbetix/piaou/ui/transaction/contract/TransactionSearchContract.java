/*
 * The presenter fetches suggestions for a typed keyword, and the view receives them as a list of
 * strings.
 */
package com.selbetix.piaou.ui.transaction.contract;

import com.selbetix.piaou.BaseContract;

import java.util.List;

public interface TransactionSearchContract {
    interface View extends BaseContract.View {
        void showTransactionSearchSuccess(List<String> suggestions);
    }

    interface Presenter extends BaseContract.Presenter {
        void transactionSearchSuggest(String keyword);
    }
}

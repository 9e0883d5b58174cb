/*
 * The presenter pages through transactions and loads ads. The view gets each page with its number,
 * a failure with a message and an error type, or the ad entries.
 */
package com.selbetix.piaou.ui.transaction.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.net.result.TransactionAdsResult;

import java.util.List;

public interface TransactionContract {
    interface View extends BaseContract.View {
        void getTransactionListSuccess(final List<Transaction> transactions, final int currentPage);

        void getTransactionListFail(final String message, final int errorType);

        void getTransactionAdsSuccess(final List<TransactionAdsResult.Data> data);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * Page that a request without load-more starts from.
         */
        int FIRST_PAGE = 1;

        void getTransactionList(boolean isLoadMore);

        void transactionAds();
    }
}

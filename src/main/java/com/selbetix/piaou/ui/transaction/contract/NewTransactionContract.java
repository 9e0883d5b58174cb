/*
 * The presenter submits a transaction, with or without a ticket image, and the view is told the
 * outcome as the returned transaction or as a failure message.
 */
package com.selbetix.piaou.ui.transaction.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Transaction;

public interface NewTransactionContract {
    interface Presenter extends BaseContract.Presenter {
        void commitTransaction(String tid, Transaction transaction);

        void commitTransactionNoTicket(String tid, Transaction transaction);
    }

    interface View extends BaseContract.View {
        void commitTransactionSuccess(Transaction transaction);

        void commitTransactionFail(String msg);
    }
}

/*
 * Declares paged TransactionHelper loading driven by a refresh flag and a read call for one id,
 * with pages and the total page count delivered to the View.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.TransactionHelper;

import java.util.List;

public interface TransactionHelperContract {

    interface View extends BaseContract.View{
        void showTransactionHelpers(List<TransactionHelper> helpers,int totalPage);
    }

    interface Presenter extends BaseContract.Presenter{
        /**
         * Implicitly public static final, so every implementation shares this starting page number
         * of 1.
         */
        int FIRST_PAGE = 1;
        void getTransactions(boolean isRefresh);

        void transactionHelperRead(String id);
    }
}

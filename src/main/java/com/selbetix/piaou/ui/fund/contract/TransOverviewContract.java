/*
 * Pairs a presenter that loads a transaction overview by id with a view that receives the
 * TransOverview with its ReceiptAccount, or a failure message.
 */
package com.selbetix.piaou.ui.fund.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.ReceiptAccount;
import com.selbetix.piaou.bean.TransOverview;

public interface TransOverviewContract {

    interface View extends BaseContract.View {

        public void showTransOverviewSuccess(TransOverview transOverview, ReceiptAccount receiptAccount);

        public void getTransOverviewFail(String s);
    }

    interface Presenter extends BaseContract.Presenter {

        public void getTransOverview(String id);
    }
}

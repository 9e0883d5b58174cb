/*
 * View and presenter pair for the annual card screen: the presenter fetches card info and submits
 * a card order, and reports each result back through the view.
 */
package com.selbetix.piaou.ui.college.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.AnnualCardInfoResult;

public interface AnnualCardContract {

    interface View extends BaseContract.View {

        void showAnnualCardInfo(AnnualCardInfoResult.Data data);

        /**
         * realAmount receives the amount the server returns with the order.
         */
        void submitOrderSuccess(String orderId, long realAmount);
    }

    interface Presenter extends BaseContract.Presenter {

        void getAnnualCardInfo();

        void submitAnnualCardOrder(String cardType);
    }

}

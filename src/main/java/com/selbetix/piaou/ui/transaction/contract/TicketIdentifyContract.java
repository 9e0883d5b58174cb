/*
 * The presenter sends an image id for recognition, and the view receives the acceptance bank,
 * amount and expiry time read from it.
 */
package com.selbetix.piaou.ui.transaction.contract;

import com.selbetix.piaou.BaseContract;

public interface TicketIdentifyContract {
    interface Presenter extends BaseContract.Presenter {
        void getTicketIdentify(String imgId);
    }

    interface View extends BaseContract.View {
        void showTicketIdentify(String acceptanceBank, double amount, String expireTime);
    }
}

/*
 * Withdrawal contract: the presenter withdraws an amount to a card by number and name, confirmed
 * by password, and the view is told on success.
 */
package com.selbetix.piaou.ui.purse.contract;

import com.selbetix.piaou.BaseContract;

public interface WithdrawContract {
    interface View extends BaseContract.View {
        void purseWithdrawSuccess();
    }

    interface Presenter extends BaseContract.Presenter {
        int FIRST_PAGE = 1;

        void purseWithdraw(String cardNo, String cardName, double amount, String password);
    }
}

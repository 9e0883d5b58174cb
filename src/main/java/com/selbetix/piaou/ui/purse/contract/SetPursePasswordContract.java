/*
 * Contract for setting the purse password: the presenter submits it, and the view is told on
 * success.
 */
package com.selbetix.piaou.ui.purse.contract;

import com.selbetix.piaou.BaseContract;

public interface SetPursePasswordContract {
    interface View extends BaseContract.View {
        void setPursePasswordSuccess();
    }

    interface Presenter extends BaseContract.Presenter {
        int FIRST_PAGE = 1;

        void setPursePassword(String password);
    }
}

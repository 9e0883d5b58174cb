/*
 * Pairs a presenter that loads personal income by id with a view that receives it as a
 * TransOverview or gets a failure message.
 */
package com.selbetix.piaou.ui.fund.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.TransOverview;

public interface PersonalIncomeContract {

    interface View extends BaseContract.View {

        public void showPersonalIncomeSuccess(TransOverview transOverview);

        public void getPersonalIncomeFail(String s);
    }

    interface Presenter extends BaseContract.Presenter {

        public void getPersonalIncome(String id);
    }
}

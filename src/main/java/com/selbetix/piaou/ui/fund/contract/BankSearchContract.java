/*
 * Pairs a bank search presenter that takes keywords with a view that receives the matching
 * BankSearch list or a failure message.
 */
package com.selbetix.piaou.ui.fund.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.BankSearch;

import java.util.List;

public interface BankSearchContract {

    interface View extends BaseContract.View {

        public void showBankSearchSuccess(List<BankSearch> list);

        public void getBankSearchFail(String s);
    }

    interface Presenter extends BaseContract.Presenter {

        public void getBankSearch(String keywords);
    }
}

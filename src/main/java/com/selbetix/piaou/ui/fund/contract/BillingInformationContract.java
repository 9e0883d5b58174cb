/*
 * Pairs a presenter that submits operator details along with a bank id or a ratio, and a view that
 * is told of success or given a failure message.
 */
package com.selbetix.piaou.ui.fund.contract;

import com.selbetix.piaou.BaseContract;

public interface BillingInformationContract {

    interface View extends BaseContract.View {

        public void operateInfoCommitSuccess();

        public void operateInfoCommitFailure(String s);
    }

    interface Presenter extends BaseContract.Presenter {

        void operateInfoCommit(String name, String account, String phone, String idcard, String remark, long bankId, double ratio);
    }
}

/*
 * Pay-password check contract: the presenter verifies a password, and the view receives the purse
 * detail result that the check returns.
 */
package com.selbetix.piaou.ui.purse.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.PurseDetailResult;

public interface VerifyPayPasswordContract {
    interface View extends BaseContract.View {
        void verifyPursePasswordResult(PurseDetailResult purseDetailResult);
    }

    interface Presenter extends BaseContract.Presenter {
        void verifyPayPassword(String password);
    }
}

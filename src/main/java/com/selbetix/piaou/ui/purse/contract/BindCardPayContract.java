/*
 * Card-binding contract: the presenter requests a signature for the given bind-card info, and the
 * view receives the generated pay signature on success.
 */
package com.selbetix.piaou.ui.purse.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.BindCardInfo;
import com.selbetix.piaou.bean.GeneratePaySignature;

public interface BindCardPayContract {
    interface Presenter extends BaseContract.Presenter {
        void bindCardSignature(BindCardInfo bindCardInfo);
    }

    interface View extends BaseContract.View {
        void bindCardSignatureSuccess(GeneratePaySignature generatePaySignature);
    }
}

/*
 * Pairs a protocol screen with a presenter that fetches the protocol and reports success.
 */
package com.selbetix.piaou.ui.account.contract;

import com.selbetix.piaou.BaseContract;

public interface ProtocolContract {

    interface View extends BaseContract.View {

        void showProtocolSuccess();

    }

    interface Presenter extends BaseContract.Presenter {

        void userProtocol();
    }

}

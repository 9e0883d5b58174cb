/*
 * A presenter acts on a scanned login link; the view hears of success or gets a failure message.
 */
package com.selbetix.piaou.ui.column.contract;

import com.selbetix.piaou.BaseContract;

public interface QrLoginContract {
    interface Presenter extends BaseContract.Presenter {
        void runLink(String link);
    }

    interface View extends BaseContract.View {
        void runSuccess();

        void runFailure(String msg);
    }
}

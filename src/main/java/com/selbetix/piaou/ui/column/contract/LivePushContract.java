/*
 * Lets the broadcaster's screen take its live offline and learn, through separate success and
 * failure callbacks, how the request ended.
 */
package com.selbetix.piaou.ui.column.contract;

import com.selbetix.piaou.BaseContract;

public interface LivePushContract {
    interface Presenter extends BaseContract.Presenter {
        void liveOffline();
    }

    interface View extends BaseContract.View {
        void liveOfflineSuccess();

        void liveOfflineFail(String msg);
    }
}

/*
 * Declares how the about screen checks for the latest app version: the presenter fetches it and
 * passes the result to the view.
 */
package com.selbetix.piaou.ui.setting.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.LatestVersionResult;

public interface AboutContract {

    interface View extends BaseContract.View {
        void checkLatestVersionResult(LatestVersionResult result);
    }

    interface Presenter extends BaseContract.Presenter {
        void latestVersion();
    }
}

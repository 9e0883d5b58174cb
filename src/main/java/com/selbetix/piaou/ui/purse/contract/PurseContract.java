/*
 * Purse home contract: the presenter loads purse detail, and the view receives the full result to
 * display.
 */
package com.selbetix.piaou.ui.purse.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.PurseDetailResult;

public interface PurseContract {
    interface View extends BaseContract.View {
        void showPurseDetail(PurseDetailResult purseDetailResult);
    }

    interface Presenter extends BaseContract.Presenter {
        void purseDetail();
    }
}

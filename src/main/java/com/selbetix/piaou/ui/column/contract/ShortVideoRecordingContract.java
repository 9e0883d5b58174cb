/*
 * Short video recording contract whose presenter offers only shortVideoSign and whose view adds
 * nothing to the base view.
 */
package com.selbetix.piaou.ui.column.contract;

import com.selbetix.piaou.BaseContract;

public interface ShortVideoRecordingContract {
    interface Presenter extends BaseContract.Presenter {
        void shortVideoSign();
    }

    interface View extends BaseContract.View {

    }
}

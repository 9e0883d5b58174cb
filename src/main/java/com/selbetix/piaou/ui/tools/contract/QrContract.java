/*
 * Pairs a presenter and a view that add nothing to the base contract types.
 */
package com.selbetix.piaou.ui.tools.contract;

import com.selbetix.piaou.BaseContract;

public interface QrContract {
    interface Presenter extends BaseContract.Presenter {

    }

    interface View extends BaseContract.View {
    }
}

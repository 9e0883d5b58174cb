/*
 * Empty presenter and view pair that adds nothing to the base contract.
 */
package com.selbetix.piaou.ui.column.contract;

import com.selbetix.piaou.BaseContract;

public interface NewColumnContract {
    interface Presenter extends BaseContract.Presenter {

    }

    interface View extends BaseContract.View {

    }
}

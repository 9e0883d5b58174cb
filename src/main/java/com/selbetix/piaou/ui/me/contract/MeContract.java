/*
 * Pairs an empty presenter and view for the Me screen on top of the base contract.
 */
package com.selbetix.piaou.ui.me.contract;

import com.selbetix.piaou.BaseContract;

public interface MeContract {

    interface Presenter extends BaseContract.Presenter{
    }


    interface View extends BaseContract.View {

    }


}

/*
 * Declares empty View and Presenter types that add nothing beyond the BaseContract ones.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;

public interface MessageCenterContract {

    interface View extends BaseContract.View{

    }

    interface Presenter extends BaseContract.Presenter{

    }
}

/*
 * Declares two Presenter steps, redrwdInit and submitRedrwdOrder, each with its own View success
 * callback carrying an order number. Submission also passes back a long amount.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;

public interface NewRedrwdContract {
    interface View extends BaseContract.View {

        void initRedrwdSuccess(String orderNo);

        void submitOrderSuccess(String orderNo, long amount);
    }

    interface Presenter extends BaseContract.Presenter {
        void redrwdInit(String type,int number,String msg);

        void submitRedrwdOrder(long coin,int number,String type,String msg);
    }
}

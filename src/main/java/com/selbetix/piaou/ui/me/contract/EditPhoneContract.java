package com.selbetix.piaou.ui.me.contract;

import com.selbetix.piaou.BaseContract;

public interface EditPhoneContract {

    interface Presenter extends BaseContract.Presenter{

        /**
         * Sends the new phone with its SMS sid and captcha for the current session.
         */
        void modifyPhone(String smsSid,String phone,String captcha);
    }


    interface View extends BaseContract.View {
        /**
         * Gets the phone number echoed back by the server, not the one typed in.
         */
        void modifyPhoneSuccess(String phone);
    }


}

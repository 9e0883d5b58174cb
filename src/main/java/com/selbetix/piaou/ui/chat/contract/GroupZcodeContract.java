/*
 * Declares a Presenter taking one String argument and a View that receives a URL string.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;

public interface GroupZcodeContract {
 
    interface Presenter extends BaseContract.Presenter {
        void getGroupZcodeUrl(String it);
    }
 
    interface View extends BaseContract.View {
        void showGroupZcodeUrl(String url);
    }
}

/*
 * Declares a Presenter that searches by remote user id and key, and a View that gets the matched
 * EMMessage list along with a keyword string.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.BaseContract;

import java.util.List;

public interface MessageSearchContract {
    interface View extends BaseContract.View{
        void showSearchResult(List<EMMessage> messages,String keyword);
    }

    interface Presenter extends BaseContract.Presenter{
        void search(String remoteUserId, String key);

        void clearDisposable();
    }
}

/*
 * Declares a paged HelperMessage list, marking one message read by id, and deleting messages given
 * as one ids string. The View learns the result of a deletion through a boolean.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.HelperMessage;

import java.util.List;

public interface PuHelperContract {

    interface View extends BaseContract.View{
        void showMessages(List<HelperMessage> content,int totalPages);

        void showDeleteMessage(boolean b);
    }

    interface Presenter extends BaseContract.Presenter{
        void getMessages(boolean isRefresh);

        void puHelperRead(String id);

        void puDeleteHelperMessages(String ids);
    }
}

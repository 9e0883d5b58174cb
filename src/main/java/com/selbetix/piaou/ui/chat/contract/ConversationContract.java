/*
 * Declares a Presenter that loads the conversation list and a View that receives it as
 * ConversationBean items. Implementations must also provide clearDisposable.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.ConversationBean;

import java.util.List;

public interface ConversationContract {

    interface Presenter extends BaseContract.Presenter{
       void loadConversationList();

       void clearDisposable();
    }

    interface View extends BaseContract.View{
        void loadConversationListSuccess(List<ConversationBean> latestMessageInfoBeans);

    }
}

/*
 * Declares a View that receives InteractMessage lists with a total page count. Its Presenter
 * covers the current list, history pages and marking messages read.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.InteractMessage;

import java.util.List;

public interface InteractMessageContract {

    interface View extends BaseContract.View{

        void showInteractMessageList(List<InteractMessage> messageList,int totalPage);
    }

    interface Presenter extends BaseContract.Presenter{
        /**
         * 互动消息列表
         */
        void interactMessageList();

        /**
         * isRefresh is the only paging input, so implementations must track the current page
         * themselves.
         */
        void interactHistoryMessageList(boolean isRefresh);

        void readMessage(long fromId,boolean readAll);
    }
}

/*
 * Live chat presenter contract: save a sent message, load the starting chat history from a
 * Hyphenate conversation, and upload a list of key/value pairs; the view adds nothing to the base
 * view.
 */
package com.selbetix.piaou.ui.column.contract;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.Pair;

import java.util.List;

public interface LiveChatContract {
    interface Presenter extends BaseContract.Presenter {
        void saveMessage(String msgid, String content);

        List<EMMessage> getInitMessage(EMConversation conversation);

        void uploadUserList(List<Pair> userList);
    }

    interface View extends BaseContract.View {
    }
}

/*
 * Declares the View callbacks and Presenter requests for a chat screen built on EMMessage, EMGroup
 * and EMConversation objects. Most Presenter methods return void and hand their results to View
 * methods such as loadHistoryMessageComplete. Only getInitMessage returns its result to the caller
 * directly.
 */
package com.selbetix.piaou.ui.chat.contract;

import android.content.Context;
import android.util.Pair;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public interface ChatContract {
    interface View extends BaseContract.View {
        void loadHistoryMessageComplete(List<EMMessage> messages);

        void loadSearchMessageComplete(List<EMMessage> messages,String keyword,boolean refresh);

        void getUserInfoResult(UserInfo userInfo);

        void getGroupResult(EMGroup group);

        void refreshGroupOwnerInfoResult();

        void getChatPhraseSuccess(ArrayList<Pair<String,String>> phrases);

        void showChatBackground(String url);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * Constants in an interface are implicitly public static final, so every implementation
         * reads the same first page number, 1.
         */
        int FIRST_PAGE = 1;

        void loadHistoryMessage(String remoteUserId, String lastMsgId);

        void loadSearchMessage(String remoteUserId, String key,boolean refresh);

        void getUserInfo(String userId);

        void getGroup(String userId);

        void getUserInfoFromServer(String userId);

        void addTheFriend(Context context, int friendId);

        void clearDisposable();

        /**
         * Unlike the other Presenter methods, this hands its list back to the caller instead of
         * going through a View callback.
         */
        List<EMMessage> getInitMessage(EMConversation conversation);

        void getChatPhrase();

        void getChatBackground(UserInfo userInfo);
    }
}

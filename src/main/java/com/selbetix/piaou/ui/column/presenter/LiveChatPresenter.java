/*
 * Backs a live chat room: it saves sent messages through the course API, uploads paired key/value
 * statistics when the current user owns the live, and builds the starting message list from a
 * Hyphenate conversation, topping it up from the local database toward 20 messages. The LiveParam
 * given at construction supplies the course, room and owner ids to the network calls.
 */
package com.selbetix.piaou.ui.column.presenter;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.LiveParam;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.NullCallback;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Pair;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.column.contract.LiveChatContract;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class LiveChatPresenter implements LiveChatContract.Presenter {
    private final LiveParam liveParam;
    private final LiveChatContract.View contractView;

    public LiveChatPresenter(LiveChatContract.View contractView, LiveParam liveParam) {
        this.contractView = contractView;
        this.liveParam = liveParam;
    }

    @Override
    public void saveMessage(String msgId, String content) {
        // The result is handed to NullCallback rather than to a view callback, so nothing here
        // reports it to the view.
        RestClient.courseApi().saveMessage(BaseApplication.sid(), liveParam.getCourseId(), liveParam.getCourseId(), msgId, content).enqueue(new NullCallback());
    }

    @Override
    public void uploadUserList(final List<Pair> userList) {
        // Uploads only when there is a live, the signed-in user owns it and there is something to
        // send; each failed guard returns silently.
        if (liveParam == null) return;
        if (!Utils.equals(liveParam.getOwnerId(), Integer.valueOf(BaseApplication.uid()))) return;
        if (Utils.isEmpty(userList)) return;

        StringBuilder u = new StringBuilder();
        StringBuilder t = new StringBuilder();
        // Keys and values are joined in the same order, with commas and no trailing comma, so
        // pairs (7, 30) and (9, 45) give "7,9" and "30,45".
        for (int i = 0; i < userList.size(); i++) {
            Pair p = userList.get(i);
            u.append(p.getKey());
            t.append(p.getValue());
            if (i != userList.size() - 1) {
                u.append(",");
                t.append(",");
            }
        }
        L.d("统计人数 " + u.toString());
        L.d("统计时间 " + t.toString());
        RestClient.columnApi().uploadUserList(BaseApplication.sid(), liveParam.getCourseId(), liveParam.getRoomId(), u.toString(), t.toString()).enqueue(new PuCallback<Result>(contractView) {
            @Override
            public void onSuccess(Response<Result> response) {
                // The list is the caller's own object, so clearing it on success empties the
                // caller's buffer and the same entries are not sent again; if the request does not
                // succeed, the entries stay for a later call.
                userList.clear();//清空数据
            }
        });
    }

    @Override
    public List<EMMessage> getInitMessage(EMConversation conversation) {
        if (conversation != null) {
            //该函数会把未读消息数置为0
            conversation.markAllMessagesAsRead();
            //获取此会话在本地的所有的消息数量
            int loadCount;
            List<EMMessage> allMessages = conversation.getAllMessages();
            if (allMessages != null) {
                // allMessages may be null, and it then counts as 0.
                loadCount = allMessages.size();
            } else {
                loadCount = 0;
            }
            //获取已经在列表中的最上边的一条消息id
            //分页加载更多消息，需要传递已经加载的消息的最上边一条消息的id，以及需要加载的消息的条数
            if (loadCount < conversation.getAllMsgCount() && loadCount < 20) {
                // Example: 5 messages in memory and 100 stored gives loadCount 5, so 15 older
                // messages are loaded before the first message's id, bringing the list to 20. With
                // 0 in memory, nothing is loaded, because there is no id to start from.
                if (Utils.isNotEmpty(allMessages)) {
                    String msgId = allMessages.get(0).getMsgId();
                    //分页加载更多消息
                    conversation.loadMoreMsgFromDB(msgId, 20 - loadCount);
                }
            }
            // Re-read after loading so that the returned list includes the older messages.
            allMessages = conversation.getAllMessages();
            return allMessages;
        }
        // A null conversation yields a new empty list rather than null.
        return new ArrayList<>();
    }
}

package com.selbetix.piaou.ui.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C2: one-to-one chat (conversation row › ChatActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static ChatActivity openChat(String conversationId, EMConversation.EMConversationType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("EXTRA_CONVERSATION_ID", conversationId);
        intent.putExtra("EXTRA_CONVERSATION_TYPE", type);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        AppTestSupport.settle(5);
        return chat;
    }

    /** The texts shown in the message list, top to bottom. */
    static String shownTexts(ChatActivity chat) {
        StringBuilder sb = new StringBuilder();
        collect(chat.recyclerView, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    @Test
    public void sendsTextThePeerReceivesAndShowsThePeersAnswer() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138621", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138622", true);
        EMServer.awaitIdle();

        ChatActivity chat = openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
        assertEquals("李四", chat.toolbar.getTitleTextView().getText().toString());
        chat.emoticonsKeyBoard.getEtChat().setText("你好[微笑]");
        chat.emoticonsKeyBoard.getBtnSend().performClick();
        EMServer.awaitIdle();
        AppTestSupport.settle(5);
        assertTrue(shownTexts(chat), shownTexts(chat).contains("你好"));

        final AtomicReference<String> received = new AtomicReference<>();
        ChatTestSupport.asUser(peer, () -> {
            EMMessage last = EMClient.getInstance().chatManager().getConversation(ChatTestSupport.easeId(me.getId())).getLastMessage();
            received.set(((EMTextMessageBody) last.getBody()).getMessage());
            ChatTestSupport.sendText("收到", me.getId());
        });
        assertEquals("你好[微笑]", received.get());
        ChatTestSupport.backToApp(backend);
        AppTestSupport.settle(5);
        assertTrue(shownTexts(chat), shownTexts(chat).contains("收到"));
    }
}

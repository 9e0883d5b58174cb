package com.selbetix.piaou.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;

/** C1: the message tab (MainActivity › 消息 › ConversationFragmentNew). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationFragmentNewTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messageFromPeerIsListedWithNameAndBadgeAndOpensChat() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138611", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138612", true);
        ChatTestSupport.asUser(peer, () -> ChatTestSupport.sendText("你好", me.getId()));
        ChatTestSupport.backToApp(backend);

        MainActivity main = ChatTestSupport.openTab(MainActivity.TAB_MESSAGE);
        ConversationFragmentNew fragment = ChatTestSupport.fragment(main, ConversationFragmentNew.class);
        final RecyclerView list = fragment.getView().findViewById(R.id.conversation_recycler_view);
        AppTestSupport.settleUntil(() -> list.getChildCount() == 3 && !text(list.getChildAt(0), R.id.name).equals("加载中"));

        View row = list.getChildAt(0);
        assertEquals("李四", text(row, R.id.name));
        assertEquals("你好", text(row, R.id.message));
        assertEquals("1", text(row, R.id.unread_msg_number));
        assertEquals("系统消息", text(list.getChildAt(1), R.id.name));
        assertEquals("好友请求", text(list.getChildAt(2), R.id.name));

        row.performClick();
        android.content.Intent chat = nextIntent(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ChatTestSupport.easeId(peer.uid), chat.getStringExtra("EXTRA_CONVERSATION_ID"));
        list.getChildAt(2).performClick();
        assertEquals("com.selbetix.piaou.ui.friend.NewFriendsActivity", nextIntent(main).getComponent().getClassName());
    }
}

/*
 * Checks the main screen's message tab against a local backend: which rows it lists, what those
 * rows show, and which screens its rows and top entries open. The first test seeds one peer
 * message and one helper message before it opens the tab, then waits for the list to finish
 * loading. The second test taps the contacts entry and then each entry of the add popup. Started
 * screens are read back as intents through nextIntent, which consumes them one at a time, so each
 * click is followed by exactly one read.
 */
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
import backend.ChatRoutes;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;

/** The message tab (MainActivity › 消息 › ConversationFragmentNew). */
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

    /**
     * Reads the text of the view with the given id inside a row; the cast fails if that view is
     * not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messageFromPeerIsListedWithNameAndBadgeAndOpensChat() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138611", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138612", true);
        ChatTestSupport.asUser(peer, () -> ChatTestSupport.sendText("你好", me.getId()));
        ChatTestSupport.backToApp(backend);
        // Helper messages land on the system-messages row rather than on a row of their own, so
        // the list still holds three rows.
        backend.area(ChatRoutes.class).addHelperMessage(me.getId(), "认证通过", "你的认证已通过");

        MainActivity main = ChatTestSupport.openTab(MainActivity.TAB_MESSAGE);
        ConversationFragmentNew fragment = ChatTestSupport.fragment(main, ConversationFragmentNew.class);
        final RecyclerView list = fragment.getView().findViewById(R.id.conversation_recycler_view);
        // Waits for three rows (the peer's conversation, system messages and friend requests) and
        // for the first row to stop showing the loading placeholder.
        AppTestSupport.settleUntil(() -> list.getChildCount() == 3 && !text(list.getChildAt(0), R.id.name).equals("加载中"));

        View row = list.getChildAt(0);
        assertEquals("李四", text(row, R.id.name));
        assertEquals("你好", text(row, R.id.message));
        // The peer sent a single message, so the unread badge reads 1.
        assertEquals("1", text(row, R.id.unread_msg_number));
        assertEquals("系统消息", text(list.getChildAt(1), R.id.name));
        assertEquals("好友请求", text(list.getChildAt(2), R.id.name));
        // an unread 票友助手 message (pm/update/broadcasts) puts a dot on the system-messages row
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.helper_unread_state1).getVisibility());

        row.performClick();
        android.content.Intent chat = nextIntent(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened by the peer's IM id, not by the backend uid.
        assertEquals(ChatTestSupport.easeId(peer.uid), chat.getStringExtra("EXTRA_CONVERSATION_ID"));
        list.getChildAt(2).performClick();
        assertEquals("com.selbetix.piaou.ui.friend.NewFriendsActivity", nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void topEntriesOpenTheirScreens() throws Exception {
        AppTestSupport.logIn(backend, "13800138613", true);
        // Camera permission is granted up front because the last popup entry opens the QR scanner.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        MainActivity main = ChatTestSupport.openTab(MainActivity.TAB_MESSAGE);
        View fragment = ChatTestSupport.fragment(main, ConversationFragmentNew.class).getView();
        fragment.findViewById(R.id.rl_contact).performClick();
        assertEquals("ContactsActivity", opened(main));
        // entries and screens are parallel arrays: entry i must open screens[i], so both must keep
        // the same length and order.
        int[] entries = {R.id.ll_goto_group_chart, R.id.ll_add_friend, R.id.ll_near_friend, R.id.ll_all_friend, R.id.ll_scan};
        String[] screens = {"CreateGroupActivity", "SearchOptionActivity", "NearbyUserActivity", "CountryUserActivity", "QRActivity"};
        for (int i = 0; i < entries.length; i++) {
            AppTestSupport.settle(1);
            // Clicking an entry closes the popup, as checked below, so the popup is reopened on
            // each round.
            fragment.findViewById(R.id.rl_add).performClick();
            android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
            assertEquals(true, popup.isShowing());
            popup.getContentView().findViewById(entries[i]).performClick();
            assertEquals(screens[i], opened(main));
            assertEquals(false, popup.isShowing());
        }
    }

    private static String opened(MainActivity main) {
        android.content.Intent next = nextIntent(main);
        // The greedy pattern drops everything up to the last dot and leaves the simple class name;
        // for example, com.selbetix.piaou.ui.friend.ContactsActivity becomes ContactsActivity.
        return next.getComponent().getClassName().replaceAll(".*\\.", "");
    }
}

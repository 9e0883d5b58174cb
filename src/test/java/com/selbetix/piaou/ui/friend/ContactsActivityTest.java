/*
 * Runs the contacts screen against a local backend that is started before each test and stopped
 * after it. One friendship is seeded on the server, the user logs in, and the contacts list is
 * opened from the message tab. The test checks the single listed row, the user detail screen that
 * a click opens, and deletion through the long-press dialog. It then checks the server's friend
 * record, and sends a message as the removed friend to confirm that the IM no longer delivers it.
 */
package com.selbetix.piaou.ui.friend;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.ui.chat.ConversationFragmentNew;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.moment.UserDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.FriendRoutes;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The contacts list (消息 › 通讯录 › ContactsActivity), with delete friend (type 2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void friendsFromTheServerAreListedOpenedAndDeleted() throws Exception {
        // 李四 becomes the friend. 王五 is a user who is never befriended, so the list holding exactly
        // one row shows that only friends are listed.
        BackendServer.Account peer = backend.createUser("13800138631", "李四", true);
        backend.createUser("13800138632", "王五", true);
        // The logged-in user 张三 is created and befriended here, before logIn runs, so the
        // friendship already exists when the app loads its contacts.
        backend.area(FriendRoutes.class).makeFriends(backend.createUser("13800138633", "张三", true).uid, peer.uid);
        final UserInfo me = AppTestSupport.logIn(backend, "13800138633", true);

        MainActivity main = ChatTestSupport.openTab(MainActivity.TAB_MESSAGE);
        ChatTestSupport.fragment(main, ConversationFragmentNew.class).getView().findViewById(R.id.rl_contact).performClick();
        Intent intent = nextIntent(main);
        assertEquals(ContactsActivity.class.getName(), intent.getComponent().getClassName());
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        final RecyclerView list = contacts.indexableRecyclerView;
        // The list fills in asynchronously, so the test waits for a laid-out child before it reads
        // the adapter count or the row views.
        AppTestSupport.settleUntil(() -> list.getChildCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("李四", ((TextView) row.findViewById(R.id.contact_item_name)).getText().toString());
        row.performClick();
        Intent detail = nextIntent(contacts);
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());

        row.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.list_view);
        // Clicks the first entry of the long-press menu, which the rest of the test expects to be
        // the delete action.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        // Lets the IM side finish its work first (the black-list step), and only then waits for
        // the adapter to empty.
        EMServer.awaitIdle();
        AppTestSupport.settleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(backend.area(FriendRoutes.class).areFriends(me.getId(), peer.uid));
        assertEquals(0, list.getAdapter().getItemCount());

        // deleting the friend put the peer on the IM black list first: the peer's messages no longer arrive
        ChatTestSupport.asUser(peer, () -> ChatTestSupport.sendText("还在吗", me.getId()));
        // Switches the local IM client back to the logged-in app user, so the conversation lookup
        // below sees that user's inbox and not the peer's.
        ChatTestSupport.backToApp(backend);
        // A null conversation for the peer's IM id means the message sent above never reached this
        // user.
        assertNull(EMClient.getInstance().chatManager().getConversation(ChatTestSupport.easeId(peer.uid)));
    }
}

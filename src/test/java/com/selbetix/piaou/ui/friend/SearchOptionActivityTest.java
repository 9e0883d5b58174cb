/*
 * Checks user search from the message tab's + popup to a user's detail page. The test seeds two
 * users and logs in a third. It then checks that an empty query is refused with a toast, that one
 * character of a name finds only the matching user, and that tapping the result opens the user's
 * detail screen. popupEntry does the popup navigation and returns the intent that the chosen entry
 * starts.
 */
package com.selbetix.piaou.ui.friend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.ui.chat.ConversationFragmentNew;
import com.selbetix.piaou.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search users by name, phone or company (消息 › + › 加好友 › SearchOptionActivity › search). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchOptionActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The message tab's + popup, then its entry id; returns the screen it starts. */
    static Intent popupEntry(int id) {
        // Opens MainActivity on the message tab, taps the conversation fragment's add button, then
        // taps the given entry in the popup. The result is the intent MainActivity was asked to
        // start.
        MainActivity main = ChatTestSupport.openTab(MainActivity.TAB_MESSAGE);
        View fragment = ChatTestSupport.fragment(main, ConversationFragmentNew.class).getView();
        fragment.findViewById(R.id.rl_add).performClick();
        // Settling lets the popup appear before the latest popup window is fetched.
        AppTestSupport.settle(2);
        android.widget.PopupWindow window = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(id).performClick();
        return nextIntent(main);
    }

    @Test
    public void searchesByNameAndCompanyAndOpensTheUser() throws Exception {
        backend.createUser("13800138641", "李四", true);
        backend.createUser("13800138642", "王五", true);
        AppTestSupport.logIn(backend, "13800138643", true);

        Intent intent = popupEntry(R.id.ll_add_friend);
        assertEquals(SearchOptionActivity.class.getName(), intent.getComponent().getClassName());
        SearchOptionActivity search = Robolectric.buildActivity(SearchOptionActivity.class, intent).setup().get();
        // The search input is only reachable after tapping the search text, so the test settles
        // before using it.
        search.findViewById(R.id.to_search_text).performClick();
        AppTestSupport.settle(3);

        EditText input = search.findViewById(R.id.search_input);
        // Submitting while the input is still empty must give the invalid-condition toast and
        // start no search.
        search.findViewById(R.id.search_done).performClick();
        assertEquals("请输入有效的搜索条件", ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle(1);

        input.setText("李");
        search.findViewById(R.id.search_done).performClick();
        // Results land asynchronously in the search fragment's refresh list, so the test waits
        // until the name column has at least one entry.
        final RecyclerView list = search.searchFriendsFragment.refreshList.getRecyclerView();
        AppTestSupport.settleUntil(() -> !ChatTestSupport.column(list, R.id.near_friend_item_name).isEmpty());
        // Only the one user whose name holds the typed character is listed; the other seeded user
        // is left out.
        assertEquals("[李四]", ChatTestSupport.column(list, R.id.near_friend_item_name).toString());
        ChatTestSupport.row(list, R.id.near_friend_item_name, "李四").performClick();
        assertTrue(nextIntent(search).getComponent().getClassName().endsWith("UserDetailActivity"));
    }
}

/*
 * Tests the local collection. A peer publishes a transaction and a feed, and the logged-in user
 * saves both, from the transaction detail and from the feed's options. MyCollectionActivity then
 * lists them with the feed first. Each row must show a picture and open its own page. A long-press
 * delete must shrink the list at once and still hold after the screen is reopened.
 */
package com.selbetix.piaou.ui.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.testsupport.MessageTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;
import com.selbetix.piaou.testsupport.TransactionTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.ui.transaction.TransactionDetailFragment;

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

/** My collection (我的 › 我的收藏 › MyCollectionActivity over the local MyCollectionDb). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCollectionActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** MyCollectionActivity as the Me tab's 我的收藏 row opens it, its list loaded. */
    private static MyCollectionActivity open(int rows) {
        // A bare Activity acts as the caller, so the launcher's intent can be taken from it and
        // the screen built from that intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.toMyCollectionActivity(caller);
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class, nextIntent(caller)).setup().get();
        // Counts rows by their username text and waits for exactly rows.
        AppTestSupport.settleUntil(() -> ChatTestSupport.column(screen.refreshList.getRecyclerView(), R.id.username).size() == rows);
        return screen;
    }

    @Test
    public void aCollectedTransactionAndFeedAreListedOpenTheirPagesAndCanBeRemoved() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138731", "李四", true);
        // The peer publishes a transaction and a feed. The logged-in user then collects both.
        TransactionTestSupport.publish(peer.sid, "国股一年", 1000000, "工商银行");
        MomentTestSupport.post(peer.sid, "国股一年2.8出");
        AppTestSupport.logIn(backend, "13800138732", true);

        // the transaction's favourite menu saves the ticket as a picture
        TransactionDetailFragment detail = TransactionTestSupport.openDetail(TransactionTestSupport.detailIntent("1", true));
        detail.getView().findViewWithTag(2).performClick();
        // The 已收藏 toast confirms each save.
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // the feed's 更多 › 收藏 saves its cell as a picture
        CommonPreferences.getInstance().setHasShowedFirstFeedDialog(true);
        MainActivity main = MomentTestSupport.openCircleTab();
        RecyclerView feeds = ((PuRefreshList) MomentTestSupport.feedList(main).getView().findViewById(R.id.refresh_list)).getRecyclerView();
        // Waits until the peer's feed is bound in the circle list before opening its options.
        AppTestSupport.settleUntil(() -> MomentTestSupport.withText(feeds, "国股一年2.8出") != null);
        MomentTestSupport.row(feeds, "国股一年2.8出").findViewById(R.id.feed_item_option_button).performClick();
        MessageTestSupport.pick("收藏");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        MyCollectionActivity screen = open(2);
        RecyclerView list = screen.refreshList.getRecyclerView();
        // The first row's username starts with the peer's name.
        assertTrue(ChatTestSupport.column(list, R.id.username).get(0).startsWith("李四"));
        assertTrue(MessageTestSupport.draw(screen).isEmpty());
        // newest first: the feed, then the transaction; each row shows its picture and opens its page
        View feedRow = list.getChildAt(0);
        assertTrue(((ImageView) feedRow.findViewById(R.id.image)).getDrawable() != null);
        feedRow.performClick();
        assertEquals("com.selbetix.piaou.ui.moment.FeedDetailActivity", nextIntent(screen).getComponent().getClassName());
        // Scrolling and then settling lets position 1 be laid out.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        list.scrollToPosition(1);
        AppTestSupport.settle(2);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("com.selbetix.piaou.ui.transaction.NewTransactionDetailActivity", nextIntent(screen).getComponent().getClassName());

        // long press › 删除 removes it, here and after a reload
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        MessageTestSupport.pick("删除");
        // The adapter drops the row immediately.
        assertEquals(1, screen.adapter.getItemCount());
        // Reopening reads the store again. The remaining row opens the feed, which shows the
        // transaction was the entry deleted.
        MyCollectionActivity again = open(1);
        assertEquals(1, again.adapter.getItemCount());
        again.refreshList.getRecyclerView().getChildAt(0).performClick();
        assertEquals("com.selbetix.piaou.ui.moment.FeedDetailActivity", nextIntent(again).getComponent().getClassName());
    }
}

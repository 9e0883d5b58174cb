/*
 * Tests the interaction inbox reached from the message center. setUp posts a feed as the logged-in
 * user and has a peer like it and then comment on it, which gives two unread interactions. The
 * tests open the screen only through the center's row and compare what is listed with the server's
 * unread count. They cover marking one item read by tapping it, and marking everything read, after
 * which the center opens the history view directly.
 */
package com.selbetix.piaou.ui.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.FeedDetailPage;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.testsupport.MessageTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;
import com.selbetix.piaou.widget.PuRefreshList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Interaction messages (消息中心 › 互动消息 › InteractMessageActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InteractMessageActivityTest {

    private BackendServer backend;
    private UserInfo me;
    /**
     * The feed the peer interacts with. The feed detail intent must carry this id.
     */
    private String feedId;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        BackendServer.Account peer = backend.createUser("13800138711", "李四", true);
        me = AppTestSupport.logIn(backend, "13800138712", true);
        feedId = MomentTestSupport.post(me.getSid(), "国股一年2.8出");
        // 李四 likes the feed, then comments on it
        RestClient.momentApi().feedLike(peer.sid, feedId, me.getId()).execute();
        // The comment is the second interaction, yet the tests below list it above the like.
        RestClient.momentApi().commitComment(peer.sid, feedId, feedId, 0, "写得好", me.getId()).execute();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static RecyclerView list(InteractMessageActivity screen, int rows) {
        RecyclerView list = ((PuRefreshList) screen.findViewById(R.id.refresh_list)).getRecyclerView();
        // Counts rows by their content text and waits until exactly rows entries are bound.
        AppTestSupport.settleUntil(() -> ChatTestSupport.column(list, R.id.content).size() == rows);
        return list;
    }

    private static InteractMessageActivity openFromCenter(MessageCenterActivity center) {
        center.findViewById(R.id.message_center_interact).performClick();
        // Builds the screen from the intent the center's click started, so the extras are the ones
        // the center chose.
        Intent intent = nextIntent(center);
        assertEquals(InteractMessageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InteractMessageActivity.class, intent).setup().get();
    }

    private int unreadOnServer() throws Exception {
        // Asks the server directly, so the assertions check the stored read state and not what the
        // screen shows.
        return RestClient.momentApi().interactMessageCount(me.getSid()).execute().body().data.msgSum;
    }

    @Test
    public void unreadInteractionsAreListedAndATapOpensTheFeedAndReadsIt() throws Exception {
        MessageCenterActivity center = MessageCenterActivityTest.openCenter();
        AppTestSupport.settleUntil(() -> center.interactBadge.isShown());
        // Two unread: the like and the comment.
        assertEquals("2", center.interactBadge.getText().toString());

        InteractMessageActivity screen = openFromCenter(center);
        RecyclerView list = list(screen, 2);
        assertEquals(Arrays.asList("李四 评论了你的动态：写得好", "李四 赞了你的动态"), ChatTestSupport.column(list, R.id.content));
        assertTrue(MessageTestSupport.draw(screen).isEmpty());

        // Tapping an item opens the feed and marks that item read. The list then reloads without
        // it.
        ChatTestSupport.row(list, R.id.content, "李四 评论了你的动态：写得好").performClick();
        AppTestSupport.settle(3);
        Intent detail = nextIntent(screen);
        assertEquals("com.selbetix.piaou.ui.moment.FeedDetailActivity", detail.getComponent().getClassName());
        assertEquals(feedId, ((FeedDetailPage) detail.getParcelableExtra("EXTRA_FEED_DETAIL_PAGE")).getFeedId());
        // read on the server, and gone from the unread list
        AppTestSupport.settleUntil(() -> ChatTestSupport.column(list, R.id.content).size() == 1);
        assertEquals(Arrays.asList("李四 赞了你的动态"), ChatTestSupport.column(list, R.id.content));
        // Two unread minus the one tapped leaves 1.
        assertEquals(1, unreadOnServer());
    }

    @Test
    public void readingAllSwitchesToTheHistoryWhichTheCenterThenOpensDirectly() throws Exception {
        MessageCenterActivity center = MessageCenterActivityTest.openCenter();
        AppTestSupport.settleUntil(() -> center.interactBadge.isShown());
        InteractMessageActivity screen = openFromCenter(center);
        list(screen, 2);
        // The toolbar's right button marks everything read.
        screen.toolbar.getRightButton().performClick();
        AppTestSupport.settle(5);
        assertEquals("已全部标为已读", ShadowToast.getTextOfLatestToast());
        assertEquals(0, unreadOnServer());
        // the history lists every interaction, read ones too
        assertEquals(2, ChatTestSupport.column(list(screen, 2), R.id.content).size());

        // nothing unread: the center opens the history at once
        center.onResume();
        // onResume is called by hand above so the center reloads its badges. With nothing unread,
        // the badge is hidden.
        assertTrue(!center.interactBadge.isShown());
        InteractMessageActivity history = openFromCenter(center);
        // The center now asks for the full list through EXTRA_IS_ALL.
        assertTrue(history.getIntent().getBooleanExtra(InteractMessageActivity.EXTRA_IS_ALL, false));
        assertEquals(Arrays.asList("李四 评论了你的动态：写得好", "李四 赞了你的动态"), ChatTestSupport.column(list(history, 2), R.id.content));
    }
}

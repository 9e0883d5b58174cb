/*
 * Exercises the more menu and taps on cells in the circle of MainActivity. Each test creates
 * accounts, posts feeds or adds lives through the backend, logs one account in and opens the
 * circle. openCircle waits for the list to hold an expected number of items and to stop
 * refreshing. cell scrolls until a text is shown, and more taps a cell's option button and picks
 * dialog items one after another. Results are checked through toasts, the texts the list shows,
 * the started intents, the request log, and the lists MomentRoutes and ColumnRoutes hold.
 */
package com.selbetix.piaou.ui.moment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LiveParam;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ColumnTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;
import com.selbetix.piaou.ui.column.LivePullActivity;
import com.selbetix.piaou.ui.column.LivePushActivity;
import com.selbetix.piaou.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.ColumnRoutes;
import backend.MomentRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more menu of a feed cell and a live cell in the circle (MainActivity › 首页 › 圈子) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedCellActionsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        ColumnTestSupport.liveReadyDevice();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static FeedListFragment openCircle(int expected) {
        // Set before the tab opens, so the first-feed dialog counts as already shown.
        CommonPreferences.getInstance().setHasShowedFirstFeedDialog(true);
        MainActivity main = MomentTestSupport.openCircleTab();
        FeedListFragment feeds = MomentTestSupport.feedList(main);
        // Waits for both conditions, enough items and no refresh in progress, so a later refresh
        // does not re-bind rows the test is about to tap.
        AppTestSupport.settleUntil(() -> feeds.feedListAdapter.getItemCount() >= expected
                && !feeds.refreshList.isRefreshing());
        return feeds;
    }

    /** The cell showing text, the list scrolled as the user would to show it. */
    private static View cell(FeedListFragment feeds, String text) {
        RecyclerView list = feeds.refreshList.getRecyclerView();
        // Scrolls one position at a time from the top until the text is among the shown texts;
        // once every position has been tried, the assertion fails and prints the shown list.
        for (int position = 0; !shown(feeds).contains(text); position++) {
            assertTrue(shown(feeds).toString(), position < list.getAdapter().getItemCount());
            list.scrollToPosition(position);
            AppTestSupport.settle(1);
        }
        return MomentTestSupport.row(list, text);
    }

    /** Opens the more menu of the cell showing text and picks the items showing choices, one dialog after another. */
    private static void more(FeedListFragment feeds, String text, String... choices) {
        cell(feeds, text).findViewById(R.id.feed_item_option_button).performClick();
        // Each choice is picked in the dialog opened by the previous pick, for example a report
        // item and then its reason.
        for (String choice : choices) {
            AppTestSupport.choose(choice);
        }
        // One settle after all the choices lets the resulting request and the list update finish.
        AppTestSupport.settle(5);
    }

    private static List<String> shown(FeedListFragment feeds) {
        return AppTestSupport.texts(feeds.refreshList.getRecyclerView());
    }

    /** The more menu for feeds: 删除 on my feed removes it from the circle and the server; 举报 on another's stores the reason. */
    @Test
    public void deleteMyFeedAndReportAnothers() throws Exception {
        BackendServer.Account other = backend.createUser("13800138901", "李四", true);
        // post returns the feed id, which is used below to match the stored feed and the report
        // request.
        String othersFeed = MomentTestSupport.post(other.sid, "出一张农行票");
        UserInfo me = AppTestSupport.logIn(backend, "13800138902", true);
        MomentTestSupport.post(me.getSid(), "收一张工行票");
        // Two feeds are expected: the other account's and this user's.
        FeedListFragment feeds = openCircle(2);

        more(feeds, "收一张工行票", "删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(feeds).contains("收一张工行票"));
        // Only the other account's feed is left on the server, stored as a line that starts with
        // its id and ends with its text.
        assertEquals(List.of(othersFeed + " 动态 出一张农行票"), backend.area(MomentRoutes.class).feeds());

        more(feeds, "出一张农行票", "举报", "广告骚扰");
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        String log = backend.requestLog().toString();
        // The report request must carry the feed id, the reason picked and the reported account's
        // uid, in any order within one request.
        assertTrue(log, log.matches("(?s).*complaint/status/commit \\{(?=[^}]*statusID=" + othersFeed
                + ")(?=[^}]*item=广告骚扰)(?=[^}]*reportedUID=" + other.uid + ")[^}]*\\} -> 200.*"));
    }

    /** The more menu for lives: my live cell goes on pushing (after pm/column/info), another's opens the player; 删除 on mine removes the column. */
    @Test
    public void openLivesAndDeleteMyColumn() throws Exception {
        BackendServer.Account other = backend.createUser("13800138903", "王老师", true);
        backend.area(ColumnRoutes.class).addLive(other.uid, "票据市场早评");
        UserInfo me = AppTestSupport.logIn(backend, "13800138904", true);
        // addLive returns the column id, which the pushing screen must receive as its course id.
        String myLive = backend.area(ColumnRoutes.class).addLive(me.getId(), "我的直播");
        // Two cells are expected, one live for each account.
        FeedListFragment feeds = openCircle(2);

        cell(feeds, "「我的直播-正在直播」").performClick();
        AppTestSupport.settle(5);
        // Tapping one's own live cell starts LivePushActivity with a LiveParam, after a
        // column/info request checked below.
        Intent push = shadowOf(feeds.getActivity()).getNextStartedActivity();
        assertEquals(LivePushActivity.class.getName(), push.getComponent().getClassName());
        LiveParam param = push.getParcelableExtra("EXTRA_LIVE_PARAM");
        assertEquals(myLive, param.getCourseId());
        // The message prints the URL received when it is not an rtmp address.
        assertTrue(param.getPublishRTMP(), param.getPublishRTMP().startsWith("rtmp://"));
        assertTrue(backend.requestLog().toString().contains("column/info"));

        cell(feeds, "「票据市场早评-正在直播」").performClick();
        AppTestSupport.settle(3);
        Intent pull = shadowOf(feeds.getActivity()).getNextStartedActivity();
        assertEquals(LivePullActivity.class.getName(), pull.getComponent().getClassName());
        // Another account's live opens the player, which gets the owner's uid as a string.
        assertEquals(String.valueOf(other.uid), ((LiveParam) pull.getParcelableExtra("EXTRA_LIVE_PARAM")).getOwnerId());

        more(feeds, "「我的直播-正在直播」", "删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(feeds).contains("「我的直播-正在直播」"));
        List<String> columns = backend.area(ColumnRoutes.class).columns();
        // Deleting the logged-in user's live removes its column, so only the other account's
        // column is left.
        assertEquals(1, columns.size());
        assertTrue(columns.get(0), columns.get(0).contains("票据市场早评"));
    }
}

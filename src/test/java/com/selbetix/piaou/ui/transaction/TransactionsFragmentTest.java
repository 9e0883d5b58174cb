/*
 * Runs the home transaction board inside MainActivity against a new backend per test. The tests
 * cover header ads and partner, the shortcut targets, paging, the cached first page when offline,
 * and the hour rule on the publish button. openBoard finds the TransactionsFragment among the home
 * pages and waits until its adapter holds at least the expected rows and its refresh has stopped.
 * Backend data is always seeded before openBoard, because the board loads when it is created.
 * nextStarted reads the last activity launched from the board's host.
 */
package com.selbetix.piaou.ui.transaction;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.TransactionTestSupport;
import com.selbetix.piaou.ui.account.LoginActivity;
import com.selbetix.piaou.ui.browser.BrowserActivity;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.news.NewsListActivity;
import com.selbetix.piaou.ui.setting.MoreTollsActivity;
import com.selbetix.piaou.ui.setting.ToolsActivity;
import com.selbetix.piaou.ui.tools.ToolsCalculatorActivity;
import com.selbetix.piaou.widget.dialog.PuAlertNewTransactionLimitDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.TimeZone;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static com.selbetix.piaou.testsupport.TransactionTestSupport.publish;

/** The home transaction board (MainActivity › 首页 › TransactionsFragment) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsFragmentTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** MainActivity as WelcomeActivity opens it (ActivityLauncher.toMainActivity), on the home tab. */
    private static TransactionsFragment openBoard(int expectedRows) {
        // Each call builds a new MainActivity, so a second call in one test gets a fresh board and
        // a fresh first load.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : TransactionTestSupport.homePages(main)) {
            if (fragment instanceof TransactionsFragment) {
                final TransactionsFragment board = (TransactionsFragment) fragment;
                // With expectedRows 0 this waits only for the refresh to end.
                AppTestSupport.settleUntil(() -> board.transactionsAdapter.getItemCount() >= expectedRows
                        && !board.refreshList.isRefreshing());
                return board;
            }
        }
        throw new AssertionError("no TransactionsFragment on the home tab");
    }

    private static String nextStarted(TransactionsFragment board) {
        return TransactionTestSupport.nextStarted(board.getActivity());
    }

    private String pngUrl(UserInfo user) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 64 by 25 image is compressed as PNG, which is lossless and ignores the quality
        // of 100. It is stored under the user's id, and the backend returns the URL used as the ad
        // and partner image.
        Bitmap.createBitmap(64, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return backend.storeImage(user.getId(), png.toByteArray());
    }

    /** The home transaction board as a user meets it: ad banner, partner strip, first page, header shortcuts, search. */
    @Test
    public void homeBoardShowsAdsPartnerAndFirstPage() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138301", true);
        publish(me.getSid(), 12);
        backend.addTransactionAd(1, pngUrl(me), "https://example.org/ad");
        backend.addPartner("票据宝", "票据宝App", pngUrl(me), "https://example.org/partner");

        TransactionsFragment board = openBoard(10);
        // Twelve are published but the first page holds ten.
        assertEquals(10, board.transactionsAdapter.getItemCount());
        TransactionHeaderView header = board.transactionHeaderView;
        assertEquals("票据宝App", ((TextView) header.findViewById(R.id.txt_1)).getText().toString());

        // The banner's first child is taken as its ViewPager; one ad gives an adapter count of 1.
        ViewPager banner = (ViewPager) header.convenientBanner.getChildAt(0);
        assertEquals(1, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Intent ad = nextIntent(board.getActivity());
        assertEquals(BrowserActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://example.org/ad", ad.getStringExtra("EXTRA_URL"));

        // the partner's link takes the place of the 精选 shortcut
        header.findViewById(R.id.banner_selected).performClick();
        assertEquals("https://example.org/partner", nextStarted(board));
        // shortcuts and screens are parallel arrays: index i pairs a header button with the screen
        // it must open, so both change together.
        int[] shortcuts = {R.id.banner_tool, R.id.banner_calculator, R.id.banner_discovery, R.id.banner_more};
        Class<?>[] screens = {ToolsActivity.class, ToolsCalculatorActivity.class, NewsListActivity.class, MoreTollsActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            header.findViewById(shortcuts[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(board));
        }
        // The second toolbar menu item opens search.
        board.toolbarMenuTwo.performClick();
        assertEquals(TransactionSearchActivity.class.getName(), nextStarted(board));
    }

    /** 10 per page with a time cursor; an empty page adds nothing; a guest is stopped at page 3. */
    @Test
    public void loadMorePagesByTimeCursorAndStopsGuestsAtPageThree() throws Exception {
        // The user is created on the backend but never logged in, so the board runs as a guest,
        // which is what the login stop below applies to.
        publish(backend.createUser("13800138302", "李四", true).sid, 12);
        TransactionsFragment board = openBoard(10);
        assertEquals(10, board.transactionsAdapter.getItemCount());

        // The second page returns the remaining two rows, 10 plus 2 gives 12.
        loadMore(board);
        assertEquals(12, board.transactionsAdapter.getItemCount());
        String log = backend.requestLog().toString();
        // (?s) lets .* cross the log's line breaks. Two lookaheads require page=2 and
        // time=0|digits inside the same braces of one tr/mainlist entry, in either order. For
        // example, tr/mainlist {page=2, time=0|123} matches.
        assertTrue(log, log.matches("(?s).*tr/mainlist \\{(?=[^}]*page=2)(?=[^}]*time=0\\|\\d+)[^}]*\\} .*"));

        // No rows remain, so this request adds nothing and starts no screen.
        loadMore(board);
        assertEquals(12, board.transactionsAdapter.getItemCount());
        assertEquals(null, nextStarted(board));

        // For this guest, the next load-more opens LoginActivity instead of fetching.
        loadMore(board);
        assertEquals(LoginActivity.class.getName(), nextStarted(board));
    }

    /** The user scrolls to the end of the list; the list asks for the next page. */
    private static void loadMore(TransactionsFragment board) {
        // Scrolling to the last row first puts the list in the state a real scroll would, and
        // settle(3) lets layout finish before tryToLoadMore.
        board.refreshList.scrollToPosition(board.refreshList.getRecyclerView().getAdapter().getItemCount() - 1);
        AppTestSupport.settle(3);
        board.refreshList.tryToLoadMore();
        // The footer hides when the load ends, which is the signal that the page has been added.
        AppTestSupport.settleUntil(() -> board.refreshList.getFootView().getVisibility() != View.VISIBLE);
    }

    /** The first page is kept in prefs and shown when the server cannot be reached. */
    @Test
    public void unreachableServerShowsCachedFirstPage() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138303", true);
        publish(me.getSid(), 3);
        // This first load, with the server up, stores the first page in prefs.
        openBoard(3);

        // With the server stopped, the second board can only show the stored page.
        backend.stop();
        TransactionsFragment offline = openBoard(3);
        assertEquals(3, offline.transactionsAdapter.getItemCount());
    }

    /** Publishing is open 4:00-22:00; later the limit dialog asks first, unless told never again. */
    @Test
    public void publishButtonFollowsTimeOfDayRule() throws Exception {
        AppTestSupport.logIn(backend, "13800138304", true);
        // Nothing is published, so this waits only for the first refresh to end.
        TransactionsFragment board = openBoard(0);
        // the button is seen: it has an image and takes room on the board
        assertTrue(board.fabNewTransaction.isShown() && board.fabNewTransaction.getWidth() > 0);

        // 10:30 is inside the allowed hours, so the new-transaction screen opens straight away.
        clickPublishAt(board, 10, 30);
        assertEquals(NewTransactionActivity.class.getName(), nextStarted(board));

        // 23:30 is outside them, so the limit dialog shows and nothing is started yet.
        clickPublishAt(board, 23, 30);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit instanceof PuAlertNewTransactionLimitDialog);
        assertEquals(null, nextStarted(board));
        // Choosing never again and then closing lets publishing go on at once.
        limit.findViewById(R.id.never_notice_me).performClick();
        limit.findViewById(R.id.i_see).performClick();
        assertFalse(limit.isShowing());
        assertEquals(NewTransactionActivity.class.getName(), nextStarted(board));

        // 2:30 is also outside the hours, yet the latest dialog is still the same instance, so no
        // new one was shown after never again.
        clickPublishAt(board, 2, 30);
        assertEquals(NewTransactionActivity.class.getName(), nextStarted(board));
        assertEquals(limit, ShadowDialog.getLatestDialog());
    }

    /** Clicks the publish button with the device clock's local time at hour:minute. */
    private static void clickPublishAt(TransactionsFragment board, int hour, int minute) {
        // Minutes since UTC midnight. The offset is chosen so that UTC plus offset equals the
        // wanted time, and floorMod then minus 720 keeps it from -720 to 719. For example, at UTC
        // 20:00 (1200) with a wanted 10:30 (630): 630 - 1200 + 720 = 150, and 150 - 720 = -570,
        // giving GMT-09:30, and 1200 - 570 = 630.
        long utcMinutes = System.currentTimeMillis() / 60000 % (24 * 60);
        long offset = Math.floorMod(hour * 60 + minute - utcMinutes + 12 * 60, 24 * 60) - 12 * 60;
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        // The board reads the clock during the click. The finally restores the default zone even
        // if the click throws, so later code sees the real zone.
        try {
            board.fabNewTransaction.performClick();
        } finally {
            TimeZone.setDefault(before);
        }
    }
}

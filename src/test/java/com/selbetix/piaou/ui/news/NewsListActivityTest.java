/*
 * Drives the news list screen against a backend started fresh for each test. setUp starts the
 * backend and logs a user in, and tearDown stops it, so every test begins with no news. Each test
 * seeds news through EventRoutes and opens NewsListActivity through open(), which waits for rows.
 * It then clicks a row or opens the share dialog and checks the started intent,
 * BaseApplication.nid() and the backend's counters. Clicking a row is what sets nid(), and the
 * share dialog offers the feed option only while nid() is set, so the share test clicks a row
 * before opening the dialog.
 */
package com.selbetix.piaou.ui.news;

import android.content.Intent;
import android.view.View;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CourseEventTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;
import com.selbetix.piaou.ui.browser.BrowserActivity;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.widget.dialog.PuShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.EventRoutes;
import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read news, share a news item into the feed (NewsListActivity, PuShareDialog). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsListActivityTest {

    /**
     * Fresh backend per test; tests seed news into it and read its view counters back.
     */
    private BackendServer backend;
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Logged in before any activity is built, so every screen loads as this user.
        me = AppTestSupport.logIn(backend, "13800138861", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** As ActivityLauncher.toNewsListActivity opens it. */
    private static NewsListActivity open() {
        // setup() takes the activity through create, start and resume with the same Intent the
        // app's launcher builds.
        final NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)).setup().get();
        // Loading is asynchronous, so callers must seed at least one news item before calling
        // open(); the test that seeds nothing builds its activity directly instead.
        AppTestSupport.settleUntil(() -> activity.newsListAdapter.getItemCount() > 0);
        return activity;
    }

    /** The news list drawn at 360x640dp: the headline banner and all three rows fit the screen; opening one counts a view. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void headlinesAndNewsAreShownAndOpeningOneCountsAView() throws Exception {
        EventRoutes news = backend.area(EventRoutes.class);
        // Only this item has the boolean set, which matches the header's top-line count of 1
        // asserted below.
        news.addNews("央行发布票据新规", null, true, "http://example.invalid/news/1");
        news.addNews("电票系统升级", null, false, "http://example.invalid/news/2");
        // addNews returns the new id; the item added last is expected in the first row, so the
        // list runs newest first.
        int newest = news.addNews("贴现利率走低", null, false, "http://example.invalid/news/3");

        NewsListActivity list = open();

        // The header holds one top-line item while the adapter still counts 3, so the flagged item
        // shows in both the banner and the list.
        assertEquals(1, list.newsListHeaderView.getTopLineSize());
        assertEquals(3, list.newsListAdapter.getItemCount());
        // Index 1 holds the newest item, so index 0 is taken by the header.
        View first = CourseEventTestSupport.item(list.refreshList.getRecyclerView(), 1);
        assertTrue(AppTestSupport.texts(first).contains("贴现利率走低"));
        View last = CourseEventTestSupport.item(list.refreshList.getRecyclerView(), 3);
        View banner = list.newsListHeaderView.convenientBanner;
        assertTrue(AppTestSupport.onScreen(banner) && AppTestSupport.onScreen(last));
        // The banner must be at least 100dp tall: at xhdpi the density is 2.0, so that is 200 px.
        assertTrue(banner.getHeight() >= 100 * banner.getResources().getDisplayMetrics().density);

        first.performClick();
        // The click both starts BrowserActivity and records the item's id as the current news id.
        Intent browser = shadowOf(list).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(newest, BaseApplication.nid());
        // Gives the view-count request time to reach the backend before the counter is read.
        AppTestSupport.settle(15);
        assertEquals(1, news.newsViews(newest));
        // The row is rebound with the new count of 1; the message argument prints the row's texts
        // if the check fails.
        assertTrue(AppTestSupport.texts(first).toString(), AppTestSupport.texts(first).contains("1"));
    }

    @Test
    public void aNewsItemJustReadCanBeSharedIntoTheFeed() throws Exception {
        // The only seeded item, so it sits in row 1.
        int id = backend.area(EventRoutes.class).addNews("贴现利率走低", null, false, "http://example.invalid/news/3");
        NewsListActivity list = open();
        // This click sets the current news id, which makes the feed option available in the dialog
        // opened next.
        CourseEventTestSupport.item(list.refreshList.getRecyclerView(), 1).performClick();

        // the share dialog any page opens (ShareCallback) offers 票友 while a news item is open
        PuShareDialog.showShareDialog(list, new Platform.ShareParams(), "资讯");
        ShadowDialog.getLatestDialog().findViewById(com.selbetix.piaou.R.id.share_to_piaoyou).performClick();
        AppTestSupport.settle(5);

        assertTrue(ShadowToast.showedToast("分享成功"));
        // Sharing into the feed resets the current news id to 0.
        assertEquals(0, BaseApplication.nid());

        // the share is the user's feed in the circle: the title, linking to the news item
        MainActivity main = MomentTestSupport.openCircleTab();
        // The circle tab's feed loads asynchronously, so the test waits until a view with the
        // shared title appears.
        AppTestSupport.settleUntil(() -> MomentTestSupport.withText(main.findViewById(R.id.feed_recycler_view), "贴现利率走低") != null);
        assertTrue(AppTestSupport.texts(main.findViewById(R.id.feed_recycler_view)).contains("张三"));
        // Clicking the shared link sets the current news id back to the item's id and opens its
        // page.
        main.findViewById(R.id.feed_link_box).performClick();
        assertEquals(id, BaseApplication.nid());
        String url = shadowOf(main).getNextStartedActivity().getStringExtra("EXTRA_URL");
        // The opened address is the item's link with "?&id=" and the item's id appended.
        assertEquals("http://example.invalid/news/3?&id=" + id, url);
    }

    @Test
    public void withoutANewsItemOpenTheShareDialogHasNoFeedOption() throws Exception {
        // Built without seeded news and without open(), whose wait for rows would never be met
        // here.
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        PuShareDialog.showShareDialog(list, new Platform.ShareParams(), "资讯");
        // No row has been clicked, so nid() is unset and the feed option is GONE.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(com.selbetix.piaou.R.id.share_to_piaoyou).getVisibility());
    }
}

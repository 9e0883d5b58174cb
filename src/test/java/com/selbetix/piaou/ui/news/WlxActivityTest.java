/*
 * Checks how WlxActivity splits news items carrying the tag "1" into an intro and a history list,
 * leaving untagged items out, and that tapping the intro opens the browser. The backend is started
 * before the test and stopped after it, and the test seeds three items and waits for the adapter
 * to fill before checking anything.
 */
package com.selbetix.piaou.ui.news;

import android.content.Intent;

import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CourseEventTestSupport;
import com.selbetix.piaou.ui.browser.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import backend.EventRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event-tour intro and its history (WlxActivity; no in-tree launcher but ActivityLauncher.toWlxActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WlxActivityTest {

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
    public void theIntroAndTheTourHistoryAreShownAndOpenInTheBrowser() throws Exception {
        // Logs in inside the test, since setUp only starts the backend.
        AppTestSupport.logIn(backend, "13800138871", true);
        EventRoutes news = backend.area(EventRoutes.class);
        // The first two items share the tag "1" and differ only in the flag; the third has no tag.
        news.addNews("票友万里行", "1", true, "http://example.invalid/wlx/intro");
        news.addNews("万里行·北京站回顾", "1", false, "http://example.invalid/wlx/beijing");
        news.addNews("与万里行无关的资讯", null, false, "http://example.invalid/news/1");

        final WlxActivity wlx = Robolectric.buildActivity(WlxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WlxActivity.class)).setup().get();
        // The lists load asynchronously; reading them before this wait would find them empty.
        AppTestSupport.settleUntil(() -> wlx.wlxAdapter.getItemCount() > 0);

        // The flagged tagged item becomes the intro, read through getTitle.
        assertEquals("票友万里行", wlx.wlxIntro.getTitle());
        // Two rows although only one history item matches, so the adapter's count includes a row
        // besides it.
        assertEquals(2, wlx.wlxAdapter.getItemCount());
        // The history item sits at index 1.
        assertTrue(AppTestSupport.texts(CourseEventTestSupport.item(wlx.refreshList.getRecyclerView(), 1))
                .contains("万里行·北京站回顾"));
        // Tapping the intro view starts BrowserActivity.
        wlx.wlxIntroView.performClick();
        Intent browser = shadowOf(wlx).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
    }
}

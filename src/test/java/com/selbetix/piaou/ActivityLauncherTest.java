/*
 * Drives MainActivity with link intents and checks which screen each link starts, against a local
 * backend started, logged into and stopped around each test. setUp runs the main screen through
 * its whole start-up and lets queued work run. open first drains every activity started so far,
 * then hands the link over as a new intent and returns the next started intent, so each check sees
 * only what that link opened. Links resolve to a fixed screen by path, to the browser with session
 * parameters added only for the backend's own host, or, for live links, to a screen chosen from
 * the reply to a course detail request.
 */
package com.selbetix.piaou;

import android.content.Intent;

import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.browser.BrowserActivity;
import com.selbetix.piaou.ui.college.AnnualCardActivity;
import com.selbetix.piaou.ui.college.CourseArticleActivity;
import com.selbetix.piaou.ui.college.CourseDetailActivity;
import com.selbetix.piaou.ui.column.LivePullActivity;
import com.selbetix.piaou.ui.column.LivePushActivity;
import com.selbetix.piaou.ui.event.EventDetailActivity;
import com.selbetix.piaou.ui.event.EventListActivity;
import com.selbetix.piaou.ui.fund.FundListActivity;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.news.NewsListActivity;
import com.selbetix.piaou.ui.tools.ToolsCalculatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.Course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-app links, as the main screen opens them (EXTRA_OPEN_URL, e.g. the boot ad's link). */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

    private BackendServer backend;
    private UserInfo me;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // The logged-in user's id and the app's session id are read back later to build the
        // expected browser URL.
        me = AppTestSupport.logIn(backend, "13800138601", true);
        // setup() takes the activity through create, start and resume, so it is running and can
        // take new intents.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the start-up work run first, so anything the main screen opens on its own is
        // already queued and is then drained by open.
        AppTestSupport.settle(10);
    }

    @After
    public void tearDown() {
        // Stopped after every test so each test gets a new backend.
        backend.stop();
    }

    /** Hands url to the main screen and returns the screen it opened (null: none). */
    private Intent open(String url, int settleSteps) {
        MainActivity main = controller.get();
        // getNextStartedActivity removes the intent it returns, so this empty loop pops each
        // earlier start until null; without it the returned intent could belong to start-up or an
        // earlier link.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what was opened before
        }
        // newIntent delivers the link to the running screen, which reads EXTRA_OPEN_URL from it.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("EXTRA_OPEN_URL", url));
        // Callers pass 0 for links resolved at once and 10 for live links, which must wait for a
        // backend reply before any screen starts.
        AppTestSupport.settle(settleSteps);
        // Null here means the link started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // A null intent maps to null so one helper serves both the equality and the null checks.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void schemesOpenTheirScreens() {
        assertEquals(FundListActivity.class.getName(), screen(open("piaoyou://fund_list", 0)));
        // Both fund list paths lead to the same screen.
        assertEquals(FundListActivity.class.getName(), screen(open("piaoyou://new_fund_list", 0)));
        assertEquals(NewsListActivity.class.getName(), screen(open("piaoyou://news_list", 0)));
        assertEquals(EventListActivity.class.getName(), screen(open("piaoyou://event_list", 0)));
        assertEquals(AnnualCardActivity.class.getName(), screen(open("piaoyou://annual_card", 0)));
        assertEquals(ToolsCalculatorActivity.class.getName(), screen(open("piaoyou://calculator", 0)));
        // Column links start nothing.
        assertNull(open("piaoyou://column_detail/7", 0));
        assertNull(open("piaoyou://column_list", 0));

        // The last path segment is passed on as a string extra, e.g. event_detail/31 gives
        // EXTRA_EVENT_ID "31".
        Intent event = open("piaoyou://event_detail/31", 0);
        assertEquals(EventDetailActivity.class.getName(), screen(event));
        assertEquals("31", event.getStringExtra(ExtraCode.EXTRA_EVENT_ID));
        Intent course = open("piaoyou://course_detail/42", 0);
        assertEquals(CourseDetailActivity.class.getName(), screen(course));
        assertEquals("42", course.getStringExtra(ExtraCode.EXTRA_COURSE_ID));

        // the college is a tab of the main screen itself
        Intent college = open("piaoyou://college", 0);
        assertEquals(MainActivity.class.getName(), screen(college));
        // Feeding the returned intent back to the running main screen is what switches the tab;
        // the started intent alone does not.
        controller.newIntent(college);
        assertEquals(MainActivity.TAB_COLLEGE, controller.get().getCurrentTab());
    }

    /** Other links open the browser; only a page of the app's own server is sent the session. */
    @Test
    public void otherLinksOpenBrowserWithSessionOnlyOnTheAppsServer() {
        // Session suffix expected on the app's own pages: sid first, then uid, joined by &.
        String session = "sid=" + BaseApplication.sid() + "&uid=" + me.getId();
        Intent page = open(backend.url() + "web/page", 0);
        assertEquals(BrowserActivity.class.getName(), screen(page));
        // With no query, the suffix follows a ?, e.g. web/page becomes web/page?sid=…&uid=….
        assertEquals(backend.url() + "web/page?" + session, page.getStringExtra("EXTRA_URL"));
        Intent query = open(backend.url() + "web/page?a=1", 0);
        // With a query already present, the suffix is joined by &, so a=1 stays first.
        assertEquals(backend.url() + "web/page?a=1&" + session, query.getStringExtra("EXTRA_URL"));
        Intent outside = open("https://example.org/page?a=1", 0);
        assertEquals(BrowserActivity.class.getName(), screen(outside));
        // A page on another host reaches the browser unchanged, with no session.
        assertEquals("https://example.org/page?a=1", outside.getStringExtra("EXTRA_URL"));
    }

    /** Live links ask pm/lecture/detail for the course and open it by its type and owner. */
    @Test
    public void liveLinksOpenCourseByTypeAndOwner() {
        // The other user owns three of the four courses, so for live courses ownership decides
        // between the push and pull screens.
        int other = backend.createUser("13800138602", "李四", true).uid;
        String article = backend.addCourse(other, Course.ARTICLE, "贴现入门", 0);
        String video = backend.addCourse(other, Course.VIDEO, "票据风控", 0);
        String myLive = backend.addCourse(me.getId(), Course.LIVE, "我的直播", 0);
        String otherLive = backend.addCourse(other, Course.LIVE, "别人的直播", 0);

        // The live/ and course_live/ prefixes go through the same lookup: the course type picks
        // the article, detail or live screen, and for a live course the owner picks push (this
        // user's) or pull (another's).
        assertEquals(CourseArticleActivity.class.getName(), screen(open("piaoyou://live/" + article, 10)));
        assertEquals(CourseDetailActivity.class.getName(), screen(open("piaoyou://course_live/" + video, 10)));
        assertEquals(LivePushActivity.class.getName(), screen(open("piaoyou://live/" + myLive, 10)));
        assertEquals(LivePullActivity.class.getName(), screen(open("piaoyou://course_live/" + otherLive, 10)));
        // An id with no course starts nothing.
        assertNull(open("piaoyou://live/999999", 10));

        String log = backend.requestLog().toString();
        // The request log is also the failure message, so a miss shows every request made; it must
        // contain a lecture/detail call carrying the course id as columnId.
        assertTrue(log, log.contains("lecture/detail {") && log.contains("columnId=" + otherLive));
    }
}

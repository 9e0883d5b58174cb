/*
 * Robolectric tests that check each screen's resume and pause reach the push library's page
 * tracking and TalkingData, and that stats events are passed on only when the app allows it. Each
 * test gets a fresh BackendServer in setUp, stopped in tearDown, and AppTestSupport.logIn signs a
 * phone in against it before a screen is built. TCAgent counts are read before an action and
 * compared after it, so events left by earlier tests in the same JVM do not change the result.
 */
package com.selbetix.piaou.ui;

import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.stats.ErrorStats;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.friend.PhoneContactsActivity;
import com.tendcloud.tenddata.TCAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Every screen reports its page start and end, and stats events reach TalkingData only when allowed. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityAnalyticsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // A new backend per test means no user is signed in until a test calls logIn, which the
        // stats test relies on.
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Stopped after every test, even a failed one, so the next test can start its own backend.
        backend.stop();
    }

    @Test
    public void screensReportResumeAndPause() throws Exception {
        // The third argument gives a user whose profile is complete, so the screen opens without
        // being sent elsewhere.
        AppTestSupport.logIn(backend, "13800138901", true);
        ActivityController<PhoneContactsActivity> controller =
                Robolectric.buildActivity(PhoneContactsActivity.class).setup();
        // setup() runs create, start and resume, so after it the resumed page must be this
        // activity's full class name.
        assertEquals(PhoneContactsActivity.class.getName(), JPushInterface.getResumedPage());
        controller.pause();
        // After pause the resumed page is cleared to null rather than left at the last screen.
        assertNull(JPushInterface.getResumedPage());
    }

    @Test
    public void statsGoToTalkingDataOnceSignedInOrFromTheSignInPages() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(PhoneContactsActivity.class).setup().get();
        // Read before any stat is sent, so the check below depends only on this test's own calls.
        int before = TCAgent.getEventCount("4_关于_评分");
        CommonStats.stats(activity, "关于_评分_");
        CommonStats.stats(activity, "登录_登录");
        // No logIn has happened yet in this test, so the 关于 event must not be counted, while the
        // sign-in page event below still goes through.
        assertEquals(before, TCAgent.getEventCount("4_关于_评分"));
        // Passing "登录_登录" is expected to be recorded under "4_登录_登录", the same name with the "4_"
        // prefix added.
        assertTrue(TCAgent.getEventCount("4_登录_登录") > 0);

        // Once signed in, the same call that was held back before is expected to reach
        // TalkingData.
        AppTestSupport.logIn(backend, "13800138902", true);
        CommonStats.stats(activity, "关于_评分_");
        // "关于_评分_" is counted as "4_关于_评分": the prefix is added and the trailing underscore is not
        // part of the event name; e.g. a count of 3 before must read 4 now.
        assertEquals(before + 1, TCAgent.getEventCount("4_关于_评分"));
    }

    /**
     * Page start and end of a screen (BaseActivity) and of a tab (BaseFragment) reach TalkingData;
     * errors the app reports reach TalkingData. (The served Umeng keeps the first Application it
     * was given for the whole JVM, so what it records is not in a later test's data.)
     */
    @Test
    public void pagesAndErrorsReachTalkingData() throws Exception {
        AppTestSupport.logIn(backend, "13800138903", true);
        // Page names here are the simple class name, unlike the full name JPush gets.
        int views = TCAgent.getPageViewCount("PhoneContactsActivity");
        ActivityController<PhoneContactsActivity> controller =
                Robolectric.buildActivity(PhoneContactsActivity.class).setup();
        // A page is open between resume and pause.
        assertTrue(TCAgent.isPageOpen("PhoneContactsActivity"));
        controller.pause();
        assertFalse(TCAgent.isPageOpen("PhoneContactsActivity"));
        // Closing the page adds exactly one view; e.g. 7 before gives 8.
        assertEquals(views + 1, TCAgent.getPageViewCount("PhoneContactsActivity"));

        // A tab inside MainActivity is tracked under its fragment's class name, separate from the
        // activity's own page.
        MainActivity main = ChatTestSupport.openTab(MainActivity.TAB_MESSAGE);
        assertTrue(TCAgent.isPageOpen("ConversationFragmentNew"));

        int errors = TCAgent.getErrorCount();
        ErrorStats.reportError(main, new IllegalStateException("测试"));
        // One reported error adds exactly one to TalkingData's error count.
        assertEquals(errors + 1, TCAgent.getErrorCount());
    }
}

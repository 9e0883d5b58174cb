/*
 * Lists events for browsing and, in manage mode, only the events the user applied for. Each test
 * seeds events owned by an organiser account; open builds the list with the manage flag in its
 * intent and waits for the first item. The browsing test also adds one news entry and checks that
 * it follows the events and opens in the browser. The manage test applies through the REST API and
 * checks the row's state text and that it opens the state page.
 */
package com.selbetix.piaou.ui.event;

import android.content.Intent;
import android.view.View;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.storage.pref.UserPreferences;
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

import java.util.List;

import backend.BackendServer;
import backend.EventRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse events (with the event-tour history), manage my events (EventListActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventListActivityTest {

    /**
     * Two string fields; the event tests reuse this template and submit their values in the same
     * order, name then phone.
     */
    static final String FORM = "[{\"type\":\"string\",\"label\":\"姓名\"},{\"type\":\"string\",\"label\":\"手机\"}]";

    private BackendServer backend;
    private UserInfo me;
    private BackendServer.Account organiser;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        me = AppTestSupport.logIn(backend, "13800138831", true);
        organiser = backend.createUser("13800138832", "赵主办", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** As ActivityLauncher.toEventListActivity opens it. */
    private static EventListActivity open(boolean manage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventListActivity.class);
        intent.putExtra(ExtraCode.EXTRA_IS_EVENT_MANAGE, manage);
        final EventListActivity activity = Robolectric.buildActivity(EventListActivity.class, intent).setup().get();
        // Waits only for a first item, so tests that expect more wait again.
        AppTestSupport.settleUntil(() -> activity.adapter.getItemCount() > 0);
        return activity;
    }

    @Test
    public void eventsThenTheTourHistoryAreListedAndOpenTheirPages() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        EventRoutes events = backend.area(EventRoutes.class);
        events.addEvent(organiser.uid, "票据沙龙·上海站", "贴现新规", 0, now + 86400 * 7, now + 86400 * 5, 50, FORM);
        // This event, added second and with the later times, is expected in row 0 ahead of the one
        // added first.
        String newest = events.addEvent(organiser.uid, "票据沙龙·杭州站", "电票实务", 0, now + 86400 * 9, now + 86400 * 8, 50, FORM);
        // The news entry forms the history part of the list and is expected after both events, at
        // row 2.
        events.addNews("万里行·北京站回顾", "1", false, "http://example.invalid/wlx/beijing");

        EventListActivity list = open(false);
        // Three items: the two events plus the one history entry.
        AppTestSupport.settleUntil(() -> list.adapter.getItemCount() == 3);

        View first = CourseEventTestSupport.item(list.refreshList.getRecyclerView(), 0);
        List<String> texts = AppTestSupport.texts(first);
        assertTrue(texts.toString(), texts.contains("票据沙龙·杭州站"));
        assertTrue(texts.toString(), texts.contains("电票实务"));
        first.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes its event id to the detail screen as an extra.
        assertEquals(newest, detail.getStringExtra(ExtraCode.EXTRA_EVENT_ID));

        View history = CourseEventTestSupport.item(list.refreshList.getRecyclerView(), 2);
        assertTrue(AppTestSupport.texts(history).contains("万里行·北京站回顾"));
        history.performClick();
        Intent browser = shadowOf(list).getNextStartedActivity();
        // A history entry opens the browser, not the event detail screen.
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
    }

    @Test
    public void myEventsListOnlyTheOnesIAppliedToWithTheirStateAndOpenTheStatePage() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        EventRoutes events = backend.area(EventRoutes.class);
        String applied = events.addEvent(organiser.uid, "票据沙龙·上海站", "贴现新规", 0, now + 86400 * 7, now + 86400 * 5, 50, FORM);
        events.addEvent(organiser.uid, "票据沙龙·杭州站", "电票实务", 0, now + 86400 * 9, now + 86400 * 8, 50, FORM);
        // The same two fields as FORM, with values filled in.
        String forms = "[{\"type\":\"string\",\"label\":\"姓名\",\"value\":\"张三\"},{\"type\":\"string\",\"label\":\"手机\",\"value\":\"13800138831\"}]";
        // Applies with the sid stored in preferences by the login in setUp, without going through
        // the form screen.
        assertTrue(RestClient.eventApi().submitEventApplyOrder(UserPreferences.getInstance().getSid(), applied, forms)
                .execute().body().result);

        EventListActivity list = open(true);

        // Two events exist but manage mode lists only the one applied for.
        assertEquals(1, list.adapter.getItemCount());
        View row = CourseEventTestSupport.item(list.refreshList.getRecyclerView(), 0);
        List<String> texts = AppTestSupport.texts(row);
        assertTrue(texts.toString(), texts.contains("票据沙龙·上海站"));
        // A new application shows as under audit, along with the text that counts down to the
        // apply deadline.
        assertTrue(texts.toString(), texts.contains("审核中"));
        assertTrue(texts.toString(), texts.contains("距离报名截止"));
        row.performClick();
        Intent state = shadowOf(list).getNextStartedActivity();
        assertEquals(EventStateActivity.class.getName(), state.getComponent().getClassName());
        // In manage mode a row opens the state page for that event instead of the detail page.
        assertEquals(applied, state.getStringExtra(ExtraCode.EXTRA_EVENT_ID));
    }
}

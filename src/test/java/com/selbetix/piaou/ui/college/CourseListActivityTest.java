/*
 * Robolectric tests drive the course list against a local backend that is started before each test
 * and stopped after it. Each test seeds users and courses, then opens the list in one of two ways:
 * through CourseListActivity with the bought flag, or through the main screen's college tab. It
 * waits until the adapter holds rows, then checks the row texts, the annual card entrance's
 * visibility and the intents that taps start. Row order, prices and the card entrance all come
 * from what the backend returns, so seeding must happen before the screen opens.
 */
package com.selbetix.piaou.ui.college;

import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LiveParam;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.testsupport.ColumnTestSupport;
import com.selbetix.piaou.testsupport.CourseEventTestSupport;
import com.selbetix.piaou.ui.column.LivePullActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.ColumnRoutes;
import backend.Course;
import backend.CourseRoutes;
import backend.PaymentsForTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse courses, bought courses (CourseListActivity hosting CourseListFragment). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseListActivityTest {

    /**
     * A fresh server for each test: setUp assigns it and tearDown stops it, so seeded users,
     * courses and cards never carry over between tests.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** As ActivityLauncher.toCourseListActivity starts it. */
    private static CourseListFragment open(boolean bought) {
        // Built the same way in both modes, so the bought flag is the only difference between the
        // two lists under test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class);
        intent.putExtra(CourseListFragment.EXTRA_IS_OPEN_BOUGHT_COURSE_LIST, bought);
        // setup() drives the activity through create, start and resume, so its fragment is
        // attached and has begun loading before the lookup below.
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        final CourseListFragment fragment = (CourseListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // Returns only once at least one row exists, so this helper suits tests that seed courses
        // first; a list expected to stay empty cannot be opened through it.
        AppTestSupport.settleUntil(() -> fragment.adapter.getItemCount() > 0);
        return fragment;
    }

    @Test
    public void coursesAreListedNewestFirstAndEachTypeOpensItsScreen() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138801", true);
        // The article is free (price 0) and was added first, so the newest-first order puts it
        // second.
        String article = backend.addCourse(me.getId(), Course.ARTICLE, "票据入门", 0);
        // The price 1990 is shown below as ￥19.9, which is 1990 / 100, so prices appear to be held
        // in hundredths.
        String video = backend.addCourse(me.getId(), Course.VIDEO, "贴现实务", 1990);
        // With an annual card configured and the user not holding it, the entrance is expected to
        // be visible in the full list.
        backend.area(CourseRoutes.class).setAnnualCard("商学院年卡", "全年课程免费看", "1年", 19900, 365);

        CourseListFragment list = open(false);

        assertEquals(2, list.adapter.getItemCount());
        // Row 0 is the video, the course added last, which shows newest first.
        View first = CourseEventTestSupport.item(list.refreshList.getRecyclerView(), 0);
        List<String> texts = AppTestSupport.texts(first);
        assertTrue(texts.toString(), texts.contains("视频 贴现实务"));
        assertTrue(texts.toString(), texts.contains("￥19.9"));
        assertEquals(View.VISIBLE, list.annualCardEntranceView.getVisibility());
        list.annualCardEntranceView.performClick();
        assertEquals(AnnualCardActivity.class.getName(),
                shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // Tapping the video row raises a confirm dialog before anything starts; the intent is read
        // only after 确认 is clicked.
        first.performClick();
        // on mobile data the app asks first
        CourseEventTestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        Intent next = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video, next.getStringExtra("EXTRA_COURSE_ID"));
        // The article row starts its screen directly, with no dialog, and passes its id under the
        // same extra key as the video.
        CourseEventTestSupport.item(list.refreshList.getRecyclerView(), 1).performClick();
        next = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(CourseArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(article, next.getStringExtra("EXTRA_COURSE_ID"));
    }

    /**
     * A live (made as pm/column/create makes it, e.g. from this tab's camera button) is
     * listed while on air and opens the player in its chat room; once its anchor ends it, the
     * list refreshed on the stop-streaming event leaves it out.
     */
    @Test
    public void aLiveIsListedWhileOnAirAndOpensInItsChatRoom() throws Exception {
        ColumnTestSupport.liveReadyDevice();
        AppTestSupport.logIn(backend, "13800138805", true);
        // The live belongs to another account, so the viewer opens it as the audience and not as
        // its anchor.
        BackendServer.Account anchor = backend.createUser("13800138806", "王老师", true);
        String live = backend.addCourse(anchor.uid, Course.LIVE, "票据市场早评", 0);

        CourseListFragment list = open(false);
        View first = CourseEventTestSupport.item(list.refreshList.getRecyclerView(), 0);
        assertTrue(AppTestSupport.texts(first).contains("直播 票据市场早评"));
        first.performClick();
        Intent watch = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(LivePullActivity.class.getName(), watch.getComponent().getClassName());
        // Building the player runs its setup; the settle afterwards gives it time to join the chat
        // room named in the LiveParam.
        Robolectric.buildActivity(LivePullActivity.class, watch).setup();
        AppTestSupport.settle(10);
        String room = ((LiveParam) watch.getParcelableExtra("EXTRA_LIVE_PARAM")).getRoomId();
        assertNotNull(EMClient.getInstance().chatroomManager().getChatRoom(room));

        // Ending the live on the backend alone does not change the list on screen; the list only
        // reloads when the event below is posted.
        backend.area(ColumnRoutes.class).endLive(live);
        // as LivePushActivity posts it when its anchor ends the live
        BusProvider.post(new CommonEvent.StopStreamingEvent());
        // Waits for the reload that the event triggers; the live is gone once the backend no
        // longer reports it.
        AppTestSupport.settleUntil(() -> list.adapter.getItemCount() == 0);
        assertEquals(0, list.adapter.getItemCount());
    }

    @Test
    public void boughtListHoldsOnlyTheCoursesTheUserBought() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138802", true);
        BackendServer.Account author = backend.createUser("13800138803", "李老师", true);
        String bought = backend.addCourse(author.uid, Course.VIDEO, "承兑风险", 990);
        // Same author and price as the bought course but never paid for, so it must not appear in
        // the bought list.
        backend.addCourse(author.uid, Course.VIDEO, "未购课程", 990);
        CourseEventTestSupport.buyCourse(backend, me, bought);

        CourseListFragment list = open(true);

        // Only the purchased course is listed, and the bought list hides the annual card entrance
        // whether or not a card is configured.
        assertEquals(1, list.adapter.getItemCount());
        List<String> texts = AppTestSupport.texts(
                CourseEventTestSupport.item(list.refreshList.getRecyclerView(), 0));
        assertTrue(texts.toString(), texts.contains("视频 承兑风险"));
        assertEquals(View.GONE, list.annualCardEntranceView.getVisibility());
    }

    @Test
    public void mainsCollegeTabListsTheCoursesWithoutTheCardEntranceForAHolder() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138804", true);
        backend.addCourse(me.getId(), Course.VIDEO, "贴现实务", 1990);
        // setAnnualCard returns the card id, which the order request below needs.
        String card = backend.area(CourseRoutes.class).setAnnualCard("商学院年卡", "全年课程免费看", "1年", 19900, 365);
        // Creates the card order through the app's own course API with the user's session id, then
        // pays it, so the user holds the card before the main screen loads.
        PaymentsForTests.pay(backend, com.selbetix.piaou.net.RestClient.courseApi().annualCardOrder(me.getSid(), card)
                .execute().body().data.orderId);
        com.selbetix.piaou.ui.main.MainActivity main = Robolectric.buildActivity(com.selbetix.piaou.ui.main.MainActivity.class).setup().get();
        // The first child of bottom_box is the group that holds the tab views, indexed by the TAB_
        // constants.
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.bottom_box)).getChildAt(0);
        tabs.getChildAt(com.selbetix.piaou.ui.main.MainActivity.TAB_COLLEGE).performClick();
        CourseListFragment college = null;
        // The loop keeps the last CourseListFragment it finds; if there is none, list stays null
        // and the wait below fails.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CourseListFragment) {
                college = (CourseListFragment) fragment;
            }
        }
        // A final copy is needed because the lambda cannot capture college, which is reassigned in
        // the loop.
        final CourseListFragment list = college;
        AppTestSupport.settleUntil(() -> list.adapter.getItemCount() > 0);
        assertTrue(AppTestSupport.texts(CourseEventTestSupport.item(list.refreshList.getRecyclerView(), 0))
                .contains("视频 贴现实务"));
        // pm/msg/latest told Main the user holds the card
        assertEquals(View.GONE, list.annualCardEntranceView.getVisibility());
    }
}

/*
 * Exercises CourseDetailActivity for a paid video course with two sections, seeded on a fresh
 * BackendServer before each test along with a logged-in viewer and an author. One test plays the
 * full decrypted video once the course is bought and reports watch time when the screen is
 * destroyed. Others cover the trial-only video and buy dialog when not bought, ordering and paying
 * through PayActivity, a server refusal for a course bought meanwhile, commenting via
 * KeyboardActivity, and entering the course group chat. open() returns the controller so a test
 * can drive the lifecycle to destroy. Each call builds a new activity that reloads from the
 * server.
 */
package com.selbetix.piaou.ui.college;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.CourseSectionRecordService;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CourseEventTestSupport;
import com.selbetix.piaou.ui.purse.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.Course;
import backend.CourseRoutes;
import backend.PaymentsForTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watch a video course, buy a course (CourseDetailActivity and its fragments). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseDetailActivityTest {

    private BackendServer backend;
    /**
     * The logged-in viewer. Its id is used for purchases, the group owner and the watch-time
     * lookup.
     */
    private UserInfo me;
    /**
     * Id of the course built in setUp; every open() call opens this one.
     */
    private String courseId;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        me = AppTestSupport.logIn(backend, "13800138811", true);
        BackendServer.Account author = backend.createUser("13800138812", "王老师", true);
        // Price 1990 in hundredths, shown as "19.9元" and expected as both the order amount and the
        // pay amount.
        courseId = backend.addCourse(author.uid, Course.VIDEO, "贴现实务", 1990);
        // Sections are added in order. The unbought test expects the second one to have no trial.
        backend.area(CourseRoutes.class).addSection(courseId, "第一讲 贴现是什么", 150000);
        backend.area(CourseRoutes.class).addSection(courseId, "第二讲 贴现利率", 180000);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** As the course list opens it (ActivityLauncher.toCourseDetailActivity). */
    private ActivityController<CourseDetailActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("EXTRA_COURSE_ID", courseId);
        intent.putExtra("EXTRA_COURSE_FROM_PAGE", "app_lecture_list");
        // The interact-message flag is passed as false, as for an ordinary open from the list.
        intent.putExtra(CourseDetailActivity.EXTRA_COME_FROM_INTERACT_MESSAGE, false);
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        final CourseDetailActivity activity = controller.get();
        // Waits for the course to load rather than for a fixed time, since later assertions read
        // fields filled from it.
        AppTestSupport.settleUntil(() -> activity.course != null);
        return controller;
    }

    /**
     * Returns the first section tab among the fragments held by the activity's fragment manager,
     * and fails the test if none is attached.
     */
    private static CourseSectionFragment sections(CourseDetailActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CourseSectionFragment) {
                return (CourseSectionFragment) fragment;
            }
        }
        throw new AssertionError("no section tab");
    }

    @Test
    public void boughtCoursePlaysTheDecryptedFullVideoAndRecordsProgressAndWatchTime() throws Exception {
        // Bought before opening, so the activity loads in the bought state.
        CourseEventTestSupport.buyCourse(backend, me, courseId);
        ActivityController<CourseDetailActivity> controller = open();
        CourseDetailActivity activity = controller.get();

        assertEquals("贴现实务", activity.title.getText().toString());
        assertEquals("进入群聊", activity.payOrIntoGroup.getText().toString());
        // the section URL came sealed (aeskey + fullUrlEncrypt) and CipherUtils opened it
        assertEquals(backend.url() + "video/" + courseId + "-1.mp4", activity.piaoyouVideoView.getVideoPath());
        // Opening a bought course stores its sections in the local section record database.
        assertFalse(CourseSectionRecordService.getSectionList(courseId).isEmpty());
        // the first section waits on its cover: a tap plays it
        android.view.View cover = activity.piaoyouVideoView.findViewById(com.selbetix.piaou.R.id.video_cover);
        // The first section does not start by itself; its cover stays visible until tapped.
        assertTrue(AppTestSupport.onScreen(cover));
        cover.performClick();
        AppTestSupport.settle(2);
        assertTrue(activity.piaoyouVideoView.getVideoView().isPlaying());
        List<String> texts = AppTestSupport.texts(sections(activity).refreshList);
        assertTrue(texts.toString(), texts.contains("第二讲 贴现利率"));

        // Ten settle rounds let playback run. The lifecycle is then ended, after which the backend
        // must hold a positive watch time.
        AppTestSupport.settle(10);
        controller.pause().stop().destroy();
        AppTestSupport.settle(5);
        assertTrue(backend.area(CourseRoutes.class).watchTime(me.getId(), courseId) > 0);
    }

    @Test
    public void unboughtCoursePlaysOnlyItsTrialAndAPaidSectionAsksToBuy() throws Exception {
        CourseDetailActivity activity = open().get();

        assertEquals("立即购买", activity.payOrIntoGroup.getText().toString());
        assertEquals("19.9元", activity.price.getText().toString());
        // When not bought, the player gets the first section's trial file instead of the full one.
        assertEquals(backend.url() + "video/" + courseId + "-1-trial.mp4", activity.piaoyouVideoView.getVideoPath());

        CourseSectionFragment sections = sections(activity);
        // row 0 is the list's header; the second section has no trial
        CourseEventTestSupport.item(sections.refreshList.getRecyclerView(), 2).performClick();
        // Tapping a paid section that has no trial opens the course pay dialog, whose button text
        // includes the price.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.selbetix.piaou.widget.dialog.PuCoursePayDialog);
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView()).contains("立即购买(需支付19.9元)"));
    }

    @Test
    public void buyingPlacesAnOrderForTheCashierAndTheCourseIsBoughtOnceItIsPaid() throws Exception {
        CourseDetailActivity activity = open().get();

        // Because the course is not bought, this button places an order instead of opening the
        // group chat.
        activity.payOrIntoGroup.performClick();
        AppTestSupport.settle(5);

        List<CourseRoutes.Order> orders = backend.area(CourseRoutes.class).orders();
        assertEquals(1, orders.size());
        assertEquals(1990, orders.get(0).amount);
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(orders.get(0).orderId, cashier.getStringExtra(PayActivity.EXTRA_PAY_ORDER_ID));
        // The amount is read as a long extra; the default of 0 would fail the check if the extra
        // were absent.
        assertEquals(1990, cashier.getLongExtra(PayActivity.EXTRA_PAY_AMOUNT, 0));
        // A fresh activity after ordering still offers buying: the order alone does not own the
        // course.
        assertEquals("立即购买", open().get().payOrIntoGroup.getText().toString());

        PaymentsForTests.pay(backend, orders.get(0).orderId);
        // After the backend marks the order paid, a new activity shows the enter-group label.
        assertEquals("进入群聊", open().get().payOrIntoGroup.getText().toString());
    }

    @Test
    public void buyingACourseBoughtMeanwhileShowsTheServersRefusal() throws Exception {
        CourseDetailActivity activity = open().get();
        // Bought on the backend after the screen has loaded, so the screen still offers buying
        // when tapped.
        CourseEventTestSupport.buyCourse(backend, me, courseId);

        activity.payOrIntoGroup.performClick();
        AppTestSupport.settle(5);

        assertTrue(ShadowToast.showedToast("您已购买该课程"));
        assertEquals(1, backend.area(CourseRoutes.class).orders().size());
    }

    @Test
    public void aCommentWrittenOnTheInteractTabIsStoredAndListed() throws Exception {
        CourseEventTestSupport.buyCourse(backend, me, courseId);
        CourseDetailActivity activity = open().get();
        // The interact tab is taken to be the pager's last page.
        activity.courseViewPager.setCurrentItem(activity.courseViewPager.getAdapter().getCount() - 1);
        AppTestSupport.settle(3);

        // Tapping the panel starts KeyboardActivity. Its result is then delivered directly,
        // carrying the comment under EXTRA_CONTENT as the keyboard would return it.
        activity.likeRewardPanel.performClick();
        AppTestSupport.settle(2);
        Intent keyboard = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.selbetix.piaou.ui.common.KeyboardActivity.class.getName(), keyboard.getComponent().getClassName());
        shadowOf(activity).receiveResult(keyboard, android.app.Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_CONTENT", "讲得清楚"));
        AppTestSupport.settle(5);

        assertEquals(java.util.Collections.singletonList("讲得清楚"), backend.area(CourseRoutes.class).comments(courseId));
        // Searches the attached fragments for the interact tab so its adapter can be read.
        CourseInteractFragment interact = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CourseInteractFragment) {
                interact = (CourseInteractFragment) fragment;
            }
        }
        assertEquals("讲得清楚", interact.interactAdapter.getComments().get(0).getContent());
    }

    @Test
    public void aMemberOfTheCourseGroupEntersItsChat() throws Exception {
        // Creates a chat group with the EMServer helper, owned by an id made of a fixed prefix
        // plus the viewer's id, with a 200-member limit.
        String group = com.hyphenate.chat.EMServer.createGroup("erv6rf_" + me.getId(), "贴现实务学习群", "",
                java.util.Collections.<String>emptyList(), 200, false);
        // Links the group to the course's video record so the detail screen can open it.
        backend.area(CourseRoutes.class).setVideo(courseId, 150000, 30, group);
        CourseEventTestSupport.buyCourse(backend, me, courseId);
        CourseDetailActivity activity = open().get();

        activity.payOrIntoGroup.performClick();
        AppTestSupport.settle(5);

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.selbetix.piaou.ui.chat.ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the course's group as its conversation id.
        assertEquals(group, chat.getStringExtra("EXTRA_CONVERSATION_ID"));
    }
}

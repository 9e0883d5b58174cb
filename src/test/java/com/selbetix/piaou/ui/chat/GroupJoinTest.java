/*
 * Covers two ways into a group chat, against a local backend and the IM test server: scanning a
 * group's QR link, and picking one of a bought course's groups. The QR tests feed a link straight
 * to the scanner's success callback and confirm the dialog. They then check membership on both the
 * backend and the IM, or check the refusal toast. The course tests build IM-only groups, attach
 * them to a course, and go from the course detail through the group picker to the apply screen,
 * which lets only buyers in. enterCourseGroups and texts are the steps these tests share.
 */
package com.selbetix.piaou.ui.chat;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClientNoType;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.FundTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.testsupport.CourseEventTestSupport;
import com.selbetix.piaou.ui.college.CourseDetailActivity;
import com.selbetix.piaou.ui.tools.QRActivity;
import com.selbetix.piaou.widget.dialog.PuCourseGroupSelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Course;
import backend.CourseRoutes;
import backend.GroupRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Join a group by its QR code (QRActivity › pm/group/addUser) and join a course's group (ApplyJoinGroupActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupJoinTest {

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
    public void scannedGroupQrCodeJoinsTheGroupAndOpensItsChat() throws Exception {
        BackendServer.Account owner = backend.createUser("13800138771", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138772", true);
        // The group starts with only its owner as a member.
        GroupRoutes.Group group = backend.area(GroupRoutes.class).addGroup(owner.uid, "票据群");
        // the link the owner's group QR code shows (GroupZcodeActivity)
        String link = RestClientNoType.groupApi().groupShareUrl(String.format(
                "piaoyou/mobile/group/queryShareUrl?sid=%s&groupId=%s", owner.sid, group.id)).execute().body().data.url;

        QRActivity scan = Robolectric.buildActivity(QRActivity.class).setup().get();
        // The link is handed straight to the success callback, which skips the camera.
        scan.onScanQRCodeSuccess(link);
        // The scanner asks before it joins; confirming the dialog starts the join.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        AppTestSupport.settleUntil(scan::isFinishing);
        EMServer.awaitIdle();

        Intent chat = shadowOf(scan).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(group.hxGroupId, chat.getStringExtra("EXTRA_CONVERSATION_ID"));
        // The backend lists the owner first, then the new member.
        assertEquals(Arrays.asList(owner.uid, me.getId()), backend.area(GroupRoutes.class).members(group.id));
        // The IM group now holds the owner and the new member.
        assertEquals(2, EMClient.getInstance().groupManager().getGroup(group.hxGroupId).getMemberCount());
    }

    @Test
    public void qrCodeOfAGroupNoLongerKnownIsRefused() throws Exception {
        AppTestSupport.logIn(backend, "13800138773", true);
        QRActivity scan = Robolectric.buildActivity(QRActivity.class).setup().get();
        // A well-formed link carrying a group id that no group in this backend has.
        scan.onScanQRCodeSuccess(backend.url() + "web/group?groupId=999999");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        AppTestSupport.settle(10);
        assertEquals("群组不存在", ShadowToast.getTextOfLatestToast());
        // The scanner stays open after the refusal.
        assertFalse(scan.isFinishing());
    }

    /** Opens a course's detail as the course list does and taps "进入群聊". */
    private CourseDetailActivity enterCourseGroups(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("EXTRA_COURSE_ID", courseId);
        intent.putExtra("EXTRA_COURSE_FROM_PAGE", "app_lecture_list");
        intent.putExtra(CourseDetailActivity.EXTRA_COME_FROM_INTERACT_MESSAGE, false);
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        android.widget.TextView button = detail.findViewById(R.id.pay_or_into_group);
        // Waits for the button to read "进入群聊", which it shows to the buyer in the test below, and
        // only then taps it.
        AppTestSupport.settleUntil(() -> "进入群聊".equals(button.getText().toString()));
        button.performClick();
        // Then waits for the group picker dialog, which the caller reads through ShadowDialog.
        AppTestSupport.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof PuCourseGroupSelectDialog);
        return detail;
    }

    @Test
    public void courseBuyerPicksACourseGroupAndJoinsIt() throws Exception {
        BackendServer.Account author = backend.createUser("13800138774", "王老师", true);
        List<String> members = new ArrayList<>();
        // Eight students, each with a distinct phone number, become the members of the second
        // group.
        for (int i = 0; i < 8; i++) {
            members.add(ChatTestSupport.easeId(backend.createUser("1380013878" + i, "学员" + i, true).uid));
        }
        UserInfo me = AppTestSupport.logIn(backend, "13800138790", true);
        // The first group holds the author and one student with a size argument of 2, and the
        // picker lists it as full; the second group holds the author and all eight students.
        String full = EMServer.createGroup(ChatTestSupport.easeId(author.uid), "一群", "", members.subList(0, 1), 2, true);
        String open = EMServer.createGroup(ChatTestSupport.easeId(author.uid), "二群", "", members, 200, true);
        String courseId = backend.addCourse(author.uid, Course.VIDEO, "贴现实务", 1990);
        // Both IM group ids are attached to the course as one comma-separated string with the full
        // group first, which is the order the picker shows.
        backend.area(CourseRoutes.class).setVideo(courseId, 150000, 30, full + "," + open);
        // Buying the course is what lets the detail button offer to enter the groups.
        CourseEventTestSupport.buyCourse(backend, me, courseId);

        enterCourseGroups(courseId);
        Dialog groups = ShadowDialog.getLatestDialog();
        RecyclerView list = groups.findViewById(R.id.recycler_view);
        AppTestSupport.settle(3);
        assertEquals("[一群(已满), 二群]", texts(list).toString());
        list.getChildAt(0).performClick();   // full: nothing happens
        assertTrue(groups.isShowing());
        list.getChildAt(1).performClick();
        // The start is read from the application's shadow rather than from an activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApplyJoinGroupActivity.class.getName(), intent.getComponent().getClassName());

        ApplyJoinGroupActivity apply = Robolectric.buildActivity(ApplyJoinGroupActivity.class, intent).setup().get();
        EMServer.awaitIdle();
        AppTestSupport.settleUntil(() -> apply.avatars.getVisibility() == View.VISIBLE);
        assertEquals("二群", apply.groupName.getText().toString());
        // Eight students plus the author give 9 before joining.
        assertEquals("9", apply.currCircleName.getText().toString());
        FundTestSupport.drawn(apply);
        apply.applyJoin.performClick();
        AppTestSupport.settleUntil(apply::isFinishing);
        Intent chat = shadowOf(apply).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(open, chat.getStringExtra("EXTRA_CONVERSATION_ID"));
        // After joining, the count rises to 10.
        assertEquals(10, EMClient.getInstance().groupManager().getGroup(open).getMemberCount());
    }

    @Test
    public void courseGroupIsClosedToWhoDidNotBuyTheCourse() throws Exception {
        BackendServer.Account author = backend.createUser("13800138791", "王老师", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138792", true);
        // The group has no members besides the author.
        String group = EMServer.createGroup(ChatTestSupport.easeId(author.uid), "一群", "", null, 200, true);
        String courseId = backend.addCourse(author.uid, Course.VIDEO, "贴现实务", 1990);
        // The group is attached to a course that the logged-in user has not bought, which is what
        // makes the apply screen refuse.
        backend.area(CourseRoutes.class).setVideo(courseId, 150000, 30, group);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyJoinGroupActivity.class);
        intent.putExtra("EXTRA_GROUP_ID", group);
        ApplyJoinGroupActivity apply = Robolectric.buildActivity(ApplyJoinGroupActivity.class, intent).setup().get();
        EMServer.awaitIdle();
        AppTestSupport.settle(5);
        apply.applyJoin.performClick();
        AppTestSupport.settle(5);
        // The join is refused: the toast asks the user to buy the course, the IM group still holds
        // only the author, and the apply screen stays open.
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(ChatTestSupport.easeId(author.uid)), EMServer.groupMembers(group));
        assertFalse(apply.isFinishing());
    }

    /**
     * Collects each visible row's text in order; it assumes every row view is itself a TextView,
     * as the cast requires.
     */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((android.widget.TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}

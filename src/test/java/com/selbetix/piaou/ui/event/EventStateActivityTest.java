/*
 * Shows the state of one application and the invitation card it leads to. setUp logs in, seeds one
 * event and submits an application for it through the REST API, so every test starts with an
 * application under audit. open builds the state screen with the event id, as the detail page
 * does. One test approves the application first and expects check-in and the invitation card; the
 * other leaves it under audit and expects neither.
 */
package com.selbetix.piaou.ui.event;

import android.content.Intent;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CourseEventTestSupport;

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

/** My application's state, check-in and invitation card (EventStateActivity, InvitationCardActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventStateActivityTest {

    private BackendServer backend;
    private UserInfo me;
    /**
     * The one event applied for in setUp; both tests open its state screen.
     */
    private String eventId;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        me = AppTestSupport.logIn(backend, "13800138851", true);
        BackendServer.Account organiser = backend.createUser("13800138852", "赵主办", true);
        long now = System.currentTimeMillis() / 1000;
        eventId = backend.area(EventRoutes.class).addEvent(organiser.uid, "票据沙龙·上海站", "贴现新规", 0,
                now + 86400 * 7, now + 86400 * 5, 50, EventListActivityTest.FORM);
        // The values follow FORM's field order, name then phone; the invitation card later shows
        // the name.
        assertTrue(RestClient.eventApi().submitEventApplyOrder(me.getSid(), eventId,
                "[{\"value\":\"张三\"},{\"value\":\"13800138851\"}]").execute().body().result);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** As the event detail's 报名成功，查看详情 opens it. */
    private EventStateActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventStateActivity.class);
        intent.putExtra(ExtraCode.EXTRA_EVENT_ID, eventId);
        EventStateActivity activity = Robolectric.buildActivity(EventStateActivity.class, intent).setup().get();
        AppTestSupport.settle(5);
        return activity;
    }

    @Test
    public void anApprovedApplicationOffersCheckInAndTheInvitationCard() throws Exception {
        // The state is set before open, since the screen reads it when it loads.
        backend.area(EventRoutes.class).setApplyState(eventId, me.getId(), 2, null);
        EventStateActivity state = open();

        assertEquals("扫码签到", state.showCheckIn.getText().toString());
        assertTrue(AppTestSupport.texts(state.currEvent).contains("票据沙龙·上海站"));

        state.showInvitationCard.performClick();
        Intent card = shadowOf(state).getNextStartedActivity();
        assertEquals(InvitationCardActivity.class.getName(), card.getComponent().getClassName());
        InvitationCardActivity invitation = Robolectric.buildActivity(InvitationCardActivity.class, card).setup().get();
        AppTestSupport.settle(5);
        // The card must show the applicant's name and the event's theme from the stored
        // application.
        List<String> texts = AppTestSupport.texts(invitation.root);
        assertTrue(texts.toString(), texts.contains("张三"));
        assertTrue(texts.toString(), texts.contains("贴现新规"));

        // the card is shared as an image of itself
        invitation.findViewById(com.selbetix.piaou.R.id.toolbar).findViewWithTag(1).performClick();
        AppTestSupport.settle(2);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.selbetix.piaou.widget.dialog.PuShareDialog);
    }

    @Test
    public void anApplicationUnderAuditOffersNeitherCheckInNorCard() throws Exception {
        EventStateActivity state = open();

        // Under audit, the bottom box that holds check-in and the card is hidden.
        assertEquals(android.view.View.GONE, state.bottomBox.getVisibility());
        List<String> texts = AppTestSupport.texts(state.eventStateView1);
        // The exact audit notice is expected among the texts of the first state view.
        assertTrue(texts.toString(), texts.contains("报名信息已经提交，24小时内审核完毕，审核结果将在“消息中心”通知，请注意查收。"));
    }
}

/*
 * Follows an event from its detail page through applying for it, against a local backend that
 * holds a logged-in user and a separate organiser account. addEvent seeds events owned by the
 * organiser with times in the future. open builds the detail screen as the app's launcher does and
 * waits for the event to load. apply taps the apply button and builds the form from the started
 * intent. The tests cover address copy and map, sharing, free and paid applications, a full event,
 * the participant list, and QR check-in before and after the application is approved.
 */
package com.selbetix.piaou.ui.event;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CourseEventTestSupport;
import com.selbetix.piaou.ui.column.QrLoginActivity;
import com.selbetix.piaou.ui.purse.PayActivity;
import com.selbetix.piaou.ui.tools.QRActivity;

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

import java.util.List;

import backend.BackendServer;
import backend.EventRoutes;
import backend.PaymentsForTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View an event, apply for it (EventDetailActivity → EventApplyActivity → result or cashier). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventDetailActivityTest {

    private BackendServer backend;
    private UserInfo me;
    private BackendServer.Account organiser;
    /**
     * Current time in whole seconds, the unit the backend's event times are passed in.
     */
    private long now;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        me = AppTestSupport.logIn(backend, "13800138841", true);
        organiser = backend.createUser("13800138842", "赵主办", true);
        now = System.currentTimeMillis() / 1000;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The fee is passed through unchanged: 9900 here reaches the cashier as 9900. applyMax caps
     * applicants, so 1 makes a one-place event.
     */
    private String addEvent(String title, long fee, int applyMax) {
        // Both times lie ahead of now, by seven days and by five days (86400 seconds each), so the
        // event is still open for applying.
        return backend.area(EventRoutes.class).addEvent(organiser.uid, title, "贴现新规", fee,
                now + 86400 * 7, now + 86400 * 5, applyMax, EventListActivityTest.FORM);
    }

    /** As EventViewHolder opens it (ActivityLauncher.toEventDetailActivity). */
    private static EventDetailActivity open(String eventId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class);
        intent.putExtra(ExtraCode.EXTRA_EVENT_ID, eventId);
        final EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        // Returns only after the event has loaded, so callers can read views filled from it.
        AppTestSupport.settleUntil(() -> activity.mEvent != null);
        return activity;
    }

    /** Taps 立即报名 and opens the form it leads to, as the app does. */
    private static EventApplyActivity apply(EventDetailActivity detail) {
        detail.toApply.performClick();
        Intent form = shadowOf(detail).getNextStartedActivity();
        // Fails early if the apply button leads anywhere other than the form.
        assertEquals(EventApplyActivity.class.getName(), form.getComponent().getClassName());
        EventApplyActivity activity = Robolectric.buildActivity(EventApplyActivity.class, form).setup().get();
        // Lets the form fill itself from the profile before the caller reads or submits it.
        AppTestSupport.settle(2);
        return activity;
    }

    /** Taps row index of the item dialog just shown (打开地图, 复制地址). */
    private static void pick(int index) {
        AppTestSupport.settle(2);
        ListView options = ShadowDialog.getLatestDialog().findViewById(com.selbetix.piaou.R.id.list_view);
        // Checks the label before clicking, so a change in the dialog's order fails here rather
        // than taking the wrong action.
        assertEquals(index == 0 ? "打开地图" : "复制地址", options.getAdapter().getItem(index));
        shadowOf(options).performItemClick(index);
    }

    @Test
    public void theEventShowsItsFactsAndTheAddressCanBeCopiedOrMapped() throws Exception {
        String id = addEvent("票据沙龙·上海站", 0, 50);
        EventDetailActivity detail = open(id);

        List<String> texts = AppTestSupport.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("票据沙龙·上海站"));
        assertTrue(texts.toString(), texts.contains("赵主办"));
        assertTrue(texts.toString(), texts.contains("上海市浦东新区世纪大道100号(3楼会议室)"));
        assertTrue(texts.toString(), texts.contains("主题：贴现新规\n人数：50人"));
        assertEquals("立即报名", detail.toApply.getText().toString());

        detail.eventLocation.performClick();
        pick(1);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the text inside the parentheses of the shown address is expected on the clipboard,
        // not the whole address line.
        assertEquals("3楼会议室", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        detail.eventLocation.performClick();
        pick(0);
        Intent map = shadowOf(detail).getNextStartedActivity();
        // The map option starts an intent whose data URI must begin with the event's marker
        // coordinates.
        assertTrue(map.getDataString(), map.getDataString().startsWith("baidumap://map/marker?location=31.2353,121.5055"));
    }

    /** 分享 shares the event's own title, time and place (sharecontent pgid 8). */
    @Test
    public void sharingTheEventSharesItsTitleTimeAndPlace() throws Exception {
        EventDetailActivity detail = open(addEvent("票据沙龙·上海站", 0, 50));
        detail.share.performClick();
        AppTestSupport.settle(5);
        // Returns the text the share dialog handed to its target app; it must begin with the title
        // on its own line and hold the address.
        String text = CourseEventTestSupport.sharedToQq(detail);
        assertTrue(text, text.startsWith("票据沙龙·上海站\n") && text.contains("上海市浦东新区世纪大道100号"));
    }

    @Test
    public void applyingToAFreeEventStoresTheFormAndShowsTheResultWithOtherEvents() throws Exception {
        String id = addEvent("票据沙龙·上海站", 0, 50);
        addEvent("票据沙龙·杭州站", 0, 50);
        EventApplyActivity form = apply(open(id));

        // name and phone come filled in from the profile
        assertTrue(form.commitButton.isEnabled());
        form.commitButton.performClick();
        AppTestSupport.settle(5);

        // The stored form is JSON text, searched for the name and phone values filled in from the
        // profile.
        String stored = backend.area(EventRoutes.class).applicationForms(id, me.getId());
        assertTrue(stored, stored.contains("\"value\":\"张三\"") && stored.contains("\"value\":\"13800138841\""));
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(EventApplyResultActivity.class.getName(), result.getComponent().getClassName());
        final EventApplyResultActivity others = Robolectric.buildActivity(EventApplyResultActivity.class, result).setup().get();
        AppTestSupport.settleUntil(() -> others.adapter != null && others.adapter.getItemCount() > 0);
        // Two events exist but only one is listed, so the result page leaves out the event just
        // applied for.
        assertEquals(1, others.adapter.getItemCount());
        assertTrue(AppTestSupport.texts(others.refreshList).contains("票据沙龙·杭州站"));

        // A freshly opened detail page reads the stored application, so its button label changes
        // from applying to viewing it.
        EventDetailActivity again = open(id);
        assertEquals("报名成功，查看详情", again.toApply.getText().toString());
    }

    @Test
    public void aFeeGoesToTheCashierAndTheApplicationCountsOnceItIsPaid() throws Exception {
        String id = addEvent("票据沙龙·收费场", 9900, 50);
        EventApplyActivity form = apply(open(id));

        form.commitButton.performClick();
        AppTestSupport.settle(5);

        Intent cashier = shadowOf(form).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(9900, cashier.getLongExtra(PayActivity.EXTRA_PAY_AMOUNT, 0));
        // Before payment the stored form carries an unpaid marker and the detail still offers to
        // apply, so an unpaid application does not count.
        assertTrue(backend.area(EventRoutes.class).applicationForms(id, me.getId()).endsWith("(unpaid)"));
        assertEquals("立即报名", open(id).toApply.getText().toString());

        // Settles the order whose id the cashier received; only after this does the detail show
        // the application as made.
        PaymentsForTests.pay(backend, cashier.getStringExtra(PayActivity.EXTRA_PAY_ORDER_ID));
        assertEquals("报名成功，查看详情", open(id).toApply.getText().toString());
    }

    @Test
    public void aFullEventRefusesTheApplicationWithTheServersMessage() throws Exception {
        String id = addEvent("票据沙龙·小班", 0, 1);
        BackendServer.Account other = backend.createUser("13800138843", "钱先生", true);
        // Another account takes the only place first through the REST API directly, so the form
        // below is submitted to a full event.
        assertTrue(com.selbetix.piaou.net.RestClient.eventApi().submitEventApplyOrder(other.sid, id,
                "[{\"value\":\"钱先生\"},{\"value\":\"13800138843\"}]").execute().body().result);
        EventApplyActivity form = apply(open(id));

        form.commitButton.performClick();
        AppTestSupport.settle(5);

        assertTrue(ShadowToast.showedToast("报名人数已满"));
        // Null means no form at all is stored for this user, not even an unpaid one.
        assertNull(backend.area(EventRoutes.class).applicationForms(id, me.getId()));
    }

    @Test
    public void fifteenParticipantsShowTheirStripWhichListsThemAll() throws Exception {
        String id = addEvent("票据沙龙·上海站", 0, 50);
        for (int i = 0; i < 15; i++) {
            // Each phone ends with the loop index padded to four digits, for example i = 7 gives
            // 0007, so all fifteen accounts differ.
            BackendServer.Account user = backend.createUser("1390000" + String.format("%04d", i), "学员" + i, true);
            assertTrue(com.selbetix.piaou.net.RestClient.eventApi().submitEventApplyOrder(user.sid, id,
                    "[{\"value\":\"学员\"},{\"value\":\"1\"}]").execute().body().result);
        }
        EventDetailActivity detail = open(id);

        // The count shows the number of stored applications, all fifteen.
        assertEquals("15", detail.participateCount.getText().toString());
        detail.participateListLine.performClick();
        Intent users = shadowOf(detail).getNextStartedActivity();
        assertEquals(SimpleUserListActivity.class.getName(), users.getComponent().getClassName());
        final SimpleUserListActivity list = Robolectric.buildActivity(SimpleUserListActivity.class, users).setup().get();
        AppTestSupport.settleUntil(() -> list.adapter.getItemCount() > 0);
        assertEquals(15, list.adapter.getItemCount());
    }

    /** Check-in: the venue's QR code, scanned and confirmed, checks in an approved applicant; before approval the server's word is shown. */
    @Test
    public void checkingInByTheVenuesQrCode() throws Exception {
        String id = addEvent("票据沙龙·上海站", 0, 50);
        EventApplyActivity form = apply(open(id));
        form.commitButton.performClick();
        AppTestSupport.settle(5);
        // The backend's check-in code is handed straight to the scanner's success callback, so no
        // camera is needed.
        String qr = backend.area(EventRoutes.class).checkInQr(id);
        QRActivity scan = Robolectric.buildActivity(QRActivity.class).setup().get();
        scan.onScanQRCodeSuccess(qr);
        Intent confirmIntent = shadowOf(scan).getNextStartedActivity();
        assertEquals(QrLoginActivity.class.getName(), confirmIntent.getComponent().getClassName());

        TextView early = Robolectric.buildActivity(QrLoginActivity.class, confirmIntent).setup().get()
                .findViewById(com.selbetix.piaou.R.id.login);
        assertEquals("确认签到", early.getText().toString());
        early.performClick();
        // Waits for the button to be enabled before the toast is read.
        AppTestSupport.settleUntil(() -> early.isEnabled());
        assertEquals("报名审核通过后才能签到", ShadowToast.getTextOfLatestToast());
        // A sign time of 0 means no check-in was recorded for this user.
        assertEquals(0, backend.area(EventRoutes.class).signTime(id, me.getId()));

        // Once the application is set to state 2, a new confirm screen built from the same intent
        // is expected to check in.
        backend.area(EventRoutes.class).setApplyState(id, me.getId(), 2, null);
        Robolectric.buildActivity(QrLoginActivity.class, confirmIntent).setup().get()
                .findViewById(com.selbetix.piaou.R.id.login).performClick();
        AppTestSupport.settleUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.area(EventRoutes.class).signTime(id, me.getId()) > 0);
    }
}

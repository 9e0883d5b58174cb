/*
 * Simulates a tapped push notification by building the launcher activity with the extras XG puts
 * in its intent, then reads the activities it started to find the one routed to MainActivity with
 * a NewIntentCode action. Routing depends on the signed-in user, so each test logs in through the
 * backend first. Where a routed intent is found, MainActivity is built from it and settled so the
 * test can check which screen Main opens for that action. The last test sends Huawei, Meizu and
 * Xiaomi broadcasts and counts the analytics event that a Huawei tap records.
 */
package com.selbetix.piaou.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selbetix.piaou.NewIntentCode;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.friend.NewFriendsActivity;
import com.selbetix.piaou.ui.fund.OfferBillDetailActivity;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.main.WelcomeActivity;
import com.tendcloud.tenddata.TCAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tapped XG notification opens the app's launcher, which routes it to Main with a
 * NewIntentCode action; the vendor channels' receivers take their broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** XG starts the launcher activity with the tap's message id and the app's JSON payload. */
    private static Activity tap(String customContent) {
        // The intent has no component of its own; buildActivity runs WelcomeActivity with it as
        // its getIntent(), so only the extras below matter.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("msgId", 42L);
        intent.putExtra("title", "票友");
        intent.putExtra("custom_content", customContent);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /**
     * Drains the activities the welcome screen started, in start order, and returns the first one
     * that carries a NewIntentCode action. It returns null when none does, which is how the tests
     * assert that a tap was not routed. Any intents read before the routed one are consumed and
     * lost.
     */
    private static Intent routedToMain(Activity welcome) {
        Intent next;
        while ((next = shadowOf(welcome).getNextStartedActivity()) != null) {
            if (next.hasExtra(NewIntentCode.ACTION)) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void tappedFriendRequestOpensNewFriends() throws Exception {
        AppTestSupport.logIn(backend, "13800138201", true);
        Activity welcome = tap("{\"type\":\"好友请求\"}");
        // Lets the welcome screen's delayed work run so that it gets to start Main before the
        // started list is read.
        AppTestSupport.settle(5);

        Intent toMain = routedToMain(welcome);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The default 0 passed to getIntExtra makes a missing action fail the comparison instead
        // of throwing.
        assertEquals(NewIntentCode.LAUNCH_NEW_FRIENDS, toMain.getIntExtra(NewIntentCode.ACTION, 0));

        // Main is built from the routed intent, as the system would start it; the screen it then
        // opens for the action is what started() reports.
        Activity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        AppTestSupport.settle(5);
        assertTrue(AppTestSupport.started(main).contains(NewFriendsActivity.class.getName()));
    }

    @Test
    public void helperTapWithOfferBillRoutesToItsDetail() throws Exception {
        AppTestSupport.logIn(backend, "13800138202", true);
        // boId arrives in the JSON as a string and is passed on as a string extra, so "77" is
        // compared as text.
        Intent toMain = routedToMain(tap("{\"type\":\"票友助手\",\"boId\":\"77\"}"));
        assertEquals(NewIntentCode.LAUNCH_OFFER_BILL_DETAIL, toMain.getIntExtra(NewIntentCode.ACTION, 0));
        assertEquals("77", toMain.getStringExtra("boId"));

        Activity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        AppTestSupport.settle(5);
        assertTrue(AppTestSupport.started(main).contains(OfferBillDetailActivity.class.getName()));
    }

    @Test
    public void tapIsNotRoutedForIncompleteUserOrAttestWithoutLevel() throws Exception {
        AppTestSupport.logIn(backend, "13800138203", false);
        // A user logged in with false as logIn's last argument gets no routed intent for a
        // friend-request tap.
        assertNull(routedToMain(tap("{\"type\":\"好友请求\"}")));

        AppTestSupport.logIn(backend, "13800138204", true);
        // An attest tap without a level is not routed; with level 2 it is, and the level travels
        // on as an int extra.
        assertNull(routedToMain(tap("{\"type\":\"认证\"}")));
        Intent attest = routedToMain(tap("{\"type\":\"认证\",\"level\":2}"));
        assertEquals(NewIntentCode.LAUNCH_ATTEST, attest.getIntExtra(NewIntentCode.ACTION, 0));
        assertEquals(2, attest.getIntExtra("level", 0));
    }

    /**
     * Huawei's tap event records a stat by the payload type once signed in; Meizu and Xiaomi
     * only take their broadcasts (they log, or do nothing).
     */
    @Test
    public void vendorReceiversTakeTheirBroadcasts() throws Exception {
        // The TCAgent event count is shared by the whole JVM, so the test compares against the
        // value read before its own taps rather than against zero.
        int before = TCAgent.getEventCount("4_通知_信鸽消息_互动");
        // Before any login this tap records nothing.
        huaweiTap("{\"type\":\"互动\"}");
        assertEquals(before, TCAgent.getEventCount("4_通知_信鸽消息_互动"));

        AppTestSupport.logIn(backend, "13800138205", true);
        huaweiTap("{\"type\":\"互动\"}");
        // After login only the first, well-formed tap counts: the non-JSON tap, the Meizu message
        // and the bare Xiaomi broadcast add nothing, so the total rises by exactly one.
        huaweiTap("not json");
        Intent meizu = new Intent("com.meizu.flyme.push.intent.MESSAGE");
        meizu.putExtra("message", "hello");
        RuntimeEnvironment.getApplication().sendBroadcast(meizu);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE"));
        // One idle delivers the Meizu and Xiaomi broadcasts queued above before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, TCAgent.getEventCount("4_通知_信鸽消息_互动"));
    }

    private static void huaweiTap(String payload) {
        Intent huawei = new Intent("com.huawei.android.push.intent.CLICK");
        huawei.putExtra("pushMsg", payload);
        RuntimeEnvironment.getApplication().sendBroadcast(huawei);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

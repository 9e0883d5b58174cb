/*
 * Drives the app's JPush receiver by sending notification broadcasts with JSON payloads through
 * the real application, then idling the main looper so each delivery finishes before the next
 * assertion. Before each test a fresh backend is started, LatestMessageCache is cleared and a
 * Listener is registered on the shared bus. tearDown unregisters the Listener so later tests in
 * the same JVM do not add to its list. The first test logs a user in and checks which payload
 * types change the cache, the per-type counts and the bus events, and in what order. The second
 * checks that nothing changes when no user is signed in or when a payload cannot be used.
 */
package com.selbetix.piaou.broadcast;

import android.content.Intent;
import android.os.Looper;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.storage.cache.LatestMessageCache;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** JPush broadcasts reach the manifest's MyJPushReceiver, which hands notifications to PushHandler. */
@RunWith(RobolectricTestRunner.class)
public class MyJPushReceiverTest {

    private BackendServer backend;
    /**
     * Filled by the Listener in arrival order; the first test compares its toString with one exact
     * string, so both which events come and their order are checked.
     */
    private final List<Object> events = new ArrayList<>();

    public class Listener {
        @Subscribe
        public void badge(CommonEvent.RefreshBadgeEvent e) {
            events.add(e.type);
        }

        @Subscribe
        public void offerBill(CommonEvent.RefreshOfferBillDataEvent e) {
            events.add("boId " + e.offerBillId);
        }

        @Subscribe
        public void report(CommonEvent.ReportWasReportedEvent e) {
            events.add("report " + e.courseId);
        }

        @Subscribe
        public void newUser(CommonEvent.NewUserJoinEvent e) {
            events.add("join " + e.userName);
        }
    }

    /**
     * A single instance is kept so that tearDown unregisters exactly the object setUp registered.
     */
    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // The cache is static and outlives a single test; clearing it before any broadcast is what
        // makes the zero counts in the second test meaningful.
        LatestMessageCache.clear();
        BusProvider.register(listener);
    }

    @After
    public void tearDown() {
        BusProvider.unregister(listener);
        backend.stop();
    }

    /** JPush's service broadcasts a received notification with its JSON payload in EXTRA. */
    private static void notificationReceived(String extra) {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        intent.setPackage("com.selbetix.piaou");
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        // Under Robolectric sendBroadcast only queues the delivery; idling the main looper runs
        // the receiver before the caller asserts anything.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationsUpdateCacheAndBadges() throws Exception {
        AppTestSupport.logIn(backend, "13800138101", true);

        // A payload mapped to LIKE updates the cached vote count but posts no bus event, as the
        // empty events list shows.
        notificationReceived("{\"type\":\"点赞\",\"votes\":4}");
        assertEquals(4, LatestMessageCache.get(LatestMessageType.LIKE).getVotes());
        assertTrue(events.toString(), events.isEmpty());

        // The friend-request payload sets both the count and the message text, and its NEW_FRIENDS
        // badge event is the first one recorded.
        notificationReceived("{\"type\":\"好友请求\",\"count\":3,\"message\":\"李四请求加你为好友\"}");
        assertEquals(3, LatestMessageType.NEW_FRIENDS.count());
        assertEquals("李四请求加你为好友", LatestMessageCache.get(LatestMessageType.NEW_FRIENDS).getMessage());

        // The attest payload posts ATTEST. The helper payload posts PU_HELPER, then its bill id
        // 55, then ATTEST for the cert level, then report 9, which gives the middle of the
        // expected list.
        notificationReceived("{\"type\":\"认证\"}");
        notificationReceived("{\"type\":\"票友助手\",\"count\":2,\"boId\":\"55\",\"cert_level\":\"2\",\"report\":\"9\"}");
        assertEquals(2, LatestMessageType.PU_HELPER.count());

        // The first interact payload carries only a new user's name and posts only the join event;
        // the second gives its count as the string "6", which still sets INTERACT's count to 6 and
        // posts the INTERACT badge event.
        notificationReceived("{\"type\":\"互动\",\"newusername\":\"王五\"}");
        notificationReceived("{\"type\":\"互动\",\"count\":\"6\"}");
        assertEquals(6, LatestMessageType.INTERACT.count());

        assertEquals("[NEW_FRIENDS, ATTEST, PU_HELPER, boId 55, ATTEST, report 9, join 王五, INTERACT]",
                events.toString());
    }

    @Test
    public void nothingChangesWithoutUserOrWithBadPayload() throws Exception {
        // Sent before any login, so the receiver drops it and the NEW_FRIENDS count stays 0.
        notificationReceived("{\"type\":\"好友请求\",\"count\":3}");
        assertEquals(0, LatestMessageCache.get(LatestMessageType.NEW_FRIENDS).getCount());

        AppTestSupport.logIn(backend, "13800138102", true);
        // A non-JSON payload, an interact payload with neither a count nor a new user name, and a
        // registration broadcast must each leave the cache and the bus untouched.
        notificationReceived("not json");
        notificationReceived("{\"type\":\"互动\"}");
        Intent registration = new Intent("cn.jpush.android.intent.REGISTRATION");
        registration.putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1");
        RuntimeEnvironment.getApplication().sendBroadcast(registration);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, LatestMessageCache.get(LatestMessageType.INTERACT).getCount());
        assertTrue(events.toString(), events.isEmpty());
    }
}

/*
 * Checks that the app's phone-state receiver posts CallEndBroadcastEvent only for a call the app
 * itself placed through CallUtils, and only when that call lasted long enough. The call helper
 * plays one outgoing call as three broadcasts and sets the TelephonyManager call state the
 * receiver reads before each one. It also moves the receiver's recorded start time back by the
 * wanted length. setUp resets the static time field so that a start time left by an earlier test
 * does not carry over.
 */
package com.selbetix.piaou.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.utils.CallUtils;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The PHONE_STATE receiver times a call CallUtils started and posts CallEndBroadcastEvent. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBroadcastReceiverTest {

    /**
     * Counted by the bus handler; it is an instance field, so each test starts at 0.
     */
    private int callEnds;

    private final Object listener = new Object() {
        @Subscribe
        public void callEnd(CommonEvent.CallEndBroadcastEvent e) {
            callEnds++;
        }
    };

    @Before
    public void setUp() {
        // time is static state of the receiver and is zeroed before each test.
        PhoneBroadcastReceiver.time = 0;
        BusProvider.register(listener);
    }

    @After
    public void tearDown() {
        BusProvider.unregister(listener);
    }

    /** The host's broadcasts for one outgoing call: dialling (still idle), off hook, back to idle. */
    private static void call(Duration length) {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tel = null;
        // Finds the TelephonyManager of the context the PhoneBroadcastReceiver was registered
        // with; if no such receiver is registered, tel stays null.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof PhoneBroadcastReceiver) {
                // The state the receiver reads is its own context's.
                tel = (TelephonyManager) wrapper.context.getSystemService(Context.TELEPHONY_SERVICE);
            }
        }
        shadowOf(tel).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Dialling is sent while the state is still idle.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        shadowOf(Looper.getMainLooper()).idle();
        // Off hook is the point at which the receiver records the call's start in time.
        shadowOf(tel).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // The receiver reads the wall clock, which Robolectric does not move: the call's length
        // is taken off the start time it recorded.
        PhoneBroadcastReceiver.time -= length.toMillis();
        // Back to idle ends the call. The receiver measures the length from the shifted start
        // time, so the 60-second case is seen as 60000 ms.
        shadowOf(tel).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void callUser() {
        UserInfo user = new UserInfo(12, "李四");
        user.setPhone("13800138301");
        // Calling through CallUtils with a user marks the call as one the app placed; the second
        // test shows that Constant.currCallUserInfo is null once such a call has ended.
        CallUtils.call(RuntimeEnvironment.getApplication(), user, "聊天设置");
    }

    @Test
    public void callOfAMinutePostsCallEnd() {
        callUser();
        call(Duration.ofSeconds(60));
        assertEquals(1, callEnds);
    }

    @Test
    public void shortCallOrCallNotStartedByTheAppPostsNothing() {
        // A 5-second call posts nothing and still clears the call user. The 60-second call that
        // follows, which CallUtils did not start, also posts nothing.
        callUser();
        call(Duration.ofSeconds(5));
        assertEquals(0, callEnds);
        assertNull(Constant.currCallUserInfo);

        call(Duration.ofSeconds(60));
        assertEquals(0, callEnds);
    }
}

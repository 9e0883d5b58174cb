/*
 * Checks how MainActivity reacts when a session ends from outside: an expired sid, a login of the
 * same IM user on another device, and an IM session dropped while the app's own login stays. Each
 * test resets EMServer and starts a new backend. The first two tests expect Main to start an
 * intent addressed to itself. deliverOwnIntent finds that intent and hands it back through
 * newIntent, because Robolectric only queues it. The third test calls ChatClientHelper directly
 * and polls in real time for the re-login to finish.
 */
package com.selbetix.piaou.ui.main;

import android.content.Intent;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.ChatClientHelper;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.account.LoginActivity;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forced logout (expired sid, login on another device) and the IM re-login thread. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityForcedLogoutTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        EMServer.reset();
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Hands Main the intent it started for itself (it is singleTask, so it gets it as a new intent). */
    private static void deliverOwnIntent(ActivityController<MainActivity> main) {
        Intent next;
        // Discards started intents for other activities until it finds one for MainActivity, then
        // delivers that one and settles. If the queue runs out first, it throws, so a test fails
        // when Main never routes to itself.
        while ((next = shadowOf(main.get()).getNextStartedActivity()) != null) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                main.newIntent(next);
                AppTestSupport.settle(5);
                return;
            }
        }
        throw new AssertionError("Main started no intent for itself");
    }

    private static String dialogText() {
        // Casts the latest dialog to PuAlertDialog, so any other dialog type throws
        // ClassCastException. The message is read from the view with id R.id.text.
        PuAlertDialog dialog = (PuAlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void expiredSidLogsOutAndAsksToLogInAgain() throws Exception {
        UserInfo user = AppTestSupport.logIn(backend, "13800139301", true);
        // The session is expired on the server before Main is built, so Main's first requests
        // already carry a dead sid.
        backend.area(UserRoutes.class).expireSession(user.getSid());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The cleared sid is the sign that Main has handled the expiry. The dialog text is checked
        // only after Main's own intent has been delivered.
        AppTestSupport.settleUntil(() -> Utils.isEmpty(UserPreferences.getInstance().getSid()));
        assertTrue(Utils.isEmpty(UserPreferences.getInstance().getSid()));
        deliverOwnIntent(main);

        assertEquals("登录已过期，请重新登录", dialogText());
        ((PuAlertDialog) ShadowDialog.getLatestDialog()).confirm.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginOnAnotherDeviceLogsOut() throws Exception {
        UserInfo user = AppTestSupport.logIn(backend, "13800139302", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the IM client counts as logged in, so that the remote login below has a live
        // session to end.
        AppTestSupport.settleUntil(() -> EMClient.getInstance().isLoggedInBefore());
        AppTestSupport.started(main.get());

        // The IM user name is the prefix shown followed by the app user's id, so the kick targets
        // this user's session.
        EMServer.loginFromAnotherDevice("erv6rf_" + user.getId());
        // EMServer is waited on first and the main looper settled after, before Main's own intent
        // is looked for.
        EMServer.awaitIdle();
        AppTestSupport.settle(3);
        deliverOwnIntent(main);

        assertTrue(Utils.isEmpty(UserPreferences.getInstance().getSid()));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The IM session is lost while the app's login holds: the re-login thread asks pm/usr/easemobInfo and logs in again. */
    @Test
    public void reloginThreadLogsImBackIn() throws Exception {
        UserInfo user = AppTestSupport.logIn(backend, "13800139303", true);
        AppTestSupport.settleUntil(() -> EMClient.getInstance().isLoggedInBefore());
        // Only the IM session is ended; the app's stored sid is left in place, which is the state
        // the re-login path handles.
        EMClient.getInstance().logout(true, null);
        EMServer.awaitIdle();
        assertFalse(EMClient.getInstance().isLoggedInBefore());

        // A true result is expected here. The login itself finishes on another thread, so the test
        // polls the client below instead of settling the main looper.
        assertTrue(ChatClientHelper.checkAndReloginChatServer(BaseApplication.getApplication(), "聊天界面"));
        // Polls every 200 ms for at most 15 s of wall time. If the deadline passes, the loop
        // simply ends and the user-name check below reports the failure.
        long end = System.currentTimeMillis() + 15000;
        while (!EMClient.getInstance().isLoggedInBefore() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertEquals("erv6rf_" + user.getId(), EMClient.getInstance().getCurrentUser());
        assertTrue(backend.requestLog().toString().contains("usr/easemobInfo"));
    }
}

/*
 * Checks the Application Robolectric builds from the manifest: that it is BaseApplication, is the
 * shared instance, is wired into the streaming, cropping and crash-handling libraries, has created
 * its database and starts with nobody logged in. The second test logs in, calls userLogout and
 * checks that the session, the IM login and a badge count are cleared and that exactly one logout
 * event reaches the bus, even when logout is called twice. An anonymous subscriber collects those
 * events; it is registered and unregistered around each test so one test's events never reach
 * another's list.
 */
package com.selbetix.piaou;

import android.app.Application;

import com.bilibili.boxing.BoxingCrop;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.storage.cache.LatestMessageCache;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.utils.BoxingUcrop;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The Application the manifest names, created by the host, and its app-wide logout. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    private BackendServer backend;
    /**
     * One entry per UserLogoutEvent posted while the listener is registered.
     */
    private final List<CommonEvent.UserLogoutEvent> logouts = new ArrayList<>();

    private final Object listener = new Object() {
        @Subscribe
        public void logout(CommonEvent.UserLogoutEvent e) {
            logouts.add(e);
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        BusProvider.register(listener);
    }

    @After
    public void tearDown() {
        BusProvider.unregister(listener);
        backend.stop();
    }

    @Test
    public void hostCreatesTheAppWithEveryLibraryReady() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        assertSame(app, BaseApplication.getInstance());
        assertSame(app, StreamingEnv.getContext());
        assertTrue(BoxingCrop.getInstance().getCrop() instanceof BoxingUcrop);
        assertSame(MyCrashHandler.instance(), Thread.getDefaultUncaughtExceptionHandler());

        assertNotNull(BaseApplication.getDaoSession());
        // The database file exists on disk as soon as the app has been created.
        assertTrue(app.getDatabasePath("piaou_db").exists());
        // A uid of -1 is what the app reports with no user logged in, before login and after
        // logout alike.
        assertEquals(-1, BaseApplication.uid());
        assertFalse(BaseApplication.loginSuccess());
    }

    @Test
    public void userLogoutClearsTheSessionAndTellsTheScreens() throws Exception {
        int uid = AppTestSupport.logIn(backend, "13800138501", true).getId();
        assertEquals(uid, BaseApplication.uid());
        assertTrue(BaseApplication.loginSuccess());
        LatestMessageCache.get(LatestMessageType.NEW_FRIENDS).setCount(2);

        BaseApplication.getInstance().userLogout("其他设备登录");

        assertTrue(android.text.TextUtils.isEmpty(BaseApplication.sid()));
        assertEquals(-1, BaseApplication.uid());
        // The IM logout finishes asynchronously, so the test waits for the IM server to go idle
        // before reading the login flag.
        EMServer.awaitIdle();
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // The count of 2 set before logout is back to 0.
        assertEquals(0, LatestMessageCache.get(LatestMessageType.NEW_FRIENDS).getCount());
        assertEquals(1, logouts.size());
        // A logout given a reason string posts sidExpire false.
        assertFalse(logouts.get(0).sidExpire);

        // A second logout with no session posts nothing, so the count stays at 1.
        BaseApplication.getInstance().userLogout("其他设备登录");
        assertEquals(1, logouts.size());
    }
}

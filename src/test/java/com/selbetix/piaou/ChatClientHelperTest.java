package com.selbetix.piaou;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The IM login the app makes after its own login: only the user the server registered, with its password. */
@RunWith(RobolectricTestRunner.class)
public class ChatClientHelperTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // ChatClientHelper is one for the JVM: a login failure of an earlier test would already
        // have used up its once-per-run relogin, which a fresh run of the app still has
        java.lang.reflect.Field once = ChatClientHelper.class.getDeclaredField("isLoginErrorReconnect");
        once.setAccessible(true);
        once.set(ChatClientHelper.getInstance(), false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheAppFetchesTheRightOne() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138691", true);
        EMServer.awaitIdle();
        assertEquals(ChatTestSupport.easeId(me.getId()), EMClient.getInstance().getCurrentUser());
        EMClient.getInstance().logout(true, null);
        EMServer.awaitIdle();

        ChatClientHelper.getInstance().login("wrong");
        EMServer.awaitIdle();
        assertNull(EMClient.getInstance().getCurrentUser());
        // the app's error path: it asks its server for the IM password (pm/usr/easemobInfo) and logs in again
        for (int i = 0; i < 100 && EMClient.getInstance().getCurrentUser() == null; i++) {
            Thread.sleep(100);
        }
        EMServer.awaitIdle();
        assertEquals(ChatTestSupport.easeId(me.getId()), EMClient.getInstance().getCurrentUser());
        assertTrue(backend.requestLog().toString().contains("usr/easemobInfo"));
    }

    @Test
    public void aUserTheServerNeverRegisteredCannotLogIn() {
        final AtomicInteger error = new AtomicInteger();
        EMClient.getInstance().login("erv6rf_99999", "secret", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                error.set(code);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMServer.awaitIdle();
        assertEquals(EMError.USER_NOT_FOUND, error.get());
        assertNull(EMClient.getInstance().getCurrentUser());
    }
}

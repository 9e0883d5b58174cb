/*
 * Robolectric test of logging out from the settings screen against a new backend. It logs a user
 * in, waits for the chat client to report a login, clicks the fifth settings row, confirms the
 * alert dialog, and waits for the screen to finish. It then checks four things: the stored sid and
 * uid are empty, the chat client is logged out, the old sid is refused by the user info call, and
 * the backend logged a usr/logout request.
 */
package com.selbetix.piaou.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Me › 设置 › 退出 logs out on the server and clears the app's login. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityLogoutTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // The chat server double is reset before each test, so a login left by an earlier test
        // cannot make isLoggedInBefore true here.
        EMServer.reset();
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void exitRowLogsOut() throws Exception {
        UserInfo user = AppTestSupport.logIn(backend, "13800139201", true);
        // Waiting for the chat login means the later false check shows that the logout undid a
        // login that really happened.
        AppTestSupport.settleUntil(() -> EMClient.getInstance().isLoggedInBefore());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView rows = setting.findViewById(R.id.recycler_view);
        // More than four children means the row at position 4 is laid out, so
        // findViewHolderForAdapterPosition can return it.
        AppTestSupport.settleUntil(() -> rows.getChildCount() > 4);
        RecyclerView.ViewHolder exit = rows.findViewHolderForAdapterPosition(4);
        assertEquals("退出登录", ((TextView) exit.itemView.findViewById(R.id.setting_text)).getText().toString());
        exit.itemView.performClick();
        PuAlertDialog dialog = (PuAlertDialog) ShadowDialog.getLatestDialog();
        dialog.confirm.performClick();
        AppTestSupport.settleUntil(setting::isFinishing);

        assertTrue(Utils.isEmpty(UserPreferences.getInstance().getSid()));
        assertTrue(Utils.isEmpty(UserPreferences.getInstance().getUid()));
        // The chat logout may finish on another thread, so the test waits for that server to be
        // idle before reading the login state.
        EMServer.awaitIdle();
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // The old sid must now get code 1 from the server's user info call, which shows the
        // session was ended on the server as well as in the app.
        assertEquals(1, RestClient.userInfoApi().getUserInfo(user.getSid(), "").execute().body().code);
        assertTrue(backend.requestLog().toString().contains("usr/logout"));
    }
}

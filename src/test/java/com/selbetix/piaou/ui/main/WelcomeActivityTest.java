/*
 * Launches WelcomeActivity with a MAIN/LAUNCHER intent and checks where it routes and what it
 * requests. The tests vary the stored login, a configured ad, a server that never answers, an
 * incomplete profile, a profile missing from the local database, and a saved redirection. Each
 * then reads the started activities and, where needed, the backend's request log. Most wait a
 * fixed settle(30); the timeout test instead moves the main looper's clock by exact amounts.
 */
package com.selbetix.piaou.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.account.LoginActivity;
import com.selbetix.piaou.ui.account.PerfectInformationActivity;
import com.selbetix.piaou.ui.crm.TtyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen, from the MAIN/LAUNCHER intent, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Activity launch() {
        // Same action and category as a tap on the launcher icon, with no extras, unlike the push
        // intent built in MainActivityTest.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    @Test
    public void bootsToMainWithoutAd() throws Exception {
        AppTestSupport.logIn(backend, "13800138001", true);
        Activity welcome = launch();
        AppTestSupport.settle(30);

        // Main must be the first started activity and the splash must be finishing. Each log check
        // passes the whole log as its failure message, so a missing request is easy to trace.
        assertEquals(MainActivity.class.getName(), AppTestSupport.started(welcome).get(0));
        assertTrue(welcome.isFinishing());
        String log = backend.requestLog().toString();
        assertTrue(log, log.contains("update/advertisement"));
        assertTrue(log, log.contains("usr/app_open_stats"));
        assertTrue(log, log.contains("util/skin/bottomicons"));
    }

    @Test
    public void showsAdThenMovesOn() throws Exception {
        UserInfo user = AppTestSupport.logIn(backend, "13800138002", true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x60 PNG is encoded in memory and stored on the backend under the user's id. The
        // reference that comes back is then set as the welcome ad, together with its link and the
        // other values shown.
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = backend.storeImage(user.getId(), png.toByteArray());
        backend.setWelcomeAd(image, "https://example.org/ad", "广告", 3000, 1);

        Activity welcome = launch();
        View ad = welcome.findViewById(R.id.ads_layout);
        // While the ad is visible, nothing has been started yet. After settle(40), Main follows,
        // and the ad's link is read back from CommonPreferences, which shows that the ad response
        // was saved.
        AppTestSupport.settleUntil(() -> ad.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(AppTestSupport.started(welcome).isEmpty());

        AppTestSupport.settle(40);
        assertEquals(MainActivity.class.getName(), AppTestSupport.started(welcome).get(0));
        assertEquals("https://example.org/ad", CommonPreferences.getInstance().getAds().data.boot.h5URL);
    }

    /** The 2 s rule: a server that never answers does not hold the user on the splash screen. */
    @Test
    public void silentServerTimesOutToMain() throws Exception {
        int port = backend.port();
        // The backend is stopped and a bare ServerSocket takes over its port. The socket never
        // accepts or answers, so the app's requests hang instead of failing at once.
        backend.stop();
        try (ServerSocket silent = new ServerSocket(port)) {
            Activity welcome = launch();
            // After 1 s of looper time nothing has started; after 2 s more (3 s in all), Main has.
            // The switch to Main therefore happens somewhere between those two points.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(AppTestSupport.started(welcome).isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(MainActivity.class.getName(), AppTestSupport.started(welcome).get(0));
        }
    }

    @Test
    public void incompleteProfileGoesToLoginAndProfile() throws Exception {
        // Logged in with the last argument false, the account whose profile is incomplete.
        AppTestSupport.logIn(backend, "13800138003", false);
        Activity welcome = launch();
        AppTestSupport.settle(30);

        // Both activities are expected, in exactly this order, and nothing else.
        assertEquals(Arrays.asList(PerfectInformationActivity.class.getName(), LoginActivity.class.getName()),
                AppTestSupport.started(welcome));
    }

    /** A stored login without a cached profile: the splash fetches pm/usr/userinfo and keeps it. */
    @Test
    public void fetchesProfileOfStoredLogin() throws Exception {
        BackendServer.Account account = backend.createUser("13800138004", "李四", true);
        // Only uid, sid and phone are saved, with no user in the local database. The real-name
        // check can therefore only pass if the splash fetched the profile and stored it.
        UserPreferences.getInstance().saveUserInfo(account.uid, account.sid, account.phone);
        Activity welcome = launch();
        AppTestSupport.settle(30);

        assertEquals("李四", UserInfoDbService.getCurrentUser().getRealname());
        assertEquals(Arrays.asList(MainActivity.class.getName()), AppTestSupport.started(welcome));
    }

    /** With a 天添益 role and the "tty" redirection, the splash opens the TTY workspace. */
    @Test
    public void ttyRedirectionOpensWorkspace() throws Exception {
        BackendServer.Account account = backend.createUser("13800138005", "张三", true);
        // The role and its URL are set on the backend before the login and the launch.
        backend.setPjtRole(account.uid, "天添益", "https://example.org/pjt");
        AppTestSupport.logIn(backend, account.phone, true);
        // The redirection is saved locally before launch, and the splash must then start
        // TtyActivity alone, not Main.
        CommonPreferences.getInstance().setWelcomeRedirection("tty");
        Activity welcome = launch();
        AppTestSupport.settle(30);

        assertEquals(Arrays.asList(TtyActivity.class.getName()), AppTestSupport.started(welcome));
    }
}

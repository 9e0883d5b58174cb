/*
 * Tests MainActivity as the app's shell: the five-page pager and its tab bar, the floating publish
 * button, a server switch kept at start-up, a push tap routed through the splash screen, and
 * intents delivered to the running activity. setUp starts a new backend and logs a user in, so
 * every test begins with a stored login. Tabs are found by their label text through withText and
 * tapTab, not by id.
 */
package com.selbetix.piaou.ui.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.friend.NewFriendsActivity;
import com.selbetix.piaou.ui.transaction.NewTransactionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell, its tabs, the publish button and the intents it is handed. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn(backend, "13800138010", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals text,
     * or null when none does. contentEquals compares the CharSequence content, so styled text also
     * matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tab is the clickable parent of its label. */
    private static void tapTab(MainActivity main, String title) {
        View label = withText(main.findViewById(R.id.bottom_box), title);
        ((View) label.getParent().getParent()).performClick();
    }

    /** Five tabs; on the home tab the guide's 完成 and the publish button float over the pages, above the tab bar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void fiveTabsAndPublishButton() {
        CommonPreferences.getInstance().saveNeverNewTransactionLimit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(10);
        ViewPager pager = main.findViewById(R.id.mian_view_pager);
        // the shell's own button, not the one inside the home board's page
        ViewGroup shell = (ViewGroup) pager.getParent();
        View fab = shell.getChildAt(shell.getChildCount() - 1);
        assertEquals(R.id.fab_new_transaction, fab.getId());
        assertEquals(5, pager.getAdapter().getCount());

        tapTab(main, "发现");
        assertEquals(MainActivity.TAB_DISCOVERY, pager.getCurrentItem());
        // Discovery hides the button entirely (GONE) and home shows it again, so both directions
        // of the switch are covered.
        assertEquals(View.GONE, fab.getVisibility());

        tapTab(main, "票友");
        assertEquals(MainActivity.TAB_HOME, pager.getCurrentItem());
        assertEquals(View.VISIBLE, fab.getVisibility());
        AppTestSupport.settle(1);
        // At this 360x640 dp size, both the button and the guide's done view must be on screen,
        // and the button's bottom edge must not pass the tab bar's top.
        assertTrue(AppTestSupport.onScreen(fab) && AppTestSupport.onScreen(main.findViewById(R.id.transaction_guide_done)));
        assertTrue(fab.getBottom() <= main.findViewById(R.id.bottom_box).getTop());
        // Called before the click with its result ignored; after the click, exactly one entry,
        // NewTransactionActivity, is expected.
        AppTestSupport.started(main);
        fab.performClick();
        assertEquals(Arrays.asList(NewTransactionActivity.class.getName()), AppTestSupport.started(main));
    }

    /** The server's switch for group QR codes (pm/msg/latest) is kept in the app's settings. */
    @Test
    public void theServersGroupQrSwitchIsKept() {
        // Only the first of the three switches is turned on, and the assertion reads it back as
        // the group QR display flag once Main's start-up requests have settled.
        backend.setSwitches(true, false, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.settle(10);
        assertTrue(CommonPreferences.getInstance().getAppSwitch().isGroupQRcodeDisplay());
    }

    /** A tapped friend-request push goes splash → main → new friends. */
    @Test
    public void pushTapIsRoutedThroughMain() {
        // The push arrives as a launcher intent with the extras msgId and custom_content, a JSON
        // object whose type names a friend request. The splash must carry it on to Main.
        Intent tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("msgId", 7L).putExtra("custom_content", "{\"type\":\"好友请求\"}");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, tap).setup().get();
        Intent toMain = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        // Main is built with the exact intent the splash started, so the extras that intent
        // carries decide the route. The only activity started must be NewFriendsActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertEquals(Arrays.asList(NewFriendsActivity.class.getName()), AppTestSupport.started(main));
    }

    @Test
    public void newIntentsSwitchTabOrLogOut() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.mian_view_pager);

        // Each ActivityLauncher call starts an intent for Main. Because the activity already
        // exists, the test hands that intent back through newIntent, as a singleTask launch would.
        ActivityLauncher.toCollageFragment(main);
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(MainActivity.TAB_COLLEGE, pager.getCurrentItem());

        // The exit intent must bring the pager back to the home tab and end the login, yet leave
        // the tab bar shown.
        ActivityLauncher.toExitApp(main, true, false);
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(MainActivity.TAB_HOME, pager.getCurrentItem());
        assertFalse(BaseApplication.loginSuccess());
        assertTrue(main.findViewById(R.id.bottom_box).isShown());
    }
}

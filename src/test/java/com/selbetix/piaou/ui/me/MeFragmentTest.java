/*
 * Opens MainActivity under Robolectric, switches to the Me tab and checks the list MeFragment
 * shows, both logged out and logged in. openMeTab keeps the ActivityController in a field so a
 * test can pause and resume the same activity later. row scrolls to a position and returns that
 * row's view, forcing a layout when a re-bind has not been laid out yet. opened reduces the next
 * started intent to a simple class name. Tests log in before opening the tab, or after it to check
 * that the header follows the login on resume.
 */
package com.selbetix.piaou.ui.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.widget.dialog.PuShowZcodeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Me tab (MainActivity › 我的 › MeFragment/MeAdapter), logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    private BackendServer backend;
    /**
     * Set by openMeTab; the logged-out test uses it to pause and resume the same activity after
     * logging in.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens MainActivity and taps the bottom tab 我的. */
    private MeFragment openMeTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The tab buttons are the children of the first child of bottom_box, indexed by
        // MainActivity.TAB_ME.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_box)).getChildAt(0);
        tabs.getChildAt(MainActivity.TAB_ME).performClick();
        // The fragment is found by its type among the manager's fragments; if none is a MeFragment
        // the helper fails with an AssertionError rather than returning null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                final MeFragment me = (MeFragment) fragment;
                // Waits until the list has at least one child view, so callers can look rows up
                // right away.
                AppTestSupport.settleUntil(() -> me.recyclerView.getChildCount() > 0);
                return me;
            }
        }
        throw new AssertionError("no MeFragment");
    }

    /** The row at position, scrolled into view. */
    private static View row(MeFragment me, int position) {
        // the list may be re-bound (the login refreshes it): wait until the row is laid out again
        RecyclerView list = me.recyclerView;
        RecyclerView.ViewHolder holder = null;
        // Tries at most 50 rounds; each one scrolls to the position and settles a single round
        // before looking for the holder again.
        for (int i = 0; i < 50 && holder == null; i++) {
            list.scrollToPosition(position);
            AppTestSupport.settle(1);
            // Forces a layout only when the list already has a width, since measuring it at zero
            // size would lay out no rows.
            if (list.findViewHolderForAdapterPosition(position) == null && list.getWidth() > 0) {
                // a re-bind that no frame has laid out yet: lay the list out at its size
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** Simple class name of the next screen opened. */
    private static String opened(MeFragment me) {
        Intent next = nextIntent(me.getActivity());
        // Keeps only the text after the last dot, so a short class name such as
        // .ui.me.EditInfoActivity becomes EditInfoActivity; returns null when nothing was started.
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void loggedInHeaderAndRowsOpenTheirScreens() throws Exception {
        AppTestSupport.logIn(backend, "13800138501", true);
        MeFragment me = openMeTab();
        // Eleven items when logged in: the header at position 0 plus the ten rows checked below.
        assertEquals(11, me.meAdapter.getItemCount());

        View header = row(me, 0);
        assertEquals("张三", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.to_login_box).getVisibility());
        assertTrue(((TextView) header.findViewById(R.id.to_bind_wechat)).getText().toString().contains("去绑定"));
        header.findViewById(R.id.avatar).performClick();
        assertEquals("EditInfoActivity", opened(me));
        header.findViewById(R.id.qcode_icon).performClick();
        // The QR-code icon opens a dialog rather than a screen, so it is checked through
        // ShadowDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PuShowZcodeDialog);

        // Expected screens for rows 1 to 10 in order; two neighbouring rows lead to the same
        // MyTransactionActivity.
        String[] screens = {"UserDetailActivity", "MyCollectionActivity", "MyTransactionActivity",
                "MyTransactionActivity", "EventListActivity", "CourseListActivity", "AnnualCardActivity",
                "PurseActivity", "InvitationSummaryActivity", "SettingActivity"};
        // Position p maps to screens[p - 1] because position 0 is the header; for example,
        // position 3 expects screens[2], MyTransactionActivity.
        for (int position = 1; position <= screens.length; position++) {
            row(me, position).performClick();
            // The message names the row, so a failure shows which position opened the wrong
            // screen.
            assertEquals("row " + position, screens[position - 1], opened(me));
        }
    }

    @Test
    public void loggedOutRowsAskToLogInAndHeaderFollowsLogin() throws Exception {
        MeFragment me = openMeTab();
        View header = row(me, 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.to_login_box).getVisibility());
        // Logged out, the header shows the login box and hides the QR-code icon.
        assertEquals(View.GONE, header.findViewById(R.id.qcode_icon).getVisibility());
        header.findViewById(R.id.to_login).performClick();
        assertEquals("LoginActivity", opened(me));
        // Row 10, the last row and the settings row when logged in, also sends a logged-out user
        // to the login screen.
        row(me, 10).performClick();
        assertEquals("LoginActivity", opened(me));

        // back from the login screen, logged in
        AppTestSupport.logIn(backend, "13800138502", true);
        // The header is checked after a pause and a resume of the same activity, as when coming
        // back from the login screen.
        controller.pause().resume();
        AppTestSupport.settle(5);
        // The header view is fetched again because the list is re-bound, and the earlier view may
        // no longer be the one shown.
        header = row(me, 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.name_box).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.qcode_icon).getVisibility());
    }

    /** A 天添益 role (pm/usr/multisysroles, stored at login) adds the PJT row. */
    @Test
    public void pjtRoleAddsLastRow() throws Exception {
        BackendServer.Account account = backend.createUser("13800138503", "张三", true);
        // Must come before logIn, since the role is stored at login; setting it afterwards would
        // leave the list at eleven items.
        backend.setPjtRole(account.uid, "天添益", "https://example.org/pjt");
        UserInfo user = AppTestSupport.logIn(backend, account.phone, true);

        MeFragment me = openMeTab();
        // Twelve items: the eleven a logged-in user sees plus the role row at the end, at position
        // 11.
        assertEquals(12, me.meAdapter.getItemCount());
        View pjt = row(me, 11);
        assertEquals("天添益", ((TextView) pjt.findViewById(R.id.setting_text)).getText().toString());
        pjt.performClick();
        Intent tty = nextIntent(me.getActivity());
        assertTrue(tty.getComponent().getClassName().endsWith(".TtyActivity"));
        // The row's URL gets the session id appended as a sid query parameter; startsWith leaves
        // room for any further parameters.
        assertTrue(tty.getStringExtra("EXTRA_URL").startsWith("https://example.org/pjt?sid=" + user.getSid()));
    }
}

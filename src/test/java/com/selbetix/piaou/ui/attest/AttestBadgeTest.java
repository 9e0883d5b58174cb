/*
 * Verifies the attestation badge across two screens. A review is recorded for the logged-in user
 * on the backend, then MainActivity is started, and its 我的 tab badge must read 1 while
 * LatestMessageType.ATTEST counts one. Next, EditInfoActivity's attestation row is clicked. After
 * that, the local count and the backend's push count for the user are both zero, and once Main is
 * paused and resumed its badge is hidden. A fresh backend per test keeps counts from carrying over
 * between runs.
 */
package com.selbetix.piaou.ui.attest;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.me.EditInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import backend.ProfileRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The attestation badge: a reviewed attestation is pushed as "认证"; Main shows it on the 我的 tab until the
 * attestation screen is opened (pm/msg/resetpush). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttestBadgeTest {

    private BackendServer backend;
    /**
     * User id from the login, needed by the backend's review and push queries.
     */
    private int uid;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        uid = AppTestSupport.logIn(backend, "13800139081", true).getId();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aReviewedAttestationShowsOnTheMeTabUntilTheAttestationScreenIsOpened() {
        // The review is recorded before Main is built, so it already exists when Main's setup
        // runs.
        backend.area(ProfileRoutes.class).reviewAttest(uid, 2, true, "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The first child of bottom_box holds one view per tab, and TAB_ME picks the 我的 tab's view
        // from it.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_box)).getChildAt(0);
        TextView badge = tabs.getChildAt(MainActivity.TAB_ME).findViewById(R.id.badge);
        AppTestSupport.settleUntil(() -> badge.isShown());
        assertEquals("1", badge.getText().toString());
        assertEquals(1, LatestMessageType.ATTEST.count());

        // 我的 › 个人资料 › 身份认证: the launcher of the attestation screen clears the badge
        EditInfoActivity info = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        RecyclerView rows = info.findViewById(R.id.recycler_view);
        AppTestSupport.settleUntil(() -> rows.getAdapter() != null);
        // Row 6 is scrolled to and settled first, since findViewHolderForAdapterPosition returns
        // null for a row that isn't laid out.
        rows.scrollToPosition(6);
        AppTestSupport.settle(2);
        rows.findViewHolderForAdapterPosition(6).itemView.performClick();
        // Robolectric only records the started activity, so the clearing checked below has to come
        // from EditInfoActivity's click and not from the attestation screen itself.
        assertEquals(AttestIdentifyActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.settle(5);
        assertEquals(0, LatestMessageType.ATTEST.count());
        assertEquals(0, backend.area(ProfileRoutes.class).attestPushes(uid));

        // The pause and resume cycle gives Main the chance to redraw the badge from the now-zero
        // count.
        controller.pause().resume();
        assertFalse(badge.isShown());
    }
}

package com.selbetix.piaou.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.attest.AttestIdentifyActivity;
import com.selbetix.piaou.widget.dialog.PuCommonModifyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.ProfileRoutes;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** O1 editing the profile (我的 › 头像 › EditInfoActivity → pm/usr/verify/get4_0, pm/usr/alteraccount). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditInfoActivityTest {

    private BackendServer backend;
    private int uid;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        uid = AppTestSupport.logIn(backend, "13800139071", true).getId();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static View row(EditInfoActivity activity, int position) {
        activity.recyclerView.scrollToPosition(position);
        AppTestSupport.settle(2);
        RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private static String right(View row) {
        return ((TextView) row.findViewById(R.id.setting_right_text)).getText().toString();
    }

    @Test
    public void theRealNameIsChangedAndAttestationStatesShow() {
        backend.area(ProfileRoutes.class).reviewAttest(uid, 2, true, "");
        EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        AppTestSupport.settleUntil(() -> activity.infoAdapter != null);
        assertEquals(13, activity.infoAdapter.getItemCount());
        assertEquals("张三", right(row(activity, 2)));
        // identity passed: the badge instead of "not attested"
        assertEquals(View.VISIBLE, row(activity, 6).findViewById(R.id.attest_icon).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 7).findViewById(R.id.setting_attest_text).getVisibility());

        row(activity, 2).performClick();
        PuCommonModifyDialog dialog = (PuCommonModifyDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEdit().setText("A");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(activity.getString(R.string.please_enter_a_valid_name2), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        AppTestSupport.settle(1);
        dialog.getInputEdit().setText("王五");
        dialog.findViewById(R.id.confirm).performClick();
        AppTestSupport.settleUntil(() -> "王五".equals(right(row(activity, 2))));
        assertEquals("王五", right(row(activity, 2)));
        assertEquals("王五", backend.userJson(uid).get("real_name"));

        row(activity, 6).performClick();
        assertEquals(AttestIdentifyActivity.class.getName(), nextStarted(activity));
    }
}

/*
 * Robolectric tests of the settings list with native graphics, each run after logging a new user
 * in against a new backend. Two helpers get a row's item view by adapter position and read a text
 * view inside it. One test checks that all five rows have text and height, and what clicking each
 * row opens. The other writes a 3 MB file to the cache folder and checks the size shown on row 2.
 * It then clears the cache through the dialog and checks the row again and the empty-cache toast.
 */
package com.selbetix.piaou.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings rows and clearing the cache (Me › 设置 › SettingActivity/SettingAdapter). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn(backend, "13800139001", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * This works only for positions whose holder is bound; a position that is not laid out gives
     * null here.
     */
    static View row(SettingActivity activity, int position) {
        RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowAndOpenTheirScreens() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppTestSupport.settle(3);
        assertEquals(5, activity.recyclerView.getChildCount());
        String[] titles = new String[5];
        for (int i = 0; i < 5; i++) {
            titles[i] = text(row(activity, i), R.id.setting_text);
            // A height above zero shows that each row was laid out and not just bound with text.
            assertTrue("row " + i, titles[i].length() > 0 && row(activity, i).getHeight() > 0);
        }
        // no purse yet: the pay password row only says so
        row(activity, 0).performClick();
        assertEquals("还未设置支付密码", ShadowToast.getTextOfLatestToast());
        // Row 1 opens feedback, row 3 opens about, and row 4 only shows the confirm dialog; row 2
        // is left to the cache test.
        row(activity, 1).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted(activity));
        row(activity, 3).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted(activity));
        row(activity, 4).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PuAlertDialog);
    }

    @Test
    public void clearingTheCacheDropsTheSizeShown() throws Exception {
        File cached = new File(FileService.CACHE_DIR, "big.jpeg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 1024 * 1024 = 3,145,728 zero bytes, so the size shown is exactly 3MB.
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppTestSupport.settle(3);
        assertEquals("3MB", text(row(activity, 2), R.id.setting_right_text));

        row(activity, 2).performClick();
        PuAlertDialog dialog = (PuAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        // Deletion finishes after the click returns, so the test polls until the file is gone
        // before reading the refreshed size.
        AppTestSupport.settleUntil(() -> !cached.exists());
        assertEquals("0MB", text(row(activity, 2), R.id.setting_right_text));

        // nothing left: a toast instead of the dialog
        row(activity, 2).performClick();
        assertEquals(activity.getString(R.string.no_cached_data), ShadowToast.getTextOfLatestToast());
    }
}

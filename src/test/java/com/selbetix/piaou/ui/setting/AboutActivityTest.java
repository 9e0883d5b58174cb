/*
 * Tests the About screen's rows and the version update path, from the latest-version check to a
 * download and an install intent. row finds a settings row by its view type, which is its position
 * plus one, among the RecyclerView's laid-out children, and right reads that row's right-hand
 * text. The first test registers a newer version on the backend, follows the row click through the
 * update dialog to VersionUpdateService, completes the DownloadManager request by hand and checks
 * the install intent. The second covers the up-to-date case and the intents the other rows start.
 */
package com.selbetix.piaou.ui.setting;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.service.VersionUpdateService;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.widget.dialog.PuVersionUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About and version update (设置 › 关于 › AboutActivity → pm/update/latestversions → VersionUpdateService). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn(backend, "13800139031", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static View row(AboutActivity activity, int position) {
        RecyclerView list = activity.refreshList.getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            RecyclerView.ViewHolder holder = list.getChildViewHolder(child);
            // Rows are matched by view type, not child index, with type equal to position plus
            // one, so row 1 has view type 2; only rows currently attached as children can be
            // found.
            if (holder.getItemViewType() == position + 1) {
                return child;
            }
        }
        throw new AssertionError("no row " + position);
    }

    private static String right(View row) {
        return ((TextView) row.findViewById(R.id.setting_right_text)).getText().toString();
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Registers a newer version with its change notes and APK URL, which the dialog text and
        // the download request are checked against later.
        backend.addAppVersion("piaoyou_9.9.0", "修复若干问题", false, "http://127.0.0.1/piaou-9.9.0.apk");
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the screen is built, so the flow does not depend
        // on a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version check is asynchronous; settleUntil waits until row 1 reports a new version.
        AppTestSupport.settleUntil(() -> right(row(activity, 1)).equals("发现新版本"));
        assertEquals("发现新版本", right(row(activity, 1)));

        row(activity, 1).performClick();
        PuVersionUpdateDialog dialog = (PuVersionUpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        // Confirming the dialog only records the started service; Robolectric does not run it, so
        // the test builds the service itself next.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), service.getComponent().getClassName());

        // the service downloads through DownloadManager ...
        VersionUpdateService updater = Robolectric.buildService(VersionUpdateService.class, service).create().startCommand(0, 1).get();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        // downloadId is private, so reflection reads the id the service stored in order to look up
        // its request in the shadow DownloadManager.
        java.lang.reflect.Field downloadId = VersionUpdateService.class.getDeclaredField("downloadId");
        downloadId.setAccessible(true);
        DownloadManager.Request request = shadowDownloads.getRequest(downloadId.getLong(updater));
        assertEquals(Uri.parse("http://127.0.0.1/piaou-9.9.0.apk"), shadowOf(request).getUri());
        // The shadow writes no file, so the test creates the parent directories and writes two
        // bytes at the request's destination itself.
        File apk = new File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K'});
        }
        // The request is marked successful before the completion broadcast is sent.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Robolectric keeps public directories apart from its external storage root; on a device
        // Download lies under it (file_paths.xml's external-path)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
        // ... and, once it is done, hands the file to the installer through InstallApkFileProvider
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Settling lets the completion broadcast be handled and the installer activity be started.
        AppTestSupport.settle(3);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI uses the app's file provider authority rather than a file path.
        assertEquals("com.selbetix.piaou.InstallApkFileProvider", install.getData().getAuthority());
        // The destination file name is checked against the registered version 9.9.0.
        assertTrue(apk.getName().equals("piaou9.9.0.apk"));
    }

    @Test
    public void otherRowsAndNoNewVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // With no version registered, the check reports the app as up to date.
        AppTestSupport.settle(5);
        assertEquals("已是最新版本", right(row(activity, 1)));
        row(activity, 1).performClick();
        // Clicking row 1 while up to date opens no update dialog.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof PuVersionUpdateDialog));

        row(activity, 0).performClick();
        // Row 0 opens the store page for the app's own package.
        assertEquals("market://details?id=com.selbetix.piaou", nextIntent(activity).getDataString());
        row(activity, 2).performClick();
        assertTrue(nextIntent(activity).getDataString().endsWith("piaoyou/mobile/h5/agreement.html"));
        row(activity, 3).performClick();
        Intent dial = nextIntent(activity);
        // Row 3 starts a dial intent; only the tel: scheme is checked, not the number.
        assertTrue(dial.getDataString().startsWith("tel:"));
    }
}

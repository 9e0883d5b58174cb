package com.selbetix.piaou.service;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.event.CommonEvent;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * R8 (version update) and R10 (the install provider): the service downloads the APK with
 * DownloadManager, reports progress, and installs it through InstallApkFileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateServiceTest {

    private final List<String> progress = Collections.synchronizedList(new ArrayList<String>());

    private final Object listener = new Object() {
        @Subscribe
        public void update(CommonEvent.VersionUpdateEvent e) {
            progress.add(e.status + ":" + e.progress);
        }
    };

    @Before
    public void setUp() {
        BusProvider.register(listener);
    }

    @After
    public void tearDown() {
        BusProvider.unregister(listener);
    }

    /** How PuVersionUpdateDialog starts it: VersionUpdateService.start's intent. */
    private static ServiceController<VersionUpdateService> start(Uri uri, String version) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VersionUpdateService.class);
        intent.putExtra(VersionUpdateService.EXT_DOWNLOAD_URI, uri);
        intent.putExtra(VersionUpdateService.EXT_VERSION_NAME, version);
        return Robolectric.buildService(VersionUpdateService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void downloadsReportsProgressAndInstalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, the public Download folder lies inside the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        Uri apk = Uri.parse("http://127.0.0.1/download/piaou.apk");
        VersionUpdateService service = start(apk, "2.0").get();

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        DownloadManager.Request request = shadowDm.getRequest(service.downloadId);
        assertEquals(apk, shadowOf(request).getUri());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("piaou2.0.apk"));

        byte[] bytes = "apk bytes".getBytes("UTF-8");
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // Robolectric's download cursor answers getInt for the status column only, so the
        // progress the service reads here is always 0: one event is all it posts.
        long end = System.currentTimeMillis() + 5000;
        while (progress.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("[0:0]", progress.toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("com.selbetix.piaou.InstallApkFileProvider", uri.getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(bytes.length, size(app, uri));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutVersionNameNothingIsDownloaded() {
        VersionUpdateService service = start(Uri.parse("http://127.0.0.1/a.apk"), "").get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, service.downloadId);
    }

    /** R10: the share/camera provider hands out the app's cache files under its own authority. */
    @Test
    public void customerProviderServesCacheFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "share.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        Uri uri = android.support.v4.content.FileProvider.getUriForFile(app,
                "com.selbetix.piaou.CustomerFileProvider", file);
        assertEquals("content", uri.getScheme());
        assertEquals(3, size(app, uri));
    }

    /** What the provider reports for the file behind a URI (opening its descriptor needs java.io opened to reflection). */
    private static long size(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}

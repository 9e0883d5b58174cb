/*
 * Checks, under Robolectric, that the update service stops itself before any download when started
 * without a version name, and that the app's FileProvider authority serves cache files as content
 * URIs with their size. Each test registers an anonymous bus subscriber in setUp and removes it in
 * tearDown, so version-update events posted meanwhile are collected as "status:progress" strings
 * in a shared list. The start helper builds the intent with the download URI and version name
 * extras and drives the service through create and one start command. The size helper reads a
 * URI's metadata through the content resolver.
 */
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
 * The version update and the install provider: the service downloads the APK with
 * DownloadManager, reports progress, and installs it through InstallApkFileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateServiceTest {

    /**
     * Wrapped with Collections.synchronizedList so appends stay consistent whichever thread posts
     * to the bus.
     */
    private final List<String> progress = Collections.synchronizedList(new ArrayList<String>());

    private final Object listener = new Object() {
        @Subscribe
        public void update(CommonEvent.VersionUpdateEvent e) {
            progress.add(e.status + ":" + e.progress);
        }
    };

    @Before
    public void setUp() {
        // Registered before each test so that events posted while the service starts are already
        // captured.
        BusProvider.register(listener);
    }

    @After
    public void tearDown() {
        // Unregistered after each test so a listener from an earlier test instance does not stay
        // on the shared bus and keep collecting events.
        BusProvider.unregister(listener);
    }

    /** How PuVersionUpdateDialog starts it: VersionUpdateService.start's intent. */
    private static ServiceController<VersionUpdateService> start(Uri uri, String version) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VersionUpdateService.class);
        intent.putExtra(VersionUpdateService.EXT_DOWNLOAD_URI, uri);
        intent.putExtra(VersionUpdateService.EXT_VERSION_NAME, version);
        // create() runs onCreate, then startCommand(0, 1) calls onStartCommand with no flags and
        // start id 1, so any stopSelf made inside it has run by the time this returns.
        return Robolectric.buildService(VersionUpdateService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void withoutVersionNameNothingIsDownloaded() {
        // The version name is empty, and the URI points at the loopback address.
        VersionUpdateService service = start(Uri.parse("http://127.0.0.1/a.apk"), "").get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // downloadId keeps its default of 0 because nothing was enqueued.
        assertEquals(0, service.downloadId);
    }

    /** The share/camera provider hands out the app's cache files under its own authority. */
    @Test
    public void customerProviderServesCacheFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths, so this also checks that the cache dir is covered.
        File file = new File(app.getCacheDir(), "share.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        Uri uri = android.support.v4.content.FileProvider.getUriForFile(app,
                "com.selbetix.piaou.CustomerFileProvider", file);
        assertEquals("content", uri.getScheme());
        // The three bytes written above must come back as a size of 3.
        assertEquals(3, size(app, uri));
    }

    /** What the provider reports for the file behind a URI (opening its descriptor needs java.io opened to reflection). */
    private static long size(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // Asserting a first row turns an empty cursor into a test failure rather than an index
            // error.
            assertTrue(cursor.moveToFirst());
            return cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}

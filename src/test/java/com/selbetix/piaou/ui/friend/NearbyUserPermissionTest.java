/*
 * Drives the location permission flow of the nearby-users screen through its three outcomes. The
 * setup starts a local backend and logs in a user for every test, and the teardown stops the
 * backend. Each test opens a new activity and answers the pending permission request through a
 * helper, which returns the permissions that were asked for, or null when no request was made. A
 * grant has to produce the device's longitude. A denial has to show the failure tip. With the
 * rationale flag set, an explanation dialog appears first: confirming it requests the permission,
 * and cancelling it counts as a denial.
 */
package com.selbetix.piaou.ui.friend;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.PermissionTestSupport.answer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PermissionsDispatcher flow for location (granted, denied, rationale) on the nearby users page. */
@RunWith(RobolectricTestRunner.class)
public class NearbyUserPermissionTest {

    /**
     * The exact permission array the screen is expected to request.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn(backend, "13800138721", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static NearbyUserActivity open() {
        NearbyUserActivity nearby = Robolectric.buildActivity(NearbyUserActivity.class).setup().get();
        // Lets the activity issue its permission request before a test answers it.
        AppTestSupport.settle(2);
        return nearby;
    }

    private static String tip(NearbyUserActivity nearby) {
        return nearby.getLocationTip.getText().toString();
    }

    @Test
    public void grantedLocatesTheDevice() {
        Context app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.47);
        here.setLatitude(31.23);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        NearbyUserActivity nearby = open();
        assertArrayEquals(LOCATION, answer(nearby, PackageManager.PERMISSION_GRANTED));
        // The location arrives after the grant, so the test waits until the longitude is no longer
        // zero.
        AppTestSupport.settleUntil(() -> nearby.longitude != 0);
        assertEquals(121.47, nearby.longitude, 1e-6);
    }

    @Test
    public void deniedSaysSoAndRationaleAsksFirst() {
        NearbyUserActivity nearby = open();
        assertArrayEquals(LOCATION, answer(nearby, PackageManager.PERMISSION_DENIED));
        assertEquals("无法获取定位", tip(nearby));

        // From here on, the activities opened in this test are told to show a rationale, so they
        // show the dialog before asking.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        NearbyUserActivity explained = open();
        // A null answer means no system request was pending, because the dialog comes first.
        assertNull(answer(explained, PackageManager.PERMISSION_DENIED));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("告诉票友你的位置信息，带您认识附近优质票友", ((android.widget.TextView) dialog.findViewById(R.id.text)).getText().toString());
        // 同意请求 asks the host; 拒绝 counts as denied
        dialog.findViewById(R.id.confirm).performClick();
        // Confirming the dialog issues the system request, which this test then denies.
        assertArrayEquals(LOCATION, answer(explained, PackageManager.PERMISSION_DENIED));
        NearbyUserActivity refused = open();
        // A new activity is opened so that its dialog can be cancelled instead. The same denial
        // tip is expected.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals("无法获取定位", tip(refused));
    }
}

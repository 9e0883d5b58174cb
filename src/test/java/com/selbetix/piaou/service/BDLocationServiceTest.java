/*
 * Feeds a GPS fix into Robolectric's LocationManager and checks that BDLocationService reports it
 * on the bus and that a request to the backend's usr/alteraccount follows for the freshly
 * logged-in user. Each test registers a bus listener and first clears the location held by the
 * service's shared instance, which would otherwise carry over from one test to the next.
 */
package com.selbetix.piaou.service;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BDLocationService turns the Baidu client's fix (the location stand-in) into the user's city. */
@RunWith(RobolectricTestRunner.class)
public class BDLocationServiceTest {

    private BackendServer backend;
    /**
     * Each LocationChangeEvent becomes "isSuccess longitude latitude", so in the expected string
     * the longitude comes before the latitude.
     */
    private final List<String> events = new ArrayList<>();

    private final Object listener = new Object() {
        @Subscribe
        public void location(CommonEvent.LocationChangeEvent e) {
            events.add(e.isSuccess + " " + e.longitude + " " + e.latitude);
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        BusProvider.register(listener);
        BDLocationService.getInstance().clearLocation();
    }

    @After
    public void tearDown() {
        BusProvider.unregister(listener);
        backend.stop();
    }

    @Test
    public void firstFixIsReportedAndSentForAUserWithoutCity() throws Exception {
        AppTestSupport.logIn(backend, "13800138801", true);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric reports permissions as denied until they are granted, so both location
        // permissions are granted before the refresh is asked for.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);

        BDLocationService.getInstance().refreshLocation(app);
        // The bus event and the backend request arrive on their own schedule; settleUntil keeps
        // the app running until both have been seen.
        AppTestSupport.settleUntil(() -> !events.isEmpty() && backend.requestLog().toString().contains("usr/alteraccount"));

        // Robolectric's Geocoder knows no address here, so the fix carries coordinates only.
        assertEquals("[true 118.79 32.06]", events.toString());
        assertTrue(backend.requestLog().toString().contains("usr/alteraccount"));
    }
}

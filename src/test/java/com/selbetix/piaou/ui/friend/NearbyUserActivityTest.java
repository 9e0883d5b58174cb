/*
 * Checks the nearby-users list against a local backend, which is started before each test and
 * stopped after it. Three users get server-side positions, and location permission plus a last
 * known GPS fix are set on the shadow location service. The screen is opened from the search popup
 * and switched to people. The test checks that only the two users close to the device are listed,
 * nearest first, and that the screen read its longitude from the device fix.
 */
package com.selbetix.piaou.ui.friend;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import backend.FriendRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Nearby users (消息 › + › 附近票友 › NearbyUserActivity): the device's location, pm/lbs/aroundv2. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyUserActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsUsersNearTheDeviceNearestFirst() throws Exception {
        BackendServer.Account near = backend.createUser("13800138651", "李四", true);
        BackendServer.Account nearer = backend.createUser("13800138652", "王五", true);
        BackendServer.Account far = backend.createUser("13800138653", "赵六", true);
        AppTestSupport.logIn(backend, "13800138654", true);
        FriendRoutes friends = backend.area(FriendRoutes.class);
        // The coordinate pairs are longitude first, then latitude, matching the device fix set
        // below.
        friends.setPosition(near.uid, 121.48, 31.25);
        friends.setPosition(nearer.uid, 121.475, 31.235);
        // This user is several degrees away from the device, unlike the other two, which are
        // within a few hundredths of a degree. That is why the list settles at two rows.
        friends.setPosition(far.uid, 116.40, 39.90);

        Context app = RuntimeEnvironment.getApplication();
        // Permission is granted before the activity opens, so its location request goes ahead
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.47);
        here.setLatitude(31.23);
        here.setTime(System.currentTimeMillis());
        // The fix must be in place before the activity is built, because the screen reads the last
        // known location when it opens.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Intent intent = SearchOptionActivityTest.popupEntry(R.id.ll_near_friend);
        assertEquals(NearbyUserActivity.class.getName(), intent.getComponent().getClassName());
        NearbyUserActivity nearby = Robolectric.buildActivity(NearbyUserActivity.class, intent).setup().get();
        // Leaves the company listing so that the rows below are users.
        nearby.showCompanyData.setChecked(false);   // people, not companies
        final RecyclerView list = nearby.refreshList.getRecyclerView();
        AppTestSupport.settleUntil(() -> ChatTestSupport.column(list, R.id.near_friend_item_name).size() == 2);

        // The offset of 王五 from (121.47, 31.23) is 0.005 in each axis, and 李四's offset is 0.01 and
        // 0.02. So 王五 comes first.
        assertEquals("[王五, 李四]", ChatTestSupport.column(list, R.id.near_friend_item_name).toString());
        assertEquals(121.47, nearby.longitude, 1e-6);
    }
}

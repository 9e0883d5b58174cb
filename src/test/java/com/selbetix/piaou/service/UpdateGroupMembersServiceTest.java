/*
 * Runs UpdateGroupMembersService against the in-process IM server and the HTTP backend. A group
 * owned by the logged-in user is created with two other members, and the service is started for it
 * with a full fetch. The test then waits for the bus to report the sync as done. Finally it checks
 * the member count in the local database, the two members' names fetched through the backend's
 * batch user-info endpoint, and that the service stopped itself.
 */
package com.selbetix.piaou.service;

import android.content.Intent;

import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.storage.db.GroupMemberDbService;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group members service reads an IM group's members into the local store and fetches the unknown users. */
@RunWith(RobolectricTestRunner.class)
public class UpdateGroupMembersServiceTest {

    private BackendServer backend;
    /**
     * Synchronized so that events posted from another thread can be added while the test polls the
     * list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final Object listener = new Object() {
        @Subscribe
        public void sync(CommonEvent.SyncGroupMembersEvent e) {
            events.add("sync " + e.status);
        }

        @Subscribe
        public void info(CommonEvent.RefreshGroupInfoEvent e) {
            events.add("info " + e.group.getGroupName());
        }
    };

    @Before
    public void setUp() throws Exception {
        // A fresh IM server: no session left over from an earlier test in this JVM.
        EMServer.reset();
        backend = AppTestSupport.startBackend();
        BusProvider.register(listener);
    }

    @After
    public void tearDown() {
        BusProvider.unregister(listener);
        backend.stop();
    }

    @Test
    public void fullSyncStoresMembersAndFetchesTheirProfiles() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138401", true);
        // Waits for the IM login started by logIn so that the owner is signed in before the group
        // is created.
        EMServer.awaitIdle();
        // These members exist only on the backend; their names can reach the local store only
        // through the service's batch fetch, which the request log confirms.
        int b = backend.createUser("13800138402", "李四", true).uid;
        int c = backend.createUser("13800138403", "王五", true).uid;
        // IM user names are "erv6rf_" followed by the backend uid, the same form the other members
        // are given here.
        String groupId = EMServer.createGroup("erv6rf_" + me.getId(), "票友群", "",
                Arrays.asList("erv6rf_" + b, "erv6rf_" + c), 200, false);

        // As GroupMembersActivity starts it: the whole member list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateGroupMembersService.class);
        intent.putExtra(UpdateGroupMembersService.EXT_GROUP_ID, groupId);
        intent.putExtra(UpdateGroupMembersService.EXT_IS_GET_FULL, true);
        UpdateGroupMembersService service = Robolectric.buildService(UpdateGroupMembersService.class, intent)
                .create().startCommand(0, 1).get();
        // "sync 1" is the last event posted, so once it is seen the info event and "sync 0" have
        // already arrived.
        AppTestSupport.settleUntil(() -> events.contains("sync 1"));

        assertEquals("[info 票友群, sync 0, sync 1]", events.toString());
        // The count is 2, the two members passed to createGroup.
        assertEquals(2, GroupMemberDbService.getGroupMemberCount(groupId));
        assertEquals("李四", UserInfoDbService.getUserInfo(b).getRealname());
        assertEquals("王五", UserInfoDbService.getUserInfo(c).getRealname());
        assertTrue(backend.requestLog().toString().contains("usr/userinfo/batch"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}

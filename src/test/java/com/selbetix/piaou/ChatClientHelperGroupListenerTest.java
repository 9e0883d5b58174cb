/*
 * Exercises the group listener inside ChatClientHelper by acting out group events for real
 * accounts on the local backend and IM server, then checking what the listener stored and which
 * bus events it posted. In the first test a second user applies to join the owner's group while
 * the owner is logged out; switchTo then signs the owner back in so the pending request arrives.
 * The second test destroys a group the user belongs to. Each event is recorded as a short string
 * in a synchronized list.
 */
package com.selbetix.piaou;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.bean.ApplyGroupMessage;
import com.selbetix.piaou.bean.ExtField;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.storage.db.ApplyGroupMessageDbService;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ChatClientHelper's group listener, fed by the IM stand-in as the SDK would. */
@RunWith(RobolectricTestRunner.class)
public class ChatClientHelperGroupListenerTest {

    private BackendServer backend;
    /**
     * Entries read "apply <groupId>" or "refresh", in the order they were posted.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final Object listener = new Object() {
        @Subscribe
        public void apply(CommonEvent.ApplyJoinGroupEvent e) {
            events.add("apply " + e.groupId);
        }

        @Subscribe
        public void refresh(CommonEvent.RefreshConversationEvent e) {
            events.add("refresh");
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        BusProvider.register(listener);
    }

    @After
    public void tearDown() {
        BusProvider.unregister(listener);
        backend.stop();
    }

    /** Ends this device's IM session and signs the given user in again, as the app does after a restart. */
    private void switchTo(UserInfo user) {
        // Logging out and waiting for idle first makes the following login a new session, which is
        // when events queued while the user was away arrive.
        ChatClientHelper.getInstance().logout();
        EMServer.awaitIdle();
        // Stores the user's id, a fresh session from the backend and the phone as the saved login
        // before the IM login.
        UserPreferences.getInstance().saveUserInfo(user.getId(), backend.login(user.getId()), user.getPhone());
        ChatClientHelper.getInstance().login(backend.easemobPassword(user.getId()));
        EMServer.awaitIdle();
        // Lets the work the listener posts run before the assertions.
        AppTestSupport.settle(2);
    }

    @Test
    public void joinRequestIsStoredAndBadgedForTheOwner() throws Exception {
        UserInfo owner = AppTestSupport.logIn(backend, "13800138701", true);
        EMServer.awaitIdle();
        String groupId = EMServer.createGroup("erv6rf_" + owner.getId(), "票友群", "", null, 200, true);
        // Creating the conversation locally gives the listener a conversation whose ext field can
        // hold the request count.
        EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat, true);

        // The owner leaves and a second user signs in and applies, so the request waits for the
        // owner's next session.
        ChatClientHelper.getInstance().logout();
        EMServer.awaitIdle();
        AppTestSupport.logIn(backend, "13800138702", true);
        EMServer.awaitIdle();
        EMClient.getInstance().groupManager().asyncApplyJoinToGroup(groupId, "我想加入", null);
        EMServer.awaitIdle();

        switchTo(owner);

        // The request is stored in the database with the applicant's reason.
        List<ApplyGroupMessage> requests = ApplyGroupMessageDbService.getApplyGroupMessages(groupId, 1);
        assertEquals(1, requests.size());
        assertEquals("我想加入", requests.get(0).getReason());
        // The count is kept in the database and on the conversation's ext field, both at 1.
        assertEquals(1, ApplyGroupMessageDbService.getApplyJoinGroupCount(groupId));
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
        assertEquals(1, ExtField.buildExtField(conversation).getApplyJoinGroupCount());
        assertTrue(events.toString(), events.contains("apply " + groupId));
    }

    @Test
    public void destroyedGroupLosesItsConversation() throws Exception {
        UserInfo owner = AppTestSupport.logIn(backend, "13800138703", true);
        int member = backend.createUser("13800138704", "李四", true).uid;
        EMServer.awaitIdle();
        // Here the other account owns the group and the logged-in user is a member.
        String groupId = EMServer.createGroup("erv6rf_" + member, "票友群", "",
                Collections.singletonList("erv6rf_" + owner.getId()), 200, false);
        EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat, true);

        EMServer.destroyGroup(groupId);
        EMServer.awaitIdle();
        AppTestSupport.settle(2);

        // Destroying the group removes the local conversation and posts a single refresh event,
        // with no apply event.
        assertNull(EMClient.getInstance().chatManager().getConversation(groupId));
        assertEquals("[refresh]", events.toString());
    }
}

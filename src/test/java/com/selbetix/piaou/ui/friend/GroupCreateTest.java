/*
 * Covers group-chat creation from the friend picker against a local backend, which is started
 * before each test and stopped after it. A helper creates the user and the friendships, logs in
 * and opens the picker. The first test selects two friends and confirms. It then checks the chat
 * screen that opens, the server group's members and name, the IM group's size, and the invitation
 * notice, and confirms that an invited friend sees the same notice. The second test confirms with
 * nothing selected and expects a refusal toast while the screen stays open.
 */
package com.selbetix.piaou.ui.friend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMServer;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.FundTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.ui.chat.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;
import backend.FriendRoutes;
import backend.GroupRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a group chat (消息 popup "新建群聊" › CreateGroupActivity › pm/group/add › the chat). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupCreateTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Logs phone in with those friends (made before, so the login's contacts sync has them) and opens the screen. */
    private CreateGroupActivity open(String phone, BackendServer.Account... friends) throws Exception {
        // The creator is always named 赵6, and its uid is used for every friendship seeded below.
        int meId = backend.createUser(phone, "赵六", true).uid;
        for (BackendServer.Account friend : friends) {
            backend.area(FriendRoutes.class).makeFriends(meId, friend.uid);
        }
        AppTestSupport.logIn(backend, phone, true);
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        RecyclerView list = create.contactRecyclerView;
        // Waits until there is at least one row per friend, so the row clicks in the tests have
        // targets.
        AppTestSupport.settleUntil(() -> list.getChildCount() >= friends.length);
        return create;
    }

    @Test
    public void chosenFriendsMakeAGroupAndTheChatOpens() throws Exception {
        BackendServer.Account li = backend.createUser("13800138711", "李四", true);
        BackendServer.Account wang = backend.createUser("13800138712", "王五", true);
        CreateGroupActivity create = open("13800138713", li, wang);
        // The logged-in user as stored in the app's local database after login, whose id is
        // compared with the server's member list.
        UserInfo me = com.selbetix.piaou.storage.db.UserInfoDbService.getCurrentUser();

        RecyclerView list = create.contactRecyclerView;
        FundTestSupport.drawn(create);
        // Selects both friends by clicking the first two rows, so their order in the list does not
        // matter.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        create.findViewById(R.id.create_done).performClick();
        // Finishing the screen marks the end of the create call. awaitIdle then lets the IM group
        // and its notice settle before they are read.
        AppTestSupport.settleUntil(create::isFinishing);
        EMServer.awaitIdle();

        Intent chat = shadowOf(create).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat extra carries the IM group id, which links to the server's group record through
        // groupByHxId.
        String hxGroupId = chat.getStringExtra("EXTRA_CONVERSATION_ID");
        GroupRoutes.Group group = backend.area(GroupRoutes.class).groupByHxId(hxGroupId);
        assertNotNull(group);
        // The member list must be in this exact order: the creator first, then the friends in the
        // order they were created.
        assertEquals(Arrays.asList(me.getId(), li.uid, wang.uid), backend.area(GroupRoutes.class).members(group.id));
        // The generated name holds both friends' names and ends with the creator's name after 、.
        assertTrue(group.name, group.name.contains("李四") && group.name.contains("王五") && group.name.endsWith("、赵六"));
        EMGroup imGroup = EMClient.getInstance().groupManager().getGroup(hxGroupId);
        assertEquals(3, imGroup.getMemberCount());
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(hxGroupId);
        String notice = ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage();
        // The notice starts with the creator's name followed by 邀请, ends with 加入群聊, and does not
        // list the creator among the invited.
        assertTrue(notice, notice.startsWith("赵六邀请") && notice.endsWith("加入群聊") && !notice.contains("、赵六"));

        // the invited see the group and the notice at their next login
        final String[] seen = new String[1];
        // Runs as 李四. A missing conversation leaves null, so the equality check fails without a
        // null-pointer crash.
        ChatTestSupport.asUser(li, () -> seen[0] = EMClient.getInstance().chatManager().getConversation(hxGroupId) == null
                ? null : ((EMTextMessageBody) EMClient.getInstance().chatManager().getConversation(hxGroupId)
                .getLastMessage().getBody()).getMessage());
        assertEquals(notice, seen[0]);
    }

    @Test
    public void noFriendChosenIsRefused() throws Exception {
        BackendServer.Account li = backend.createUser("13800138714", "李四", true);
        CreateGroupActivity create = open("13800138715", li);

        create.findViewById(R.id.create_done).performClick();
        // There is no server call to wait for, so a fixed settle is enough for the toast to post.
        AppTestSupport.settle(3);
        assertEquals("至少选择一个人发起群聊！", ShadowToast.getTextOfLatestToast());
        assertTrue(!create.isFinishing());
    }
}

/*
 * Checks the "my groups" list against a local backend, which is started before each test and
 * stopped after it. Three groups are made: one through the server's group routes, one directly on
 * the IM server with the user as a member, and one that the user is not in. The test then opens
 * the group list through the contacts screen. It checks that only the two joined groups are
 * listed, in order, and that clicking each one starts the chat with that group's IM id.
 */
package com.selbetix.piaou.ui.friend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.hyphenate.chat.EMServer;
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

import java.util.Collections;

import backend.BackendServer;
import backend.GroupRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My groups (消息 › 通讯录 › 群聊 › GroupListActivity › the group chat). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupListActivityTest {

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
    public void joinedGroupsAreListedAndOpenTheirChat() throws Exception {
        BackendServer.Account li = backend.createUser("13800138751", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138752", true);
        // A server-side group owned by 李四, with the logged-in user as its member. Its hxGroupId is
        // checked when the row is clicked.
        GroupRoutes.Group made = backend.area(GroupRoutes.class).addGroup(li.uid, "票据群", me.getId());
        // An IM-only group whose single invited member is the logged-in user. The returned IM
        // group id is kept for the click check.
        String course = EMServer.createGroup(ChatTestSupport.easeId(li.uid), "课程群", "",
                Collections.singletonList(ChatTestSupport.easeId(me.getId())), 200, true);
        // A group without the user, which must stay out of the list. This is why the list waits
        // for exactly two rows.
        EMServer.createGroup(ChatTestSupport.easeId(li.uid), "别人的群", "", null, 200, true);

        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        contacts.findViewById(R.id.group_list).performClick();
        Intent intent = shadowOf(contacts).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), intent.getComponent().getClassName());
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, intent).setup().get();
        RecyclerView list = groups.recyclerView;
        // Waiting for exactly two children also confirms that the group the user is not in was
        // left out.
        AppTestSupport.settleUntil(() -> list.getChildCount() == 2);
        assertEquals("[票据群, 课程群]", ChatTestSupport.column(list, R.id.group_name).toString());
        FundTestSupport.drawn(groups);

        // Rows are found by name and not by position, so each click targets the intended group.
        ChatTestSupport.row(list, R.id.group_name, "课程群").performClick();
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(course, chat.getStringExtra("EXTRA_CONVERSATION_ID"));
        ChatTestSupport.row(list, R.id.group_name, "票据群").performClick();
        // The server-made group opens with the IM id the server recorded for it.
        assertEquals(made.hxGroupId, shadowOf(groups).getNextStartedActivity().getStringExtra("EXTRA_CONVERSATION_ID"));
    }
}

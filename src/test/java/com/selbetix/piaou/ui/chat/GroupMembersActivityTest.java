/*
 * Drives the group member list against a backend started for each test. Server groups are built
 * through GroupRoutes and IM groups through EMServer, and the screen is opened with the same
 * extras the settings row passes. Each test waits for an exact row count before reading names,
 * because the list fills asynchronously and the owner also sees unnamed add and remove cells. The
 * add and remove flows go on into GroupAddUserActivity and GroupDelUserActivity. They then check
 * the backend member list, the IM group's member count and the notice posted to the group
 * conversation.
 */
package com.selbetix.piaou.ui.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.service.UpdateGroupMembersService;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.FundTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.ui.friend.GroupAddUserActivity;
import com.selbetix.piaou.ui.friend.GroupDelUserActivity;
import com.selbetix.piaou.widget.dialog.SelectAreaFilterDialog;
import com.selbetix.piaou.widget.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.FriendRoutes;
import backend.GroupRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse a group's members (group settings › GroupMembersActivity) and add or remove them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupMembersActivityTest {

    /**
     * Set in setUp and stopped in tearDown, so every test starts from its own backend.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A user whose service area is set, as EditInfo saves it. */
    private BackendServer.Account user(String phone, String name, String prov) throws Exception {
        // Creates the account, then saves serv_prov through the user-info API with that account's
        // sid, so the area filter has a province to match.
        BackendServer.Account account = backend.createUser(phone, name, true);
        Map<String, String> fields = new HashMap<>();
        fields.put("sid", account.sid);
        fields.put("serv_prov", prov);
        RestClient.userInfoApi().modifyUserInfo(fields).execute();
        return account;
    }

    /** Opens the members as the settings' member row does. */
    private static GroupMembersActivity open(String groupId, int ownerId, boolean isHx, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMembersActivity.class);
        intent.putExtra(GroupMembersActivity.EXTRA_CHAT_GROUP_ID, groupId);
        intent.putExtra(GroupMembersActivity.EXTRA_CHAT_GROUP_OWNER_ID, ownerId);
        intent.putExtra(GroupMembersActivity.EXTRA_CHAT_GROUP_IS_HX, isHx);
        GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class, intent).setup().get();
        // Waits until exactly rows children are laid out. Callers count the unnamed cells too: two
        // members seen by the owner make four rows.
        AppTestSupport.settleUntil(() -> members.recyclerView.getChildCount() == rows);
        return members;
    }

    /** The member names shown (the add and remove cells have none). */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads only the laid-out children, and expects every child to have an R.id.name view.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            // A hidden or empty name marks an add or remove cell, which is skipped.
            if (name.isShown() && name.length() > 0) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void serverGroupMembersAreSearchedByNameAndArea() throws Exception {
        // Two of the three names start with 李 and two provinces are 北京, so the name filter and the
        // area filter each narrow the list differently.
        BackendServer.Account li = user("13800138731", "李四", "江苏");
        BackendServer.Account wang = user("13800138732", "王五", "北京");
        BackendServer.Account li2 = user("13800138733", "李六", "北京");
        UserInfo me = AppTestSupport.logIn(backend, "13800138734", true);
        GroupRoutes.Group group = backend.area(GroupRoutes.class).addGroup(li.uid, "票据群", wang.uid, li2.uid, me.getId());

        // Four members plus one unnamed cell make five rows. The owner id passed belongs to 李四,
        // not to the logged-in user.
        GroupMembersActivity members = open(String.valueOf(group.id), li.uid, false, 5);
        assertEquals("成员列表(4人)", members.toolbar.getTitleTextView().getText().toString());
        assertEquals("[李四, 王五, 李六, 张三]", names(members.recyclerView).toString());
        FundTestSupport.drawn(members);

        members.searchEditText.setText("李");
        // Typing 李 keeps only the two members whose names contain it.
        AppTestSupport.settle(3);
        assertEquals("[李四, 李六]", names(members.recyclerView).toString());

        members.locationText.performClick();
        SelectAreaFilterDialog area = (SelectAreaFilterDialog) ShadowDialog.getLatestDialog();
        ((WheelView) area.findViewById(R.id.country)).setCurrentItem(1);   // 北京, after 全国
        area.findViewById(R.id.btn_done).performClick();
        AppTestSupport.settle(3);
        // The filters apply together. Of 李四 (江苏) and 李六 (北京), only 李六 passes the 北京 area.
        assertEquals("[李六]", names(members.recyclerView).toString());
    }

    @Test
    public void ownerAddsAFriendAndRemovesAMember() throws Exception {
        BackendServer.Account li = backend.createUser("13800138735", "李四", true);
        BackendServer.Account wang = backend.createUser("13800138736", "王五", true);
        int meId = backend.createUser("13800138737", "赵六", true).uid;
        // Only 王五 is a friend of the logged-in owner, and 李四 is already a member, so the add
        // screen lists a single candidate.
        backend.area(FriendRoutes.class).makeFriends(meId, wang.uid);
        AppTestSupport.logIn(backend, "13800138737", true);
        GroupRoutes.Group group = backend.area(GroupRoutes.class).addGroup(meId, "票据群", li.uid);

        // the owner sees the remove and add cells first
        GroupMembersActivity members = open(String.valueOf(group.id), meId, false, 4);
        // Index 1 is the add cell. Index 0, the remove cell, is used further down.
        members.recyclerView.getChildAt(1).performClick();
        GroupAddUserActivity add = GroupChatSettingActivityTest.follow(members, GroupAddUserActivity.class);
        RecyclerView friends = add.findViewById(R.id.contact_recycler_view);
        AppTestSupport.settleUntil(() -> friends.getChildCount() == 1);
        FundTestSupport.drawn(add);
        friends.getChildAt(0).performClick();
        add.findViewById(R.id.create_done).performClick();
        AppTestSupport.settleUntil(add::isFinishing);
        // Waits for the IM calls made by the add screen before the IM group and its conversation
        // are read.
        EMServer.awaitIdle();
        // The server keeps the order owner, original member, then the newly added member.
        assertEquals(Arrays.asList(meId, li.uid, wang.uid), backend.area(GroupRoutes.class).members(group.id));
        assertEquals(3, EMClient.getInstance().groupManager().getGroup(group.hxGroupId).getMemberCount());
        assertEquals("赵六邀请王五加入群聊", lastText(group.hxGroupId));
        // Three members plus the two cells make five rows. The list refreshes after the add screen
        // finishes.
        AppTestSupport.settleUntil(() -> members.recyclerView.getChildCount() == 5);
        assertEquals("成员列表(3人)", members.toolbar.getTitleTextView().getText().toString());

        members.recyclerView.getChildAt(0).performClick();
        GroupDelUserActivity del = GroupChatSettingActivityTest.follow(members, GroupDelUserActivity.class);
        RecyclerView others = del.findViewById(R.id.contact_recycler_view);
        // The remove screen lists the two members other than the owner.
        AppTestSupport.settleUntil(() -> others.getChildCount() == 2);
        FundTestSupport.drawn(del);
        ChatTestSupport.row(others, R.id.create_contact_item_name, "李四").performClick();
        del.findViewById(R.id.create_done).performClick();
        AppTestSupport.settleUntil(del::isFinishing);
        EMServer.awaitIdle();
        assertEquals(Arrays.asList(meId, wang.uid), backend.area(GroupRoutes.class).members(group.id));
        assertEquals(2, EMClient.getInstance().groupManager().getGroup(group.hxGroupId).getMemberCount());
        assertEquals("赵六将李四移除群聊", lastText(group.hxGroupId));
        // Two members plus the two cells make four rows.
        AppTestSupport.settleUntil(() -> members.recyclerView.getChildCount() == 4);
        assertEquals("[赵六, 王五]", names(members.recyclerView).toString());
    }

    @Test
    public void imGroupMembersAreSyncedIntoTheLocalStore() throws Exception {
        // This group is created only on EMServer, with the logged-in user as owner and two invited
        // members.
        BackendServer.Account li = backend.createUser("13800138738", "李四", true);
        BackendServer.Account wang = backend.createUser("13800138739", "王五", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138740", true);
        String hxGroupId = EMServer.createGroup(ChatTestSupport.easeId(me.getId()), "课程群", "",
                Arrays.asList(ChatTestSupport.easeId(li.uid), ChatTestSupport.easeId(wang.uid)), 200, true);

        // at first only the owner is known here; the list starts the members' sync
        GroupMembersActivity members = open(hxGroupId, me.getId(), true, 1);
        // Opening the list started the sync service. Robolectric only records the started intent,
        // so the test runs the service with that intent itself.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateGroupMembersService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(UpdateGroupMembersService.class, sync).create().startCommand(0, 1);
        AppTestSupport.settleUntil(() -> members.recyclerView.getChildCount() == 3);
        // The IM group's title shows the count without 人, unlike the server group in the first
        // test.
        assertEquals("成员列表(3)", members.toolbar.getTitleTextView().getText().toString());
        List<String> shown = names(members.recyclerView);
        assertEquals("张三", shown.get(0));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("李四", "王五")));
        // The first row is the owner, marked by the identity icon.
        assertEquals(android.view.View.VISIBLE, members.recyclerView.getChildAt(0).findViewById(R.id.group_identity_icon).getVisibility());
    }

    /**
     * Reads the text of the group conversation's last message, where the add and remove notices
     * land. It expects that message to have a text body.
     */
    private static String lastText(String hxGroupId) {
        return ((EMTextMessageBody) EMClient.getInstance().chatManager().getConversation(hxGroupId)
                .getLastMessage().getBody()).getMessage();
    }
}

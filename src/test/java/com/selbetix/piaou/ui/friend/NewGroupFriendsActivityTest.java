/*
 * Covers the owner's review of join requests against a local backend, which is started before each
 * test and stopped after it. The logged-in user owns an IM group, and two other users apply to
 * join it while the IM client acts as them. After switching back, the requests are in the local
 * store, and the review screen lists them for that group. The test agrees to one request and
 * refuses the other. It then checks each row's button states, the group's member count, the
 * welcome message, and that the local store holds no requests for the group afterwards.
 */
package com.selbetix.piaou.ui.friend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.ApplyGroupMessageDbService;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.FundTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The owner reviews join requests (IM request › local store › NewGroupFriendsActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewGroupFriendsActivityTest {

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
    public void ownerAcceptsOneRequestAndDeclinesAnother() throws Exception {
        BackendServer.Account wang = backend.createUser("13800138761", "王五", true);
        BackendServer.Account zhao = backend.createUser("13800138762", "赵六", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138763", true);
        // The group is owned by the logged-in user and starts with no invited members. The
        // returned id is used for the applications, the screen extra and the checks.
        String groupId = EMServer.createGroup(ChatTestSupport.easeId(me.getId()), "课程群", "", null, 200, true);
        ChatTestSupport.asUser(wang, () -> EMClient.getInstance().groupManager().asyncApplyJoinToGroup(groupId, "想学习", null));
        ChatTestSupport.asUser(zhao, () -> EMClient.getInstance().groupManager().asyncApplyJoinToGroup(groupId, "加我", null));
        // Switching back lets the two applications reach the owner's client, which saves them in
        // the local store checked below.
        ChatTestSupport.backToApp(backend);
        AppTestSupport.settle(3);
        assertEquals(2, ApplyGroupMessageDbService.getApplyJoinGroupCount(groupId));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGroupFriendsActivity.class);
        intent.putExtra("EXTRA_GROUP_ID", groupId);
        NewGroupFriendsActivity requests = Robolectric.buildActivity(NewGroupFriendsActivity.class, intent).setup().get();
        RecyclerView list = requests.refreshList.getRecyclerView();
        AppTestSupport.settleUntil(() -> ChatTestSupport.column(list, R.id.name).size() == 2);
        // containsAll is used because the order of the rows is not asserted.
        assertTrue(ChatTestSupport.column(list, R.id.name).containsAll(java.util.Arrays.asList("王五", "赵六")));
        // The reason line shows the group name, not the applicant's own text (想学习).
        assertEquals("申请加入：课程群", ((TextView) ChatTestSupport.row(list, R.id.name, "王五").findViewById(R.id.reason)).getText().toString());

        FundTestSupport.drawn(requests);
        // Each action is followed by awaitIdle and a settle, so the IM result and the row update
        // are both finished before the next click.
        ChatTestSupport.row(list, R.id.name, "王五").findViewById(R.id.agree_button).performClick();
        EMServer.awaitIdle();
        AppTestSupport.settle(3);
        ChatTestSupport.row(list, R.id.name, "赵六").findViewById(R.id.refuse_button).performClick();
        EMServer.awaitIdle();
        AppTestSupport.settle(3);

        View agreed = ChatTestSupport.row(list, R.id.name, "王五");
        assertEquals("已同意", ((TextView) agreed.findViewById(R.id.agree_button)).getText().toString());
        // A handled row shows only the button of the choice made, with its text changed to the
        // result.
        assertEquals(View.GONE, agreed.findViewById(R.id.refuse_button).getVisibility());
        View refused = ChatTestSupport.row(list, R.id.name, "赵六");
        assertEquals("已拒绝", ((TextView) refused.findViewById(R.id.refuse_button)).getText().toString());
        assertEquals(View.GONE, refused.findViewById(R.id.agree_button).getVisibility());

        // Two members means the owner plus 王五. The refused 赵六 was not added.
        assertEquals(2, EMClient.getInstance().groupManager().getGroup(groupId).getMemberCount());
        assertEquals("欢迎王五", ((EMTextMessageBody) EMClient.getInstance().chatManager().getConversation(groupId)
                .getLastMessage().getBody()).getMessage());
        // Both handled requests are gone from the local store for this group.
        assertEquals(0, ApplyGroupMessageDbService.getApplyJoinGroupCount(groupId));
    }
}

/*
 * Tests the message center's system messages. Helper messages are stored on the backend for the
 * logged-in user, the center is reached from the message tab, and PuHelperActivity lists them. The
 * checks cover the badge count and its clearing, both locally and on the server, when the list
 * opens. They also cover the read state after a tap, which rows open a profile or a link and which
 * open nothing, and deleting by long press. openCenter is also used by the interaction tests.
 */
package com.selbetix.piaou.ui.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.result.PuHelperMessageResult;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.testsupport.MessageTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.widget.PuRefreshList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import backend.BackendServer;
import backend.ChatRoutes;
import backend.MessageRoutes;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message center (消息 › 系统消息 › MessageCenterActivity › PuHelperActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCenterActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** MessageCenterActivity as the message tab's 系统消息 row opens it, once the badges are loaded. */
    static MessageCenterActivity openCenter() {
        // Opens MainActivity on the message tab and waits for the conversation list to show the
        // 系统消息 row before clicking it.
        MainActivity main = ChatTestSupport.openTab(MainActivity.TAB_MESSAGE);
        RecyclerView list = ChatTestSupport.fragment(main, ConversationFragmentNew.class).getView()
                .findViewById(R.id.conversation_recycler_view);
        AppTestSupport.settleUntil(() -> ChatTestSupport.column(list, R.id.name).contains("系统消息"));
        ChatTestSupport.row(list, R.id.name, "系统消息").performClick();
        Intent intent = nextIntent(main);
        assertEquals(MessageCenterActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric starts no activity by itself, so the center is built from the intent the
        // click recorded.
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        // Gives the badge requests a few rounds to return. Callers still wait for the badge they
        // need.
        AppTestSupport.settle(3);
        return center;
    }

    /** The 票友助手 list PuHelperActivity shows, loaded. */
    private static RecyclerView helperList(PuHelperActivity helper, int rows) {
        PuRefreshList refreshList = helper.findViewById(R.id.refresh_list);
        RecyclerView list = refreshList.getRecyclerView();
        // Waits until exactly rows titles are bound.
        AppTestSupport.settleUntil(() -> ChatTestSupport.column(list, R.id.title).size() == rows);
        return list;
    }

    private static PuHelperActivity openSystemMessages(MessageCenterActivity center) {
        center.findViewById(R.id.message_center_system).performClick();
        Intent intent = nextIntent(center);
        assertEquals(PuHelperActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PuHelperActivity.class, intent).setup().get();
    }

    private List<PuHelperMessageResult.Data> serverList(String sid) throws Exception {
        // Fetches only the first page of 20, enough for the one or two messages these tests
        // create.
        return RestClient.messageApi().pyHelperMessages(sid, 1, 20).execute().body().data;
    }

    @Test
    public void aSystemMessageClearsItsBadgeOpensItsScreenAndIsRead() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138701", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138702", true);
        // Stores one unread helper message for the logged-in user, with the peer's uid as its
        // target.
        backend.area(MessageRoutes.class).addHelperMessage(me.getId(), "新的关注", "李四关注了你", 2, String.valueOf(peer.uid), null);

        MessageCenterActivity center = openCenter();
        AppTestSupport.settleUntil(() -> center.systemBadge.isShown());
        assertEquals("1", center.systemBadge.getText().toString());
        // Only the system badge counts the message. The interaction badge stays gone.
        assertEquals(View.GONE, center.interactBadge.getVisibility());
        assertTrue(MessageTestSupport.draw(center).isEmpty());

        PuHelperActivity helper = openSystemMessages(center);
        RecyclerView list = helperList(helper, 1);
        // opening the list clears the badge, on the server too (pm/msg/resetpush)
        assertEquals(0, LatestMessageType.PU_HELPER.count());
        // The request log shows the reset reached the server, not just the local count.
        assertTrue(backend.requestLog().toString().contains("msg/resetpush"));
        View row = ChatTestSupport.row(list, R.id.title, "新的关注");
        assertEquals("李四关注了你", ((TextView) row.findViewById(R.id.desc)).getText().toString());
        // Before the tap the row reads 未读 and shows the detail arrow.
        assertEquals("未读", ((TextView) row.findViewById(R.id.state)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.to_detail).getVisibility());
        assertTrue(MessageTestSupport.draw(helper).isEmpty());

        // A tap opens the target user's profile and marks the message read, both in the row and on
        // the server, where read becomes 1.
        row.performClick();
        AppTestSupport.settle(3);
        Intent profile = nextIntent(helper);
        assertEquals("com.selbetix.piaou.ui.moment.UserDetailActivity", profile.getComponent().getClassName());
        assertEquals(peer.uid, profile.getIntExtra(ExtraCode.EXTRA_USER_ID, 0));
        assertEquals("已读", ((TextView) row.findViewById(R.id.state)).getText().toString());
        assertEquals(1, serverList(me.getSid()).get(0).read);
    }

    @Test
    public void aLinkMessageOpensItsPageAndALongPressDeletesIt() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138703", true);
        // Two helper messages: one with a backend URL as its link, and one with neither link nor
        // target.
        backend.area(MessageRoutes.class).addHelperMessage(me.getId(), "活动通知", "票据沙龙报名开始", 1, null,
                backend.url() + "web/salon");
        backend.area(ChatRoutes.class).addHelperMessage(me.getId(), "欢迎", "欢迎使用票友");

        PuHelperActivity helper = openSystemMessages(openCenter());
        RecyclerView list = helperList(helper, 2);
        View plain = ChatTestSupport.row(list, R.id.title, "欢迎");
        // a message that links nowhere shows no detail arrow and opens nothing
        assertEquals(View.GONE, plain.findViewById(R.id.to_detail).getVisibility());
        plain.performClick();
        AppTestSupport.settle(3);
        assertEquals(null, nextIntent(helper));

        ChatTestSupport.row(list, R.id.title, "活动通知").performClick();
        AppTestSupport.settle(3);
        Intent page = nextIntent(helper);
        // Accepts either a browser activity or an intent whose data carries the salon URL.
        assertTrue(String.valueOf(page), page.toString().contains("Browser") || String.valueOf(page.getDataString()).contains("salon"));

        // A long press offers 删除. Choosing it removes the row and the server copy, leaving one
        // message.
        ChatTestSupport.row(list, R.id.title, "活动通知").performLongClick();
        MessageTestSupport.pick("删除");
        AppTestSupport.settleUntil(() -> ChatTestSupport.column(list, R.id.title).size() == 1);
        assertEquals("[欢迎]", ChatTestSupport.column(list, R.id.title).toString());
        assertEquals(1, serverList(me.getSid()).size());
    }
}

/*
 * Covers friend requests against a local backend, which is started before each test and stopped
 * after it. In the first test, a request is sent through the REST client as the asker. The
 * logged-in user then agrees from the requests screen, and the test checks the server friendship,
 * the button's final state, and the greeting that the asker receives over IM. The second test
 * calls the same state-change endpoint directly and checks the server's refusal messages for
 * agreeing to a request that was never sent and for adding oneself.
 */
package com.selbetix.piaou.ui.friend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.FriendRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Friend requests (消息 › 好友请求 › NewFriendsActivity); agreeing is a friend-state change of type 1 and says hello over the IM. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewFriendsActivityTest {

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
    public void agreeingMakesFriendsAndGreetsTheRequester() throws Exception {
        BackendServer.Account asker = backend.createUser("13800138671", "李四", true);
        final UserInfo me = AppTestSupport.logIn(backend, "13800138672", true);
        // the asker's app asks (type 0)
        assertTrue(RestClient.userInfoApi().changeFriendsState(asker.sid, me.getId(), 0).execute().body().result);

        NewFriendsActivity requests = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        final RecyclerView list = requests.refreshList.getRecyclerView();
        // Waits until at least one row is bound. The asker's row is then found by name, not by
        // position.
        AppTestSupport.settleUntil(() -> !ChatTestSupport.column(list, R.id.name).isEmpty());
        View row = ChatTestSupport.row(list, R.id.name, "李四");
        TextView agree = row.findViewById(R.id.agree_button);
        assertEquals("同意", agree.getText().toString());

        agree.performClick();
        // Agreeing triggers the server change and then an IM send. The second awaitIdle picks up
        // IM work that starts only after the UI has settled.
        EMServer.awaitIdle();
        AppTestSupport.settle(5);
        EMServer.awaitIdle();
        assertTrue(backend.area(FriendRoutes.class).areFriends(me.getId(), asker.uid));
        assertEquals("已同意", agree.getText().toString());
        // After agreeing, the button shows 已同意 and can no longer be clicked, so the request cannot
        // be accepted twice.
        assertFalse(agree.isClickable());

        final AtomicReference<String> hello = new AtomicReference<>();
        // Read as the asker. The conversation is keyed by the logged-in user's IM id, and its last
        // message is the greeting.
        ChatTestSupport.asUser(asker, () -> hello.set(((EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation(ChatTestSupport.easeId(me.getId())).getLastMessage().getBody()).getMessage()));
        assertEquals("我们已经是好友了", hello.get());
    }

    /** Agreeing without a request is refused with the server's message; a user can't add itself. */
    @Test
    public void changeRefusesWhatWasNotAsked() throws Exception {
        BackendServer.Account other = backend.createUser("13800138673", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138674", true);
        // Type 1 (agree) without any request from the other user is refused with this message.
        assertEquals("对方没有向你发出好友请求",
                RestClient.userInfoApi().changeFriendsState(me.getSid(), other.uid, 1).execute().body().message);
        // Type 0 (ask) aimed at one's own id is refused.
        assertEquals("不能添加自己为好友",
                RestClient.userInfoApi().changeFriendsState(me.getSid(), me.getId(), 0).execute().body().message);
        // Neither refused call may leave a friendship behind.
        assertFalse(backend.area(FriendRoutes.class).areFriends(me.getId(), other.uid));
    }
}

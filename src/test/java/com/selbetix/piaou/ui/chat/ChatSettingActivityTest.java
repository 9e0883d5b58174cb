/*
 * Drives the per-friend settings screen from an open one-to-one chat, against a local backend and
 * the IM test server. Each test starts from setUp's state: the logged-in user and a peer are
 * friends, and the peer has sent one message, so the chat has a conversation to open. openSettings
 * clicks the chat's settings button and builds the screen from the intent that click started.
 * setMemo changes the memo through the UI and memoOnServer reads it back over REST, so each check
 * can compare the screen, the chat title and the server.
 */
package com.selbetix.piaou.ui.chat;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMServer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.FriendRoutes;

import static com.selbetix.piaou.testsupport.FundTestSupport.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Per-friend chat settings (ChatActivity's title-bar button › ChatSettingActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest {

    /**
     * Started in setUp and stopped in tearDown, once for each test.
     */
    private BackendServer backend;
    private BackendServer.Account peer;
    private UserInfo me;
    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        peer = backend.createUser("13800138641", "李四", true);
        me = AppTestSupport.logIn(backend, "13800138642", true);
        backend.area(FriendRoutes.class).makeFriends(me.getId(), peer.uid);
        // The message is sent while acting as the peer, and backToApp then returns to the
        // logged-in user, so the conversation opened below holds a message from the peer.
        ChatTestSupport.asUser(peer, () -> ChatTestSupport.sendText("在吗", me.getId()));
        ChatTestSupport.backToApp(backend);
        chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ChatSettingActivity openSettings() {
        chat.chatSettingMenu.performClick();
        // getNextStartedActivity takes the intent the click started, and the screen is built from
        // that same intent so it gets whatever extras the chat put in it.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), intent.getComponent().getClassName());
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, intent).setup().get();
        AppTestSupport.settle(10);
        return settings;
    }

    private static RecyclerView rows(ChatSettingActivity settings) {
        return settings.refreshList.getRecyclerView();
    }

    /** Types memo into the 备注 row's dialog and confirms. */
    private static void setMemo(ChatSettingActivity settings, String memo) {
        ChatTestSupport.row(rows(settings), R.id.setting_text, "备注").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(memo);
        dialog.findViewById(R.id.confirm).performClick();
        AppTestSupport.settle(10);
    }

    private String memoOnServer() throws Exception {
        // Asks the server for the peer's profile under the logged-in user's session and returns
        // its memo field; a cleared memo comes back as null, as the second test checks.
        return RestClient.userInfoApi().getUserInfo(me.getSid(), String.valueOf(peer.uid)).execute().body().data.memo;
    }

    /** A memo names the friend in the settings and the chat; deleting the friend ends the chat. */
    @Test
    public void setsAMemoAndDeletesTheFriend() throws Exception {
        ChatSettingActivity settings = openSettings();
        List<String> shown = drawn(settings);
        // Before any memo is set, the screen shows the peer's phone number and the no-memo
        // placeholder.
        assertTrue(shown.toString(), shown.contains("13800138641"));
        assertTrue(shown.toString(), shown.contains("暂无备注"));

        setMemo(settings, "老李");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ChatTestSupport.column(rows(settings), R.id.setting_right_text).contains("老李"));
        // The memo also becomes the title of the chat screen that is still open behind the
        // settings.
        assertEquals("老李", chat.toolbar.getTitleTextView().getText().toString());
        assertEquals("老李", memoOnServer());

        settings.deleteFriend.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The IM work is awaited before settling, so the deletion has run when the checks below
        // read it.
        EMServer.awaitIdle();
        AppTestSupport.settle(10);
        assertEquals("好友已删除", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.area(FriendRoutes.class).areFriends(me.getId(), peer.uid));
        // Deleting the friend removes the local IM conversation, and both the settings screen and
        // the chat screen finish.
        assertNull(EMClient.getInstance().chatManager().getConversation(ChatTestSupport.easeId(peer.uid)));
        assertTrue(settings.isFinishing());
        assertTrue(chat.isFinishing());
    }

    /** The memo is cut to ten characters and kept by the server; an empty one clears it. */
    @Test
    public void longMemoIsCutAndEmptyMemoClearsIt() throws Exception {
        ChatSettingActivity settings = openSettings();
        setMemo(settings, "票据部的老李师傅大哥您好");
        // The typed memo has twelve characters; only the first ten reach the server and the last
        // two are dropped.
        assertEquals("票据部的老李师傅大哥", memoOnServer());

        settings = openSettings();   // shown again from the server's answer
        assertTrue(ChatTestSupport.column(rows(settings), R.id.setting_right_text).contains("票据部的老李师傅大哥"));
        setMemo(settings, "");
        // An empty memo is stored as null, the row falls back to the placeholder, and the chat
        // title falls back to the peer's nickname given in setUp.
        assertNull(memoOnServer());
        assertTrue(ChatTestSupport.column(rows(settings), R.id.setting_right_text).contains("暂无备注"));
        assertEquals("李四", chat.toolbar.getTitleTextView().getText().toString());
    }
}

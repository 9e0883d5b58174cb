/*
 * Checks that chat messages for the logged-in user raise notifications. A direct message stays
 * notified until its conversation opens in ChatActivity. A group's messages are notified only
 * after that group's setting is switched on in CommonPreferences. Each test creates a peer account
 * and logs in as me on a new backend. Messages are sent as the peer through ChatTestSupport.asUser
 * and reach the app's listener once backToApp returns to it. shown() lets the looper settle, then
 * reads every notification posted to the shadow NotificationManager.
 */
package com.selbetix.piaou.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.ui.chat.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat notifications (ChatClientHelper's message listener › ChatNotifier). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatNotifierTest {

    private BackendServer backend;
    /**
     * The backend account that sends messages; me is the logged-in user who should be notified.
     */
    private BackendServer.Account peer;
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        // a new run of the app has no chat on screen (an earlier test's ChatActivity was never paused)
        com.selbetix.piaou.BaseApplication.currChatConversationId = "";
        backend = AppTestSupport.startBackend();
        peer = backend.createUser("13800138751", "李四", true);
        me = AppTestSupport.logIn(backend, "13800138752", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static List<Notification> shown() {
        AppTestSupport.settle(2);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(manager);
        return shadow.getAllNotifications();
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into the text null, so the assertion fails with a
        // readable message rather than a NullPointerException.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void aNewMessageIsNotifiedUntilItsChatOpens() throws Exception {
        // Sent as the peer to me's id, so it arrives as an incoming direct message.
        ChatTestSupport.asUser(peer, () -> ChatTestSupport.sendText("今天收票吗", me.getId()));
        // the message reaches the app's listener when it is back in the IM
        ChatTestSupport.backToApp(backend);
        List<Notification> shown = shown();
        // Exactly one notification, so the message is not notified twice.
        assertEquals(1, shown.size());
        assertTrue(text(shown.get(0)), text(shown.get(0)).contains("今天收票吗"));

        // The conversation id and type match the conversation the message arrived in, so this is
        // the chat the notification is about.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_CONVERSATION_ID, ChatTestSupport.easeId(peer.uid))
                .putExtra(ChatActivity.EXTRA_CONVERSATION_TYPE, EMConversation.EMConversationType.Chat);
        Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // Once that chat is open, its notification is gone.
        assertTrue(shown().isEmpty());
    }

    @Test
    public void aGroupNotifiesOnlyWhenItsNotificationIsOn() throws Exception {
        String groupId = EMServer.createGroup(ChatTestSupport.easeId(me.getId()), "票据群", "",
                Collections.singletonList(ChatTestSupport.easeId(peer.uid)), 200, true);
        ChatTestSupport.backToApp(backend);
        ChatTestSupport.asUser(peer, () -> {
            EMMessage hello = EMMessage.createTxtSendMessage("大家好", groupId);
            // Without GroupChat the id would be taken as a user's, and the message would not go to
            // the group.
            hello.setChatType(EMMessage.ChatType.GroupChat);
            EMClient.getInstance().chatManager().sendMessage(hello);
        });
        ChatTestSupport.backToApp(backend);
        // a group's notification is off until switched on (GroupChatSettingActivity's switch)
        assertTrue(shown().isEmpty());

        // Switches notification on for this group id only.
        CommonPreferences.getInstance().setGroupMsgSoundAllowed(groupId, true);
        ChatTestSupport.asUser(peer, () -> {
            EMMessage again = EMMessage.createTxtSendMessage("有人在吗", groupId);
            again.setChatType(EMMessage.ChatType.GroupChat);
            EMClient.getInstance().chatManager().sendMessage(again);
        });
        ChatTestSupport.backToApp(backend);
        List<Notification> shown = shown();
        assertEquals(1, shown.size());
        // A group notification is titled with the group's name rather than the sender's.
        assertEquals("票据群", title(shown.get(0)));
        assertTrue(text(shown.get(0)), text(shown.get(0)).contains("有人在吗"));
    }
}

/*
 * Sends messages from other accounts through the IM server to the logged-in user and checks how
 * ChatClientHelper's message listener handles them: which messages it posts on the bus, what it
 * marks as first unread or stacks as mentions on a conversation's ext field, which notification it
 * shows, and how certain texts and attributes change stored data. setUp resets state held by the
 * JVM-wide ChatClientHelper, so each test starts like a fresh app run. send waits until delivery
 * is done and the posted work has run, so assertions can follow it directly.
 */
package com.selbetix.piaou;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.bean.ExtField;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.utils.ChatNotifier;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.ChatTestSupport.easeId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ChatClientHelper's message listener, fed by the IM stand-in as the IM pushes to the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ChatClientHelperMessageListenerTest {

    private BackendServer backend;
    /**
     * Message ids from every NewMessageEvent, in arrival order.
     */
    private final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

    private final Object listener = new Object() {
        @Subscribe
        public void newMessages(CommonEvent.NewMessageEvent e) {
            for (EMMessage message : e.list) {
                posted.add(message.getMsgId());
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        BusProvider.register(listener);
        // ChatClientHelper is one for the JVM, its notifier made with the first test's app, and a
        // chat an earlier test left open is still the "open chat"; a run of the app starts with
        // its own notifier (and notification channel) and no chat open
        BaseApplication.currChatConversationId = null;
        // The notifier field is private, so reflection swaps in one built on this test's
        // application, whose notification manager the shadow reads.
        java.lang.reflect.Field notifier = ChatClientHelper.class.getDeclaredField("chatNotifier");
        notifier.setAccessible(true);
        notifier.set(ChatClientHelper.getInstance(), new ChatNotifier(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        BusProvider.unregister(listener);
        backend.stop();
    }

    /** What user from (李四) sends on that user's device (with the sender's name and avatar, as ChatUtils.sendMessage adds), pushed to this device. */
    private static EMMessage send(BackendServer.Account from, String to, EMMessage.ChatType type, String text, String... attributes) {
        // An outgoing text message addressed to to, which is a user's IM id or a group id.
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setChatType(type);
        message.setAttribute("py_realname", "李四");
        message.setAttribute("py_avatar", "avatar.jpg");
        // Extra attributes come as name, value pairs, e.g. ("py_at_to", "5") sets one attribute;
        // an odd count would read past the end of the array.
        for (int i = 0; i < attributes.length; i += 2) {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        // The IM server must accept the message; waiting for idle and settling then lets the
        // listener finish before send returns.
        assertTrue(EMServer.sendMessageAs(easeId(from.uid), message));
        EMServer.awaitIdle();
        AppTestSupport.settle(2);
        return message;
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String title(Notification notification) {
        // Renders a notification as "title: text", the form the expected strings use.
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private static ExtField ext(String conversationId) {
        // Rebuilt from the conversation on every call, so it reflects the latest ext field.
        return ExtField.buildExtField(EMClient.getInstance().chatManager().getConversation(conversationId));
    }

    @Test
    public void anotherUsersMessageIsPostedNotifiedAndMarkedFirstUnread() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138711", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138712", true);
        EMServer.awaitIdle();

        EMMessage first = send(peer, easeId(me.getId()), EMMessage.ChatType.Chat, "在吗");
        EMMessage second = send(peer, easeId(me.getId()), EMMessage.ChatType.Chat, "收票吗");

        // Both messages are posted in order, the first stays the first unread, and a single
        // notification keyed by the hash of the sender's id gathers them with a count of 2 and the
        // latest text.
        assertEquals(Arrays.asList(first.getMsgId(), second.getMsgId()), posted);
        assertEquals(first.getMsgId(), ext(easeId(peer.uid)).getFirstUnreadMessageId());
        Notification notification = notifications().getNotification("chat", easeId(peer.uid).hashCode());
        assertEquals("李四: [2条] 收票吗", title(notification));
    }

    @Test
    public void friendsNoticeResetsTheSendersAuthCode() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138713", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138714", true);
        UserInfo asked = new UserInfo(peer.uid, "李四", "avatar.jpg");
        asked.setAuthCode(-1);   // as the contacts list leaves a user asked to be a friend
        UserInfoDbService.insertUserInfo(asked);
        EMServer.awaitIdle();

        send(peer, easeId(me.getId()), EMMessage.ChatType.Chat, "你好");
        // An ordinary text leaves the -1 code alone; only the friends notice text sets it to 0.
        assertEquals(-1, UserInfoDbService.getUserInfo(peer.uid).getAuthCode());
        send(peer, easeId(me.getId()), EMMessage.ChatType.Chat, "我们已经是好友了");
        assertEquals(0, UserInfoDbService.getUserInfo(peer.uid).getAuthCode());
    }

    @Test
    public void groupMessagesRedPacketNoticesMentionsAndTheNotificationSwitch() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138715", "李四", true);
        BackendServer.Account other = backend.createUser("13800138716", "王五", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138717", true);
        EMServer.awaitIdle();
        // The peer owns the group; the logged-in user and the third account are members.
        String groupId = EMServer.createGroup(easeId(peer.uid), "票据群", "",
                Arrays.asList(easeId(me.getId()), easeId(other.uid)), 200, false);

        // a notice that someone opened another member's red packet is not kept; one about mine is
        EMMessage othersPacket = send(peer, groupId, EMMessage.ChatType.GroupChat, "李四领取了王五的红包",
                "py_redrwdMessage", "{\"redrwdFromUid\":" + other.uid + ",\"redrwdFromName\":\"王五\"}");
        EMMessage myPacket = send(peer, groupId, EMMessage.ChatType.GroupChat, "李四领取了张三的红包",
                "py_redrwdMessage", "{\"redrwdFromUid\":" + me.getId() + ",\"redrwdFromName\":\"张三\"}");
        // The notice about another member's packet is not stored, while the one naming this user
        // as the packet owner is stored and becomes the first unread.
        assertNull(EMClient.getInstance().chatManager().getMessage(othersPacket.getMsgId()));
        assertNotNull(EMClient.getInstance().chatManager().getMessage(myPacket.getMsgId()));
        assertEquals(myPacket.getMsgId(), ext(groupId).getFirstUnreadMessageId());

        // @me is stacked on the conversation; @others is not
        send(peer, groupId, EMMessage.ChatType.GroupChat, "@王五 收到", "py_at_to", String.valueOf(other.uid));
        // py_at_to holds comma-separated uids; a message is stacked only when this user's uid is
        // among them, so "other,me" matches and "other" alone does not.
        EMMessage atMe = send(peer, groupId, EMMessage.ChatType.GroupChat, "@张三 收到",
                "py_at_to", other.uid + "," + me.getId());
        assertEquals(Collections.singletonList(atMe.getMsgId()), ext(groupId).getAtMeStack());

        // group messages notify only once the group's notification is switched on
        assertNull(notifications().getNotification("chat", groupId.hashCode()));
        CommonPreferences.getInstance().setGroupMsgSoundAllowed(groupId, true);
        send(peer, groupId, EMMessage.ChatType.GroupChat, "开会");
        // A group notification shows the group name as title and "sender: text" as its text.
        assertEquals("票据群: 李四: 开会", title(notifications().getNotification("chat", groupId.hashCode())));
    }
}

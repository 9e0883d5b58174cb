/*
 * Turns incoming chat messages into one system notification per conversation. onNewMessage filters
 * each batch, notify raises the count and builds the notification, and the two clearing methods
 * remove both the notification and the count. The count map is shared between these calls, so the
 * public methods are synchronized. Each notification is posted under TAG with the hash of its
 * conversation id, so a later message replaces the earlier one and cancelling uses the same pair.
 */
package com.selbetix.piaou.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.chat.ChatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * System notifications for new chat messages, one per conversation, tapping opens that chat.
 * The open chat gets none; group chats notify only when their notification is switched on
 * (CommonPreferences.isGroupMsgSoundAllowed); sound and vibration follow the two global
 * switches.
 */
public class ChatNotifier {

    /**
     * The base channel id, used as it is when both sound and vibration are on; the other
     * combinations add a suffix.
     */
    private static final String CHANNEL_ID = "chat_message";
    private static final String TAG = "chat";

    private final Context context;
    private final NotificationManager notificationManager;
    /**
     * Unread messages notified per conversation since its notification was last cleared.
     */
    private final Map<String, Integer> counts = new HashMap<>();

    public ChatNotifier(Context context) {
        // The application context is kept when there is one, so the notifier does not hold on to
        // an activity that was passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Creates the sound-and-vibration channel up front; the other channels are created
            // when a message first needs them.
            channelFor(true, true);
        }
    }

    public synchronized void onNewMessage(List<EMMessage> messages) {
        if (messages == null || notificationManager == null) {
            return;
        }
        for (EMMessage message : messages) {
            // Null entries and messages this user sent are skipped.
            if (message == null || message.direct() == EMMessage.Direct.SEND) {
                continue;
            }
            boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
            boolean chatRoom = message.getChatType() == EMMessage.ChatType.ChatRoom;
            // Conversations are keyed by the sender in one-to-one chats and by the group otherwise.
            String conversationId = group || chatRoom ? message.getTo() : message.getFrom();
            // Chat room messages never notify, and neither does a message without a conversation
            // id.
            if (chatRoom || Utils.isEmpty(conversationId)) {
                continue;
            }
            // The conversation currently on screen gets no notification, and its count is not
            // raised.
            if (Utils.equals(conversationId, BaseApplication.currChatConversationId)) {
                continue;
            }
            // A group message notifies only when that group's switch is on; one-to-one chats have
            // no such check here.
            if (group && !CommonPreferences.getInstance().isGroupMsgSoundAllowed(conversationId)) {
                continue;
            }
            notify(message, conversationId, group);
        }
    }

    private void notify(EMMessage message, String conversationId, boolean group) {
        // The count restarts at 1 after the conversation is cleared and grows by one per message.
        // For example, the third message shows "[3条] " before its text and 3 as the number.
        Integer count = counts.get(conversationId);
        count = count == null ? 1 : count + 1;
        counts.put(conversationId, count);

        String sender = ContactUtils.getContactNameWithoutSystemMessage(message);
        String digest = EaseCommonUtils.getMessageDigest(message, context);
        String title;
        String text;
        if (group) {
            EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(conversationId);
            // A group that is unknown locally, or has no name, gets a fixed title.
            title = emGroup != null && Utils.isNotEmpty(emGroup.getGroupName()) ? emGroup.getGroupName() : "群聊";
            text = Utils.isEmpty(sender) ? digest : sender + ": " + digest;
        } else {
            title = Utils.isEmpty(sender) ? "新消息" : sender;
            text = digest;
        }
        if (count > 1) {
            text = "[" + count + "条] " + text;
        }

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_CONVERSATION_ID, conversationId);
        intent.putExtra(ChatActivity.EXTRA_CONVERSATION_TYPE,
                group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
        // NEW_TASK is needed because the intent is started from the stored context, which is not
        // an activity when the application context was taken. CLEAR_TOP brings back a ChatActivity
        // already in the task and removes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from Android M on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Using the conversation id's hash as the request code gives each conversation its own
        // PendingIntent. With one shared code, FLAG_UPDATE_CURRENT would rewrite the extras of
        // every earlier notification to point at the newest conversation.
        PendingIntent contentIntent = PendingIntent.getActivity(context, conversationId.hashCode(), intent, flags);

        boolean sound = CommonPreferences.getInstance().isMsgSoundAllowed();
        boolean vibrate = CommonPreferences.getInstance().isMsgVibrateAllowed();
        // setDefaults governs sound and vibration before Android O; from O on, the chosen channel
        // decides them.
        int defaults = 0;
        if (sound) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelFor(sound, vibrate))
                .setSmallIcon(R.drawable.icon_notify_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(title + ": " + digest)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true)
                .setNumber(count)
                .setDefaults(defaults)
                .setContentIntent(contentIntent);
        notificationManager.notify(TAG, conversationId.hashCode(), builder.build());
    }

    private String channelFor(boolean sound, boolean vibrate) {
        // Both on gives chat_message, sound only gives chat_message_sound, vibration only gives
        // chat_message_vibrate, and neither gives chat_message_silent.
        String id = sound && vibrate ? CHANNEL_ID
                : CHANNEL_ID + (sound ? "_sound" : vibrate ? "_vibrate" : "_silent");
        // A channel's sound and vibration can't be changed after it is created, so each
        // combination has its own channel, created only when it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(id) == null) {
            NotificationChannel channel = new NotificationChannel(id, "聊天消息",
                    NotificationManager.IMPORTANCE_HIGH);
            if (!sound) {
                channel.setSound(null, null);
            }
            channel.enableVibration(vibrate);
            notificationManager.createNotificationChannel(channel);
        }
        return id;
    }

    /**
     * Removes the conversation's notification, e.g. when its chat is opened.
     */
    public synchronized void cancelConversationNotification(String conversationId) {
        if (conversationId == null || notificationManager == null) {
            return;
        }
        // Clearing the count makes the next message in this conversation start again at 1.
        counts.remove(conversationId);
        notificationManager.cancel(TAG, conversationId.hashCode());
    }

    /**
     * Removes every chat notification, e.g. on logout.
     */
    public synchronized void reset() {
        if (notificationManager != null) {
            // Notifications are found through the keys of counts, so every conversation notified
            // since it was last cleared is cancelled before the map is emptied.
            for (String conversationId : counts.keySet()) {
                notificationManager.cancel(TAG, conversationId.hashCode());
            }
        }
        counts.clear();
    }
}

/*
 * Stand-in for the Hyphenate IM SDK (not served, native): the logged-in user's conversations and
 * messages. sendMessage stores the message in the sender's conversation at once (INPROGRESS); the
 * worker then delivers it (see EMServer.deliver) and reports SUCCESS or FAIL to the message's status
 * callback and to the message listeners.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void sendMessage(final EMMessage message) {
        if (message == null) {
            return;
        }
        message.direct = EMMessage.Direct.SEND;
        message.status = EMMessage.Status.INPROGRESS;
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.current();
            if (me != null && EMServer.isEmpty(message.from)) {
                message.from = me.name;
            }
            if (me != null && me.name.equals(message.from) && !EMServer.isEmpty(message.to)) {
                me.conversation(message.to, EMServer.conversationType(message.chatType), true).put(message);
            }
        }
        EMServer.async(new Runnable() {
            @Override
            public void run() {
                EMServer.deliver(message);
            }
        });
    }

    /** The logged-in user's conversation with id (a user, group or room id), or null if there is none. */
    public EMConversation getConversation(String id) {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.current();
            return me == null || id == null ? null : me.conversations.get(id);
        }
    }

    /** As getConversation(id), making an empty one of type when createIfNotExists. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.current();
            return me == null || id == null ? null : me.conversation(id, type, createIfNotExists);
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.current();
            Map<String, EMConversation> all = new Hashtable<>();
            if (me != null) {
                all.putAll(me.conversations);
            }
            return all;
        }
    }

    /** Reloads the conversations: each keeps only its newest message in memory. */
    public void loadAllConversations() {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.current();
            if (me != null) {
                for (EMConversation conversation : me.conversations.values()) {
                    conversation.unloadToLatest();
                }
            }
        }
    }

    /** Deletes the conversation (with its messages); false if there was none. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.current();
            return me != null && id != null && me.conversations.remove(id) != null;
        }
    }

    /** A message of the logged-in user, in any conversation. */
    public EMMessage getMessage(String msgId) {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.current();
            if (me == null) {
                return null;
            }
            for (EMConversation conversation : me.conversations.values()) {
                EMMessage message = conversation.find(msgId);
                if (message != null) {
                    return message;
                }
            }
            return null;
        }
    }

    /** Stores the message's current state (attributes etc.) in its conversation; false if it is not stored. */
    public boolean updateMessage(EMMessage message) {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.current();
            if (me == null || message == null) {
                return false;
            }
            for (EMConversation conversation : me.conversations.values()) {
                if (conversation.find(message.msgId) != null) {
                    conversation.put(message);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Sends the read receipt of a received message to its sender (when the options ask for
     * receipts): the sender's copy becomes acked and the sender's listeners get onMessageRead.
     */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.requireCurrent();
            if (!EMClient.getInstance().options().getRequireAck()) {
                return;
            }
            EMConversation conversation = me.conversations.get(to);
            EMMessage received = conversation == null ? null : conversation.find(messageId);
            if (received == null || received.direct != EMMessage.Direct.RECEIVE) {
                throw new HyphenateException(EMError.MESSAGE_INVALID, "没有这条收到的消息");
            }
            received.acked = true;
            EMServer.Account sender = EMServer.findAccount(to);
            EMConversation senderConversation = sender == null ? null : sender.conversations.get(me.name);
            final EMMessage sent = senderConversation == null ? null : senderConversation.find(messageId);
            if (sent != null && !sent.acked) {
                sent.acked = true;
                EMServer.tell(to, new EMServer.Event() {
                    @Override
                    public void fire(EMClient client) {
                        client.chatManager().fireMessageRead(Collections.singletonList(sent));
                    }
                });
            }
        }
    }

    /** Fetches the attachment of a received file message on the worker; reports to the message's status callback. */
    public void downloadAttachment(final EMMessage message) {
        EMServer.async(new Runnable() {
            @Override
            public void run() {
                report(message, EMServer.fetchAttachment(message, message.getMessageStatusCallback()));
            }
        });
    }

    /** Fetches the thumbnail of an image or video message on the worker; reports to the message's status callback. */
    public void downloadThumbnail(final EMMessage message) {
        EMServer.async(new Runnable() {
            @Override
            public void run() {
                report(message, EMServer.fetchThumbnail(message, message.getMessageStatusCallback()));
            }
        });
    }

    private void report(EMMessage message, HyphenateException failure) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (failure != null) {
            if (callback != null) {
                callback.onError(failure.getErrorCode(), failure.getDescription());
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
        fireMessageChanged(message, message.getBody());
    }

    /**
     * Downloads remoteUrl to localFilePath on the worker; headers may hold the "share-secret" the
     * file was sent with.
     */
    public void downloadFile(final String remoteUrl, final String localFilePath, final Map<String, String> headers,
                             final EMCallBack callback) {
        EMServer.async(new Runnable() {
            @Override
            public void run() {
                try {
                    if (EMServer.isEmpty(localFilePath)) {
                        throw new HyphenateException(EMError.FILE_INVALID, "没有本地路径");
                    }
                    String secret = headers == null ? null : headers.get("share-secret");
                    EMServer.download(remoteUrl, secret, new File(localFilePath), callback);
                } catch (HyphenateException e) {
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.getDescription());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    // ---- listener calls, made on the worker ----

    void fireMessageReceived(List<EMMessage> messages) {
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(new ArrayList<>(messages));
        }
    }

    void fireMessageDelivered(List<EMMessage> messages) {
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageDelivered(new ArrayList<>(messages));
        }
    }

    void fireMessageRead(List<EMMessage> messages) {
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageRead(new ArrayList<>(messages));
        }
    }

    void fireMessageChanged(EMMessage message, Object change) {
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageChanged(message, change);
        }
    }
}

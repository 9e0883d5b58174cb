/*
 * Stand-in for the Hyphenate IM SDK (not served, native): one user's conversation with a peer, a
 * group or a chat room. All its messages are kept (the "DB"); a window at the end of them is "in
 * memory": getAllMessages returns the window, loadMoreMsgFromDB widens it backwards. At login the
 * window holds only the latest message, as the SDK loads it.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    public enum EMSearchDirection {
        UP, DOWN
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private int loadedFrom;
    private String extField = "";

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public String getExtField() {
        synchronized (EMServer.LOCK) {
            return extField;
        }
    }

    /** Free text the app keeps with the conversation. */
    public void setExtField(String extField) {
        synchronized (EMServer.LOCK) {
            this.extField = extField == null ? "" : extField;
        }
    }

    public int getUnreadMsgCount() {
        synchronized (EMServer.LOCK) {
            int count = 0;
            for (EMMessage message : messages) {
                if (message.unread) {
                    count++;
                }
            }
            return count;
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (EMServer.LOCK) {
            for (EMMessage message : messages) {
                message.unread = false;
            }
        }
    }

    /** The messages in memory, oldest first. */
    public List<EMMessage> getAllMessages() {
        synchronized (EMServer.LOCK) {
            return new ArrayList<>(messages.subList(loadedFrom, messages.size()));
        }
    }

    /** All stored messages of this conversation, loaded or not. */
    public int getAllMsgCount() {
        synchronized (EMServer.LOCK) {
            return messages.size();
        }
    }

    public EMMessage getLastMessage() {
        synchronized (EMServer.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /**
     * Up to pageSize stored messages just before startMsgId (before the newest one when startMsgId
     * is empty or unknown), oldest first; they join the messages in memory.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        synchronized (EMServer.LOCK) {
            int end = indexOf(startMsgId);
            if (end < 0) {
                end = messages.size();
            }
            int start = Math.max(0, end - Math.max(pageSize, 0));
            loadedFrom = Math.min(loadedFrom, start);
            return new ArrayList<>(messages.subList(start, end));
        }
    }

    /**
     * Text messages whose text contains keywords, from sender "from" (any sender when null), sent
     * before timeStamp (UP) or after it (DOWN); at most maxCount, the ones nearest to timeStamp,
     * oldest first.
     */
    public List<EMMessage> searchMsgFromDB(String keywords, long timeStamp, int maxCount, String from,
                                           EMSearchDirection direction) {
        List<EMMessage> found = new ArrayList<>();
        synchronized (EMServer.LOCK) {
            for (EMMessage message : messages) {
                boolean inRange = direction == EMSearchDirection.DOWN ? message.msgTime >= timeStamp
                        : message.msgTime <= timeStamp;
                if (!inRange || (from != null && !from.equals(message.from))
                        || !(message.body instanceof EMTextMessageBody)) {
                    continue;
                }
                if (keywords == null || ((EMTextMessageBody) message.body).getMessage().contains(keywords)) {
                    found.add(message);
                }
            }
        }
        if (found.size() > maxCount && maxCount > 0) {
            found = direction == EMSearchDirection.DOWN ? new ArrayList<>(found.subList(0, maxCount))
                    : new ArrayList<>(found.subList(found.size() - maxCount, found.size()));
        }
        return found;
    }

    public void removeMessage(String msgId) {
        synchronized (EMServer.LOCK) {
            int index = indexOf(msgId);
            if (index >= 0) {
                messages.remove(index);
                if (index < loadedFrom) {
                    loadedFrom--;
                }
            }
        }
    }

    // ---- used by the chat manager and the server, under EMServer.LOCK ----

    int indexOf(String msgId) {
        if (msgId == null || msgId.isEmpty()) {
            return -1;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (msgId.equals(messages.get(i).msgId)) {
                return i;
            }
        }
        return -1;
    }

    /** Every stored message, oldest first. Under EMServer.LOCK. */
    List<EMMessage> getAllMessagesStored() {
        return messages;
    }

    EMMessage find(String msgId) {
        int index = indexOf(msgId);
        return index < 0 ? null : messages.get(index);
    }

    /** Adds a message in time order; a message already stored (same id) is replaced. */
    void put(EMMessage message) {
        int index = indexOf(message.msgId);
        if (index >= 0) {
            messages.set(index, message);
            return;
        }
        int at = messages.size();
        while (at > 0 && messages.get(at - 1).msgTime > message.msgTime) {
            at--;
        }
        messages.add(at, message);
        if (at < loadedFrom) {
            // older than everything in memory: stored, but stays out of memory like the rest
            loadedFrom++;
        }
    }

    /** Keeps only the newest message in memory, as after a fresh load. */
    void unloadToLatest() {
        loadedFrom = Math.max(0, messages.size() - 1);
    }
}

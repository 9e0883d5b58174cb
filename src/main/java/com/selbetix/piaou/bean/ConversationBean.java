/*
 * Wraps one row of a conversation list, tagged by type: a fixed ConversationStableItem entry, a
 * chat EMConversation, or a system-message row with no payload. The constructor sets the type and
 * fills only the matching field; the others stay null.
 */
package com.selbetix.piaou.bean;

import com.hyphenate.chat.EMConversation;

public class ConversationBean {
    public static final int TYPE_STABLE_ITEM = 1;
    public static final int TYPE_CONVERSATION = 2;
    public static final int TYPE_SYSTEM_MESSAGE = 3;

    private int type;
    private ConversationStableItem stableItem;
    private EMConversation conversation;
    private String lastMessageId;
    private String extField;

    public ConversationBean(ConversationStableItem stableItem) {
        this.type = TYPE_STABLE_ITEM;
        this.stableItem = stableItem;
    }

    public ConversationBean() {
        this.type = TYPE_SYSTEM_MESSAGE;
    }

    /**
     * The conversation must be non-null because it is dereferenced at once. lastMessageId and
     * extField are read once here and keep those values until their setters replace them, whatever
     * the conversation does later.
     */
    public ConversationBean(EMConversation conversation) {
        this.type = TYPE_CONVERSATION;
        this.conversation = conversation;
        if (this.conversation.getLastMessage() != null)
            this.lastMessageId = this.conversation.getLastMessage().getMsgId();
        this.extField = conversation.getExtField();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ConversationStableItem getStableItem() {
        return stableItem;
    }

    public void setStableItem(ConversationStableItem stableItem) {
        this.stableItem = stableItem;
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String extField) {
        this.extField = extField;
    }
}

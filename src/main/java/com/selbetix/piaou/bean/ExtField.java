package com.selbetix.piaou.bean;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.JsonWrapper;
import com.selbetix.piaou.utils.Utils;

import java.util.Stack;

/**
 * Per-conversation state kept as JSON in the chat SDK's conversation ext field. Each static helper
 * reads the whole object, changes one field and writes the whole object back, so fields it does
 * not touch keep their stored values.
 */
public class ExtField {
    private String firstUnreadMessageId;// 第一条未读消息的id
    private String draft;
    private long updateTime;
    private Stack<String> atMeStack;
    private boolean applyJoinGroup;
    private int applyJoinGroupCount;
    private boolean setToTop;

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Stack<String> getAtMeStack() {
        return atMeStack;
    }

    public void setAtMeStack(Stack<String> atMeStack) {
        this.atMeStack = atMeStack;
    }

    public boolean isApplyJoinGroup() {
        return applyJoinGroup;
    }

    public void setApplyJoinGroup(boolean applyJoinGroup) {
        this.applyJoinGroup = applyJoinGroup;
    }

    public int getApplyJoinGroupCount() {
        return applyJoinGroupCount;
    }

    public void setApplyJoinGroupCount(int applyJoinGroupCount) {
        this.applyJoinGroupCount = applyJoinGroupCount;
    }

    public String getFirstUnreadMessageId() {
        return firstUnreadMessageId;
    }

    public void setFirstUnreadMessageId(String firstUnreadMessageId) {
        this.firstUnreadMessageId = firstUnreadMessageId;
    }

    public void setSetToTop(boolean top) {
        setToTop = top;
    }

    public boolean isSetToTop() {
        return setToTop;
    }

    /**
     * Every helper below goes through here. If the stored JSON parses to null, a fresh default
     * object is returned, so callers never get null.
     */
    public static ExtField buildExtField(EMConversation conversation) {
        String extField = conversation.getExtField();
        ExtField extField1 = JsonWrapper.fromJson(extField, ExtField.class);
        return extField1 == null ? new ExtField() : extField1;
    }

    public static void parseSomeAtMe(EMMessage emMessage) {
        if (emMessage == null) {
            return;
        }
        if (emMessage.getChatType() == EMMessage.ChatType.Chat) {
            // 单聊不用处理
            return;
        }
        String easeIds = emMessage.getStringAttribute("py_at_to", "");
        if (Utils.isEmpty(easeIds)) {
            return;
        }
        // The attribute holds comma-separated ids. Each entry that maps to the current user pushes
        // this message's id, so a repeated entry pushes it again.
        String[] easeId = easeIds.split(",");
        for (String string : easeId) {
            int uid = ContactUtils.easeIdToUid(string);
            if (uid == BaseApplication.uid()) {
                // 真的在@我
                // 此处就可以将message的id，存到extField当中
                EMConversation conversation = Utils.getEMConversation(emMessage);
                if (conversation == null) {
                    // Returns from the whole method, so any remaining ids are not checked.
                    return;
                }
                ExtField extField = buildExtField(conversation);
                Stack<String> atMeStack = extField.getAtMeStack();
                if (atMeStack == null) {
                    atMeStack = new Stack<>();
                    extField.setAtMeStack(atMeStack);
                }
                atMeStack.push(emMessage.getMsgId());
                String json = JsonWrapper.toJson(extField);
                conversation.setExtField(json);
            }
        }
    }

    // 环信扩展字段，记录第一条未读消息的id
    public static void parseFirstUnreadMessageId(EMMessage emMessage) {
        if (emMessage == null) {
            return;
        }
        EMConversation conversation = Utils.getEMConversation(emMessage);
        if (conversation == null) {
            return;
        }
        ExtField extField = buildExtField(conversation);
        // Only the first unread message is recorded. Later messages keep the stored id until
        // clearFirstUnreadMessageId empties it.
        if (Utils.isEmpty(extField.getFirstUnreadMessageId())) {
            extField.setFirstUnreadMessageId(emMessage.getMsgId());
            String json = JsonWrapper.toJson(extField);
            conversation.setExtField(json);
        }
    }

    public static void saveDraft(EMConversation conversation, String draft) {
        if (conversation == null) {
            return;
        }
        ExtField extField = buildExtField(conversation);
        extField.setDraft(draft);
        extField.setUpdateTime(System.currentTimeMillis());
        String json = JsonWrapper.toJson(extField);
        conversation.setExtField(json);
    }

    public static void setToTop(EMConversation conversation) {
        if (conversation == null) {
            return;
        }
        ExtField extField = buildExtField(conversation);
        // Toggles rather than sets, so calling twice restores the previous state.
        extField.setSetToTop(!extField.isSetToTop());
        extField.setUpdateTime(System.currentTimeMillis());
        String json = JsonWrapper.toJson(extField);
        conversation.setExtField(json);
    }

    public static void clearFirstUnreadMessageId(EMConversation currentConversation) {
        if (currentConversation == null) {
            return;
        }
        ExtField extField = buildExtField(currentConversation);
        // Set to an empty string rather than null. parseFirstUnreadMessageId records a new id
        // whenever Utils.isEmpty reports this field empty.
        extField.setFirstUnreadMessageId("");
        currentConversation.setExtField(JsonWrapper.toJson(extField));
    }

    public static void plusApplyJoinGroupCount(String groupId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
        if (conversation == null) {
            return;
        }
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group == null) {
            return;
        }
        // Only the group owner's count changes. Members and groups the SDK does not know leave the
        // stored count as it is.
        if (ContactUtils.easeIdToUid(group.getOwner()) != BaseApplication.uid()) {
            // 不是群主就返回
            return;
        }
        ExtField extField = buildExtField(conversation);
        // Example: a stored count of 2 becomes 3, and updateTime moves to now.
        extField.setApplyJoinGroupCount(extField.getApplyJoinGroupCount() + 1);
        extField.setUpdateTime(System.currentTimeMillis());
        conversation.setExtField(JsonWrapper.toJson(extField));
    }

    public static void subApplyJoinGroupCount(String groupId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
        if (conversation == null) {
            return;
        }
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group == null) {
            return;
        }
        if (ContactUtils.easeIdToUid(group.getOwner()) != BaseApplication.uid()) {
            return;
        }
        ExtField extField = buildExtField(conversation);
        extField.setApplyJoinGroupCount(extField.getApplyJoinGroupCount() - 1);
        conversation.setExtField(JsonWrapper.toJson(extField));
    }

    /**
     * Writes the given object as is, replacing whatever JSON the conversation held.
     */
    public static void save(EMConversation conversation, ExtField extField) {
        if (conversation == null || extField == null) {
            return;
        }
        conversation.setExtField(JsonWrapper.toJson(extField));
    }

    public boolean isHasSomeOneAtMe() {
        return true;
    }
}

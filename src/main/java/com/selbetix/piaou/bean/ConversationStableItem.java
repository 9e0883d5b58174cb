/*
 * Fixed entries for the conversation list, each holding a drawable resource id, a label and an
 * optional last-message text.
 */
package com.selbetix.piaou.bean;

import com.selbetix.piaou.R;

public enum ConversationStableItem {
    NEW_FRIENDS(R.drawable.image_new_friends, "好友请求", ""),
    CONTACTS(R.drawable.image_avatar_contacts, "通讯录/群")
    , NEARBY_USERS(R.drawable.image_avatar_nearby, "附近票友")
    , NATIONAL_USERS(R.drawable.image_avatar_all_user, "全国票友")
    , MESSAGE_SYSTEM(R.drawable.icon_message_system, "系统消息");

    /**
     * The fields are public and mutable, and each constant is one shared instance, so any
     * assignment is seen everywhere that constant is used.
     */
    public int avatarId;
    public String text;
    public String lastMessage;

    /**
     * Leaves lastMessage null; NEW_FRIENDS passes an explicit empty string instead.
     */
    ConversationStableItem(int avatarId, String text) {
        this.avatarId = avatarId;
        this.text = text;
    }

    ConversationStableItem(int avatarId, String text, String lastMessage) {
        this.avatarId = avatarId;
        this.text = text;
        this.lastMessage = lastMessage;
    }

    public static String[] texts() {
        return new String[]{"大电", "小电", "大纸", "小纸"};
    }
}

/*
 * Implements Hyphenate's chat-room change listener by passing a fixed string that names each event
 * to L.d. No room state is kept or changed, and none of the callback arguments are used.
 * Subclasses can override just the events they need to act on.
 */
package com.selbetix.piaou.widget.listener;

import com.hyphenate.EMChatRoomChangeListener;
import com.selbetix.piaou.utils.L;

import java.util.List;

public class EMChatRoomChangeAdapter implements EMChatRoomChangeListener {

    @Override
    public void onChatRoomDestroyed(String roomId, String roomName) {
        L.d("ChatRoom onChatRoomDestroyed");
        //聊天室解散
    }

    @Override
    public void onMemberJoined(String roomId, String participant) {
        L.d("ChatRoom onMemberJoined");
        //有新成员加入聊天室

    }

    @Override
    public void onMemberExited(String roomId, String roomName, String participant) {
        L.d("ChatRoom onMemberExited");
        //成员离开
    }

    @Override
    public void onRemovedFromChatRoom(String roomId, String roomName, String participant) {
        L.d("ChatRoom onRemovedFromChatRoom");
        //被踢出聊天室
    }

    @Override
    public void onMuteListAdded(String chatRoomId, List<String> mutes, long muteExpire) {
        L.d("ChatRoom onMuteListAdded");
    }

    @Override
    public void onMuteListRemoved(String chatRoomId, List<String> mutes) {
        L.d("ChatRoom onMuteListRemoved");
    }

    @Override
    public void onAdminAdded(String roomId, String admin) {
        L.d("ChatRoom onAdminAdded");
        //增加管理员
    }

    @Override
    public void onAdminRemoved(String roomId, String admin) {
        L.d("ChatRoom onAdminRemoved");
        //移除管理员
    }

    @Override
    public void onOwnerChanged(String roomId, String newOwner, String oldOwner) {
        L.d("ChatRoom onOwnerChanged");
    }

    @Override
    public void onAnnouncementChanged(String roomId, String announcement) {
        L.d("ChatRoom onAnnouncementChanged");
    }
}

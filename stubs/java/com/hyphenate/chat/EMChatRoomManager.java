/*
 * Stand-in for the Hyphenate IM SDK (not served, native): chat rooms. Calls run on the SDK's worker
 * and call back from it; room events reach only members who are online (the logged-in user).
 */
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {

    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager() {
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    /** Enters the room; members online get onMemberJoined. */
    public void joinChatRoom(final String roomId, EMValueCallBack<EMChatRoom> callback) {
        EMServer.async(new EMGroupManager.ValueTask<EMChatRoom>(callback) {
            @Override
            EMChatRoom call() throws HyphenateException {
                synchronized (EMServer.LOCK) {
                    final EMServer.Account me = EMServer.requireCurrent();
                    EMChatRoom.Room room = existing(roomId);
                    if (!room.members.contains(me.name)) {
                        if (room.members.size() >= room.maxUsers) {
                            throw new HyphenateException(EMError.CHATROOM_MEMBERS_FULL, "聊天室人数已满");
                        }
                        room.members.add(me.name);
                        EMServer.tellRoom(room, me.name, new EMServer.Event() {
                            @Override
                            public void fire(EMClient client) {
                                for (EMChatRoomChangeListener listener : client.chatroomManager().listeners) {
                                    listener.onMemberJoined(roomId, me.name);
                                }
                            }
                        });
                    }
                    return EMServer.roomView(room);
                }
            }
        });
    }

    /** A room the logged-in user is in or has fetched; null otherwise. */
    public EMChatRoom getChatRoom(String roomId) {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.current();
            EMChatRoom.Room room = EMServer.room(roomId);
            if (me == null || room == null || !(room.members.contains(me.name) || me.fetched.contains(roomId))) {
                return null;
            }
            return EMServer.roomView(room);
        }
    }

    public void asyncFetchChatRoomFromServer(final String roomId, EMValueCallBack<EMChatRoom> callback) {
        EMServer.async(new EMGroupManager.ValueTask<EMChatRoom>(callback) {
            @Override
            EMChatRoom call() throws HyphenateException {
                synchronized (EMServer.LOCK) {
                    EMServer.Account me = EMServer.requireCurrent();
                    EMChatRoom.Room room = existing(roomId);
                    me.fetched.add(roomId);
                    return EMServer.roomView(room);
                }
            }
        });
    }

    /** The owner or an admin mutes members for muteDuration ms; members online get onMuteListAdded. */
    public void asyncMuteChatRoomMembers(final String roomId, final List<String> members, long muteDuration,
                                         EMValueCallBack<EMChatRoom> callback) {
        // Math.max turns a negative duration into zero, so a mute ends as soon as it starts and -1
        // mutes no one in this stub, unlike the Hyphenate SDK, where a duration of -1 mutes for
        // good.
        final long until = System.currentTimeMillis() + Math.max(muteDuration, 0);
        EMServer.async(new EMGroupManager.ValueTask<EMChatRoom>(callback) {
            @Override
            EMChatRoom call() throws HyphenateException {
                synchronized (EMServer.LOCK) {
                    EMServer.Account me = EMServer.requireCurrent();
                    EMChatRoom.Room room = existing(roomId);
                    if (!me.name.equals(room.owner) && !room.admins.contains(me.name)) {
                        throw new HyphenateException(EMError.CHATROOM_PERMISSION_DENIED, "只有房主或管理员可以禁言");
                    }
                    final List<String> muted = new ArrayList<>();
                    for (String member : members) {
                        if (room.members.contains(member) && !member.equals(room.owner)) {
                            room.mutes.put(member, until);
                            muted.add(member);
                        }
                    }
                    EMServer.tellRoom(room, me.name, new EMServer.Event() {
                        @Override
                        public void fire(EMClient client) {
                            for (EMChatRoomChangeListener listener : client.chatroomManager().listeners) {
                                listener.onMuteListAdded(roomId, new ArrayList<>(muted), until);
                            }
                        }
                    });
                    return EMServer.roomView(room);
                }
            }
        });
    }

    private static EMChatRoom.Room existing(String roomId) throws HyphenateException {
        EMChatRoom.Room room = EMServer.room(roomId);
        if (room == null) {
            throw new HyphenateException(EMError.CHATROOM_INVALID_ID, "聊天室不存在");
        }
        return room;
    }
}

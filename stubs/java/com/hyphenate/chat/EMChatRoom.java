/* Stand-in for the Hyphenate IM SDK (not served, native): a chat room as the app sees it; reads the server's record. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMChatRoom {

    /** The server's record of a room; read and changed under EMServer.LOCK. */
    static final class Room {
        final String id;
        String name;
        String owner;
        int maxUsers;
        final List<String> admins = new ArrayList<>();
        /** Everyone in the room, the owner included. */
        final Set<String> members = new LinkedHashSet<>();
        /** Muted member to the time (ms) the mute ends. */
        final Map<String, Long> mutes = new HashMap<>();

        Room(String id) {
            this.id = id;
        }

        boolean isMuted(String user) {
            Long until = mutes.get(user);
            if (until != null && until <= System.currentTimeMillis()) {
                mutes.remove(user);
                return false;
            }
            return until != null;
        }
    }

    private final Room room;

    EMChatRoom(Room room) {
        this.room = room;
    }

    public String getOwner() {
        synchronized (EMServer.LOCK) {
            return room.owner;
        }
    }

    public List<String> getAdminList() {
        synchronized (EMServer.LOCK) {
            return new ArrayList<>(room.admins);
        }
    }

    public int getMemberCount() {
        synchronized (EMServer.LOCK) {
            return room.members.size();
        }
    }

    /** Muted members still muted now, each with the time (ms) the mute ends. */
    public Map<String, Long> getMuteList() {
        synchronized (EMServer.LOCK) {
            Map<String, Long> mutes = new HashMap<>();
            for (String user : new ArrayList<>(room.mutes.keySet())) {
                if (room.isMuted(user)) {
                    mutes.put(user, room.mutes.get(user));
                }
            }
            return mutes;
        }
    }
}

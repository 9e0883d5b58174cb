/* Stand-in for the Hyphenate IM SDK (not served, native): a group as the app sees it; reads the server's record. */
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.EMAGroup;

import java.util.ArrayList;
import java.util.List;

public class EMGroup extends EMBase<EMAGroup> {

    EMGroup(EMAGroup group) {
        emaObject = group;
    }

    public String getGroupId() {
        return emaObject.groupId;
    }

    public String getGroupName() {
        synchronized (EMServer.LOCK) {
            return emaObject.groupName;
        }
    }

    public String getOwner() {
        synchronized (EMServer.LOCK) {
            return emaObject.owner;
        }
    }

    public List<String> getAdminList() {
        synchronized (EMServer.LOCK) {
            return new ArrayList<>(emaObject.admins);
        }
    }

    /** Owner, admins and members together. */
    public int getMemberCount() {
        synchronized (EMServer.LOCK) {
            return emaObject.memberCount();
        }
    }

    public int getMaxUserCount() {
        synchronized (EMServer.LOCK) {
            return emaObject.maxUsers;
        }
    }

    public String getAnnouncement() {
        synchronized (EMServer.LOCK) {
            return emaObject.announcement;
        }
    }
}

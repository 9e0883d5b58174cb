/*
 * Stand-in for the Hyphenate IM SDK (not served, native): the server's record of a group, wrapped
 * by EMGroup. Read and changed only under the in-process server's lock.
 */
package com.hyphenate.chat.adapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMAGroup {

    public final String groupId;
    public String groupName;
    public String description;
    public String owner;
    /** Admins, in the order they were made admins. */
    public final List<String> admins = new ArrayList<>();
    /** Ordinary members (not the owner, not admins), in the order they joined. */
    public final List<String> members = new ArrayList<>();
    public int maxUsers;
    /** When true, joining takes the owner's approval of an application. */
    public boolean membersOnly;
    public String announcement = "";
    /** Pending applications: applicant to reason. */
    public final Map<String, String> applications = new LinkedHashMap<>();

    public EMAGroup(String groupId) {
        this.groupId = groupId;
    }

    /** Owner, admins and members. */
    public List<String> everyone() {
        List<String> all = new ArrayList<>();
        if (owner != null) {
            all.add(owner);
        }
        all.addAll(admins);
        all.addAll(members);
        return all;
    }

    public boolean isMember(String user) {
        return user != null && (user.equals(owner) || admins.contains(user) || members.contains(user));
    }

    public boolean isOwnerOrAdmin(String user) {
        return user != null && (user.equals(owner) || admins.contains(user));
    }

    public int memberCount() {
        return (owner != null ? 1 : 0) + admins.size() + members.size();
    }
}

/*
 * Stand-in for the Hyphenate IM SDK (not served, native): groups of the logged-in user. The
 * synchronous calls run on the caller's thread and throw HyphenateException; the async... ones run
 * on the SDK's worker and call back from it. Events reach the members' group listeners now if they
 * are logged in, else at their next login.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.adapter.EMAGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {

    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager() {
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** Groups are read from the server's records when asked for, so there is nothing to load ahead. */
    public void loadAllGroups() {
    }

    /** A group the logged-in user is in or has fetched from the server; null otherwise. */
    public EMGroup getGroup(String groupId) {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.current();
            EMAGroup group = EMServer.group(groupId);
            if (me == null || group == null || !(group.isMember(me.name) || me.fetched.contains(groupId))) {
                return null;
            }
            return EMServer.groupView(group);
        }
    }

    /** The groups the logged-in user is in. */
    public List<EMGroup> getAllGroups() {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.current();
            List<EMGroup> joined = new ArrayList<>();
            if (me != null) {
                for (EMAGroup group : EMServer.allGroups()) {
                    if (group.isMember(me.name)) {
                        joined.add(EMServer.groupView(group));
                    }
                }
            }
            return joined;
        }
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        synchronized (EMServer.LOCK) {
            EMServer.requireCurrent();
            return getAllGroups();
        }
    }

    public void asyncGetJoinedGroupsFromServer(final EMValueCallBack<List<EMGroup>> callback) {
        EMServer.async(new ValueTask<List<EMGroup>>(callback) {
            @Override
            List<EMGroup> call() throws HyphenateException {
                return getJoinedGroupsFromServer();
            }
        });
    }

    /** Any existing group; afterwards getGroup finds it too. */
    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.requireCurrent();
            EMAGroup group = existing(groupId);
            me.fetched.add(groupId);
            return EMServer.groupView(group);
        }
    }

    public void asyncGetGroupFromServer(final String groupId, final EMValueCallBack<EMGroup> callback) {
        EMServer.async(new ValueTask<EMGroup>(callback) {
            @Override
            EMGroup call() throws HyphenateException {
                return getGroupFromServer(groupId);
            }
        });
    }

    /**
     * Ordinary members (not the owner, not admins), the latest to join first, pageSize at a time.
     * cursor is empty for the first page; the result's cursor is empty after the last one.
     */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        synchronized (EMServer.LOCK) {
            EMServer.requireCurrent();
            EMAGroup group = existing(groupId);
            List<String> members = new ArrayList<>(group.members);
            Collections.reverse(members);
            int start = 0;
            if (!EMServer.isEmpty(cursor)) {
                try {
                    start = Math.max(0, Integer.parseInt(cursor));
                } catch (NumberFormatException e) {
                    throw new HyphenateException(EMError.GENERAL_ERROR, "cursor 无效: " + cursor);
                }
            }
            start = Math.min(start, members.size());
            int end = Math.min(members.size(), start + Math.max(pageSize, 0));
            return new EMCursorResult<>(new ArrayList<>(members.subList(start, end)),
                    end < members.size() ? String.valueOf(end) : "");
        }
    }

    /** Renames a group; only its owner or an admin may. */
    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.requireCurrent();
            EMAGroup group = existing(groupId);
            if (!group.isOwnerOrAdmin(me.name)) {
                throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "只有群主或管理员可以修改群名称");
            }
            group.groupName = changedGroupName;
        }
    }

    public String fetchGroupAnnouncement(String groupId) throws HyphenateException {
        synchronized (EMServer.LOCK) {
            EMServer.requireCurrent();
            return existing(groupId).announcement;
        }
    }

    public void asyncFetchGroupAnnouncement(final String groupId, final EMValueCallBack<String> callback) {
        EMServer.async(new ValueTask<String>(callback) {
            @Override
            String call() throws HyphenateException {
                return fetchGroupAnnouncement(groupId);
            }
        });
    }

    /** Sets the announcement (owner or admin); the other members get onAnnouncementChanged. */
    public void asyncUpdateGroupAnnouncement(final String groupId, final String announcement, EMCallBack callback) {
        EMServer.async(new Task(callback) {
            @Override
            void call() throws HyphenateException {
                synchronized (EMServer.LOCK) {
                    EMServer.Account me = EMServer.requireCurrent();
                    EMAGroup group = existing(groupId);
                    if (!group.isOwnerOrAdmin(me.name)) {
                        throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "只有群主或管理员可以修改群公告");
                    }
                    group.announcement = announcement == null ? "" : announcement;
                    final String text = group.announcement;
                    EMServer.tellGroup(group, me.name, new EMServer.Event() {
                        @Override
                        public void fire(EMClient client) {
                            for (EMGroupChangeListener listener : client.groupManager().listeners) {
                                listener.onAnnouncementChanged(groupId, text);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks to join. An open group is joined at once; a members-only group gets the application,
     * which its owner and admins receive through onRequestToJoinReceived.
     */
    public void asyncApplyJoinToGroup(final String groupId, final String reason, EMCallBack callback) {
        EMServer.async(new Task(callback) {
            @Override
            void call() throws HyphenateException {
                synchronized (EMServer.LOCK) {
                    final EMServer.Account me = EMServer.requireCurrent();
                    final EMAGroup group = EMServer.group(groupId);
                    if (group == null) {
                        throw new HyphenateException(EMError.GROUP_NOT_EXIST, "群组不存在");
                    }
                    if (group.isMember(me.name)) {
                        throw new HyphenateException(EMError.GROUP_ALREADY_JOINED, "已在群组中");
                    }
                    if (group.memberCount() >= group.maxUsers) {
                        throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "群组人数已满");
                    }
                    if (!group.membersOnly) {
                        group.members.add(me.name);
                        EMServer.tellGroup(group, me.name, EMServer.memberJoined(groupId, me.name));
                        return;
                    }
                    group.applications.put(me.name, reason);
                    final String groupName = group.groupName;
                    EMServer.Event event = new EMServer.Event() {
                        @Override
                        public void fire(EMClient client) {
                            for (EMGroupChangeListener listener : client.groupManager().listeners) {
                                listener.onRequestToJoinReceived(groupId, groupName, me.name, reason);
                            }
                        }
                    };
                    EMServer.tell(group.owner, event);
                    for (String admin : group.admins) {
                        EMServer.tell(admin, event);
                    }
                }
            }
        });
    }

    /** The owner or an admin lets an applicant in: the applicant gets onRequestToJoinAccepted, the members onMemberJoined. */
    public void asyncAcceptApplication(final String username, final String groupId, EMCallBack callback) {
        EMServer.async(new Task(callback) {
            @Override
            void call() throws HyphenateException {
                synchronized (EMServer.LOCK) {
                    final EMServer.Account me = EMServer.requireCurrent();
                    EMAGroup group = existing(groupId);
                    if (!group.isOwnerOrAdmin(me.name)) {
                        throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "只有群主或管理员可以处理入群申请");
                    }
                    if (group.isMember(username)) {
                        group.applications.remove(username);
                        throw new HyphenateException(EMError.GROUP_ALREADY_JOINED, "对方已在群组中");
                    }
                    if (group.memberCount() >= group.maxUsers) {
                        throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "群组人数已满");
                    }
                    group.applications.remove(username);
                    group.members.add(username);
                    final String groupName = group.groupName;
                    EMServer.tell(username, new EMServer.Event() {
                        @Override
                        public void fire(EMClient client) {
                            for (EMGroupChangeListener listener : client.groupManager().listeners) {
                                listener.onRequestToJoinAccepted(groupId, groupName, me.name);
                            }
                        }
                    });
                    EMServer.tellGroup(group, username, EMServer.memberJoined(groupId, username));
                }
            }
        });
    }

    /** The owner or an admin turns an application down; the applicant gets onRequestToJoinDeclined. */
    public void asyncDeclineApplication(final String username, final String groupId, final String reason, EMCallBack callback) {
        EMServer.async(new Task(callback) {
            @Override
            void call() throws HyphenateException {
                synchronized (EMServer.LOCK) {
                    final EMServer.Account me = EMServer.requireCurrent();
                    EMAGroup group = existing(groupId);
                    if (!group.isOwnerOrAdmin(me.name)) {
                        throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "只有群主或管理员可以处理入群申请");
                    }
                    group.applications.remove(username);
                    final String groupName = group.groupName;
                    EMServer.tell(username, new EMServer.Event() {
                        @Override
                        public void fire(EMClient client) {
                            for (EMGroupChangeListener listener : client.groupManager().listeners) {
                                listener.onRequestToJoinDeclined(groupId, groupName, me.name, reason);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Leaves a group (its owner cannot); the remaining members get onMemberExited. */
    public void asyncLeaveGroup(final String groupId, EMCallBack callback) {
        EMServer.async(new Task(callback) {
            @Override
            void call() throws HyphenateException {
                synchronized (EMServer.LOCK) {
                    EMServer.Account me = EMServer.requireCurrent();
                    EMAGroup group = existing(groupId);
                    if (!group.isMember(me.name)) {
                        throw new HyphenateException(EMError.GROUP_NOT_JOINED, "不在群组中");
                    }
                    if (me.name.equals(group.owner)) {
                        throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "群主不能退出群组");
                    }
                    group.members.remove(me.name);
                    group.admins.remove(me.name);
                    EMServer.tellGroup(group, me.name, EMServer.memberExited(groupId, me.name));
                }
            }
        });
    }

    private static EMAGroup existing(String groupId) throws HyphenateException {
        EMAGroup group = EMServer.group(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_NOT_EXIST, "群组不存在");
        }
        return group;
    }

    // ---- listener calls for events the server sends, made on the worker ----

    void fireMemberJoined(String groupId, String member) {
        for (EMGroupChangeListener listener : listeners) {
            listener.onMemberJoined(groupId, member);
        }
    }

    void fireMemberExited(String groupId, String member) {
        for (EMGroupChangeListener listener : listeners) {
            listener.onMemberExited(groupId, member);
        }
    }

    void fireUserRemoved(String groupId, String groupName) {
        for (EMGroupChangeListener listener : listeners) {
            listener.onUserRemoved(groupId, groupName);
        }
    }

    void fireGroupDestroyed(String groupId, String groupName) {
        for (EMGroupChangeListener listener : listeners) {
            listener.onGroupDestroyed(groupId, groupName);
        }
    }

    void fireAdminAdded(String groupId, String admin) {
        for (EMGroupChangeListener listener : listeners) {
            listener.onAdminAdded(groupId, admin);
        }
    }

    /** An async call without a value: onSuccess, or onError with the exception's code. */
    abstract static class Task implements Runnable {
        private final EMCallBack callback;

        Task(EMCallBack callback) {
            this.callback = callback;
        }

        abstract void call() throws HyphenateException;

        @Override
        public void run() {
            try {
                call();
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
    }

    /** An async call with a value: onSuccess(value), or onError with the exception's code. */
    abstract static class ValueTask<T> implements Runnable {
        private final EMValueCallBack<T> callback;

        ValueTask(EMValueCallBack<T> callback) {
            this.callback = callback;
        }

        abstract T call() throws HyphenateException;

        @Override
        public void run() {
            T value;
            try {
                value = call();
            } catch (HyphenateException e) {
                if (callback != null) {
                    callback.onError(e.getErrorCode(), e.getDescription());
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(value);
            }
        }
    }
}

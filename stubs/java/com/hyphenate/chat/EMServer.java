/*
 * Stand-in for the Hyphenate IM SDK (not served, native): the IM server, in this process. It holds
 * every user's account and conversations (so a message sent to a user is in that user's
 * conversations when the user logs in), the groups, the chat rooms and the uploaded files, all in
 * memory. SDK calls run on one background worker, and callbacks are made from it, as the SDK does.
 *
 * The public static methods are the server side that the app's own server reaches through the IM
 * server's REST API (register users, create groups and chat rooms, add or remove members, end a
 * session), plus awaitIdle and reset for harnesses and tests.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.adapter.EMAGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class EMServer {

    /** Guards every record below, the conversations and the groups' and rooms' records. */
    static final Object LOCK = new Object();

    /** A user's data on the server (and in the SDK's local store, which is the same here). */
    static final class Account {
        final String name;
        String password;
        boolean removed;
        String pushNickname;
        final Map<String, EMConversation> conversations = new LinkedHashMap<>();
        /** Blocked user to "both directions". */
        final Map<String, Boolean> blackList = new HashMap<>();
        /** Groups and rooms fetched from the server without being a member. */
        final Set<String> fetched = new HashSet<>();
        /** Events that happened while the user was not logged in; fired at the next login. */
        final List<Event> pending = new ArrayList<>();

        Account(String name) {
            this.name = name;
        }

        EMConversation conversation(String id, EMConversation.EMConversationType type, boolean create) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && create) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** Something to tell a user's listeners. */
    interface Event {
        void fire(EMClient client);
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, EMAGroup> groups = new LinkedHashMap<>();
    private static final Map<String, EMGroup> groupViews = new HashMap<>();
    private static final Map<String, EMChatRoom.Room> rooms = new LinkedHashMap<>();
    private static final Map<String, EMChatRoom> roomViews = new HashMap<>();
    /** Uploaded file (absolute path) to the share-secret a download must bring. */
    private static final Map<String, String> fileSecrets = new HashMap<>();
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "hyphenate-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    private EMServer() {
    }

    // ------------------------------------------------------------------ server side (REST API)

    /** Registers a user; false when the name is taken or empty. Only a registered user can log in. */
    public static boolean registerUser(String username, String password) {
        if (isEmpty(username) || isEmpty(password)) {
            return false;
        }
        synchronized (LOCK) {
            Account account = accounts.get(username);
            if (account != null && account.password != null && !account.removed) {
                return false;
            }
            account = account(username);
            account.password = password;
            account.removed = false;
            return true;
        }
    }

    /** Deletes a user: the user's session ends with EMError.USER_REMOVED and the name can no longer log in. */
    public static void removeUser(String username) {
        synchronized (LOCK) {
            Account account = accounts.get(username);
            if (account == null) {
                return;
            }
            account.removed = true;
            account.conversations.clear();
            account.pending.clear();
        }
        endSession(username, EMError.USER_REMOVED);
    }

    /** The same user logged in on another device: this session ends with EMError.USER_LOGIN_ANOTHER_DEVICE. */
    public static void loginFromAnotherDevice(String username) {
        endSession(username, EMError.USER_LOGIN_ANOTHER_DEVICE);
    }

    /** Creates a group owned by owner with the given members; returns its id. */
    public static String createGroup(String owner, String groupName, String description, List<String> members,
                                     int maxUsers, boolean membersOnly) {
        synchronized (LOCK) {
            EMAGroup group = new EMAGroup(String.valueOf(ids.incrementAndGet()));
            group.owner = owner;
            group.groupName = groupName;
            group.description = description;
            group.maxUsers = maxUsers > 0 ? maxUsers : 200;
            group.membersOnly = membersOnly;
            if (members != null) {
                for (String member : members) {
                    if (!group.isMember(member)) {
                        group.members.add(member);
                    }
                }
            }
            groups.put(group.groupId, group);
            return group.groupId;
        }
    }

    /** Adds a member (the app's server adding a user); the other members are told. False if not possible. */
    public static boolean addGroupMember(String groupId, final String username) {
        synchronized (LOCK) {
            final EMAGroup group = groups.get(groupId);
            if (group == null || isEmpty(username) || group.isMember(username)) {
                return false;
            }
            group.members.add(username);
            group.applications.remove(username);
            tellGroup(group, username, memberJoined(group.groupId, username));
            return true;
        }
    }

    /** Removes a member: the member is told (onUserRemoved), and so are the others (onMemberExited). */
    public static boolean removeGroupMember(String groupId, final String username) {
        synchronized (LOCK) {
            final EMAGroup group = groups.get(groupId);
            if (group == null || !group.isMember(username) || username.equals(group.owner)) {
                return false;
            }
            group.members.remove(username);
            group.admins.remove(username);
            final String groupName = group.groupName;
            tell(username, new Event() {
                @Override
                public void fire(EMClient client) {
                    client.groupManager().fireUserRemoved(group.groupId, groupName);
                }
            });
            tellGroup(group, null, memberExited(group.groupId, username));
            return true;
        }
    }

    /** Makes a member an admin; every member is told. */
    public static boolean addGroupAdmin(String groupId, final String username) {
        synchronized (LOCK) {
            final EMAGroup group = groups.get(groupId);
            if (group == null || !group.members.contains(username)) {
                return false;
            }
            group.members.remove(username);
            group.admins.add(username);
            tellGroup(group, null, new Event() {
                @Override
                public void fire(EMClient client) {
                    client.groupManager().fireAdminAdded(group.groupId, username);
                }
            });
            return true;
        }
    }

    /** Destroys a group; every member is told (onGroupDestroyed). */
    public static boolean destroyGroup(String groupId) {
        synchronized (LOCK) {
            final EMAGroup group = groups.remove(groupId);
            if (group == null) {
                return false;
            }
            groupViews.remove(groupId);
            final String groupName = group.groupName;
            tellGroup(group, null, new Event() {
                @Override
                public void fire(EMClient client) {
                    client.groupManager().fireGroupDestroyed(group.groupId, groupName);
                }
            });
            return true;
        }
    }

    /** Creates a chat room owned by owner (who is in it); returns its id. */
    public static String createChatRoom(String owner, String roomName, int maxUsers) {
        synchronized (LOCK) {
            EMChatRoom.Room room = new EMChatRoom.Room(String.valueOf(ids.incrementAndGet()));
            room.owner = owner;
            room.name = roomName;
            room.maxUsers = maxUsers > 0 ? maxUsers : 5000;
            if (!isEmpty(owner)) {
                room.members.add(owner);
            }
            rooms.put(room.id, room);
            return room.id;
        }
    }

    /** Waits until every SDK call made so far has run and called back (at most 10 s). */
    public static void awaitIdle() {
        try {
            worker.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("hyphenate worker did not get idle", e);
        }
    }

    /** Forgets every user, group, room and file and ends the session, as a fresh server. */
    public static void reset() {
        awaitIdle();
        synchronized (LOCK) {
            accounts.clear();
            groups.clear();
            groupViews.clear();
            rooms.clear();
            roomViews.clear();
            fileSecrets.clear();
            EMClient.getInstance().endSession();
        }
    }

    // ------------------------------------------------------------------ used by the SDK classes

    static void async(Runnable task) {
        worker.execute(task);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The account of name, made on first use (messages can reach a user before the first login). */
    static Account account(String name) {
        Account account = accounts.get(name);
        if (account == null) {
            account = new Account(name);
            accounts.put(name, account);
        }
        return account;
    }

    static Account findAccount(String name) {
        return accounts.get(name);
    }

    /** The logged-in user's account, or null. Under LOCK. */
    static Account current() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? null : account(user);
    }

    static Account requireCurrent() throws HyphenateException {
        Account account = current();
        if (account == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "用户未登录");
        }
        return account;
    }

    static EMAGroup group(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    static List<EMAGroup> allGroups() {
        return new ArrayList<>(groups.values());
    }

    static EMGroup groupView(EMAGroup group) {
        EMGroup view = groupViews.get(group.groupId);
        if (view == null) {
            view = new EMGroup(group);
            groupViews.put(group.groupId, view);
        }
        return view;
    }

    static EMChatRoom.Room room(String roomId) {
        return roomId == null ? null : rooms.get(roomId);
    }

    static EMChatRoom roomView(EMChatRoom.Room room) {
        EMChatRoom view = roomViews.get(room.id);
        if (view == null) {
            view = new EMChatRoom(room);
            roomViews.put(room.id, view);
        }
        return view;
    }

    /** Tells user's listeners now if the user is logged in, else at the user's next login. Under LOCK. */
    static void tell(String user, final Event event) {
        if (user == null) {
            return;
        }
        if (user.equals(EMClient.getInstance().getCurrentUser())) {
            async(new Runnable() {
                @Override
                public void run() {
                    event.fire(EMClient.getInstance());
                }
            });
        } else {
            account(user).pending.add(event);
        }
    }

    /** Tells every member of the group but except. Under LOCK. */
    static void tellGroup(EMAGroup group, String except, Event event) {
        for (String member : group.everyone()) {
            if (!member.equals(except)) {
                tell(member, event);
            }
        }
    }

    /** Chat-room events reach only members online, that is the logged-in user if in the room. Under LOCK. */
    static void tellRoom(EMChatRoom.Room room, String except, final Event event) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user != null && !user.equals(except) && room.members.contains(user)) {
            async(new Runnable() {
                @Override
                public void run() {
                    event.fire(EMClient.getInstance());
                }
            });
        }
    }

    static Event memberJoined(final String groupId, final String member) {
        return new Event() {
            @Override
            public void fire(EMClient client) {
                client.groupManager().fireMemberJoined(groupId, member);
            }
        };
    }

    static Event memberExited(final String groupId, final String member) {
        return new Event() {
            @Override
            public void fire(EMClient client) {
                client.groupManager().fireMemberExited(groupId, member);
            }
        };
    }

    /** Takes the events kept for a user who just logged in. */
    static List<Event> takePending(String user) {
        synchronized (LOCK) {
            Account account = account(user);
            List<Event> events = new ArrayList<>(account.pending);
            account.pending.clear();
            return events;
        }
    }

    /**
     * The messages that reached a user's device at login (returned, for onMessageReceived, as the
     * SDK hands over offline messages): with delivery receipts on, each sender of a one-to-one
     * message is told through onMessageDelivered. Under LOCK.
     */
    static List<EMMessage> ackDelivered(Account receiver, boolean sendReceipts) {
        List<EMMessage> arrived = new ArrayList<>();
        Map<String, List<EMMessage>> bySender = new LinkedHashMap<>();
        for (EMConversation conversation : receiver.conversations.values()) {
            for (EMMessage message : conversation.getAllMessagesStored()) {
                if (message.direct != EMMessage.Direct.RECEIVE || message.delivered) {
                    continue;
                }
                message.delivered = true;
                arrived.add(message);
                Account sender = accounts.get(message.from);
                EMConversation sent = sender == null ? null : sender.conversations.get(receiver.name);
                EMMessage original = sent == null ? null : sent.find(message.msgId);
                if (sendReceipts && message.chatType == EMMessage.ChatType.Chat && original != null) {
                    List<EMMessage> list = bySender.get(message.from);
                    if (list == null) {
                        list = new ArrayList<>();
                        bySender.put(message.from, list);
                    }
                    list.add(original);
                }
            }
        }
        for (final Map.Entry<String, List<EMMessage>> entry : bySender.entrySet()) {
            tell(entry.getKey(), new Event() {
                @Override
                public void fire(EMClient client) {
                    client.chatManager().fireMessageDelivered(entry.getValue());
                }
            });
        }
        return arrived;
    }

    private static void endSession(String username, final int error) {
        synchronized (LOCK) {
            if (username == null || !username.equals(EMClient.getInstance().getCurrentUser())) {
                return;
            }
            EMClient.getInstance().endSession();
        }
        async(new Runnable() {
            @Override
            public void run() {
                EMClient.getInstance().fireDisconnected(error);
            }
        });
    }

    // ------------------------------------------------------------------ sending a message

    /**
     * Runs on the worker: checks the sender may send there, uploads the attachment, stores a copy
     * in each receiver's conversation and reports the result to the message's status callback and
     * the logged-in user's message listeners.
     */
    static void deliver(EMMessage message) {
        String sender = message.from;
        List<String> receivers = new ArrayList<>();
        HyphenateException refused = null;
        synchronized (LOCK) {
            try {
                checkMaySend(message, receivers);
            } catch (HyphenateException e) {
                refused = e;
            }
        }
        if (refused == null && message.body instanceof EMFileMessageBody) {
            try {
                upload((EMFileMessageBody) message.body);
            } catch (IOException e) {
                refused = new HyphenateException(EMError.FILE_UPLOAD_FAILED, "文件上传失败: " + e.getMessage());
            }
        }
        EMChatManager chatManager = EMClient.getInstance().chatManager();
        if (refused != null) {
            message.status = EMMessage.Status.FAIL;
            EMCallBack callback = message.getMessageStatusCallback();
            if (callback != null) {
                callback.onError(refused.getErrorCode(), refused.getDescription());
            }
            chatManager.fireMessageChanged(message, message.status);
            return;
        }

        // Each receiver's copy; attachments the SDK fetches by itself on arrival (image and video
        // thumbnails, voice files) are fetched into the receiver's folders.
        List<EMMessage> copies = new ArrayList<>();
        for (String receiver : receivers) {
            EMMessage copy = message.copyForReceiver(receiver);
            autoDownload(copy);
            copies.add(copy);
        }
        List<EMMessage> received = new ArrayList<>();
        synchronized (LOCK) {
            String me = EMClient.getInstance().getCurrentUser();
            for (int i = 0; i < receivers.size(); i++) {
                String receiver = receivers.get(i);
                EMMessage copy = copies.get(i);
                Account account = account(receiver);
                if (account.removed || (message.chatType == EMMessage.ChatType.Chat && account.blackList.containsKey(sender))) {
                    continue;
                }
                boolean single = message.chatType == EMMessage.ChatType.Chat;
                account.conversation(single ? sender : message.to, conversationType(message.chatType), true).put(copy);
                if (receiver.equals(me)) {
                    received.add(copy);
                }
            }
        }
        message.status = EMMessage.Status.SUCCESS;
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onProgress(100, "");
            callback.onSuccess();
        }
        chatManager.fireMessageChanged(message, message.status);
        if (!received.isEmpty()) {
            chatManager.fireMessageReceived(received);
        }
    }

    private static void checkMaySend(EMMessage message, List<String> receivers) throws HyphenateException {
        Account me = current();
        if (me == null || !me.name.equals(message.from)) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "用户未登录");
        }
        if (isEmpty(message.to)) {
            throw new HyphenateException(EMError.MESSAGE_INVALID, "消息没有接收方");
        }
        switch (message.chatType) {
            case GroupChat: {
                EMAGroup group = groups.get(message.to);
                if (group == null) {
                    throw new HyphenateException(EMError.GROUP_INVALID_ID, "群组不存在");
                }
                if (!group.isMember(me.name)) {
                    throw new HyphenateException(EMError.GROUP_NOT_JOINED, "不在群组中");
                }
                receivers.addAll(group.everyone());
                break;
            }
            case ChatRoom: {
                EMChatRoom.Room room = rooms.get(message.to);
                if (room == null) {
                    throw new HyphenateException(EMError.CHATROOM_INVALID_ID, "聊天室不存在");
                }
                if (!room.members.contains(me.name)) {
                    throw new HyphenateException(EMError.CHATROOM_NOT_JOINED, "不在聊天室中");
                }
                if (room.isMuted(me.name)) {
                    throw new HyphenateException(EMError.USER_MUTED, "已被禁言");
                }
                receivers.addAll(room.members);
                break;
            }
            default: {
                Account peer = accounts.get(message.to);
                if (peer != null && peer.blackList.containsKey(me.name)) {
                    throw new HyphenateException(EMError.USER_PERMISSION_DENIED, "对方已将你加入黑名单");
                }
                if (Boolean.TRUE.equals(me.blackList.get(message.to))) {
                    throw new HyphenateException(EMError.USER_PERMISSION_DENIED, "对方在你的黑名单中");
                }
                receivers.add(message.to);
            }
        }
        receivers.remove(me.name);
    }

    static EMConversation.EMConversationType conversationType(EMMessage.ChatType chatType) {
        switch (chatType) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }

    // ------------------------------------------------------------------ files

    private static File serverDir() {
        Context context = EMClient.getInstance().appContext();
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(root, "hyphenate_server");
        dir.mkdirs();
        return dir;
    }

    /** Stores a copy on the server under secret; returns its remote url (a file: url of the copy). */
    private static String store(File source, String extension, String secret) throws IOException {
        File stored = new File(serverDir(), ids.incrementAndGet() + extension);
        transfer(new FileInputStream(source), source.length(), stored, null);
        synchronized (LOCK) {
            fileSecrets.put(stored.getAbsolutePath(), secret);
        }
        return Uri.fromFile(stored).toString();
    }

    /** Stores a JPEG of the image scaled to about 1280 x 1280; null if it cannot be decoded. */
    private static String storeCompressed(File image, String secret) throws IOException {
        Bitmap bitmap = ImageUtils.decodeScaleImage(image.getAbsolutePath(), 1280, 1280);
        if (bitmap == null) {
            return null;
        }
        File stored = new File(serverDir(), ids.incrementAndGet() + ".jpg");
        OutputStream out = new FileOutputStream(stored);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        synchronized (LOCK) {
            fileSecrets.put(stored.getAbsolutePath(), secret);
        }
        return Uri.fromFile(stored).toString();
    }

    private static String secretOf(String remoteUrl) {
        synchronized (LOCK) {
            return fileSecrets.get(serverFile(remoteUrl).getAbsolutePath());
        }
    }

    private static String extensionOf(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** Uploads the attachment of a message being sent (again only if it was never uploaded). */
    private static void upload(EMFileMessageBody body) throws IOException {
        if (body.remoteUrl != null) {
            return;
        }
        File local = new File(body.localUrl);
        if (!local.isFile()) {
            throw new IOException("文件不存在 " + body.localUrl);
        }
        String secret = UUID.randomUUID().toString();
        String remoteUrl = null;
        if (body instanceof EMImageMessageBody && !((EMImageMessageBody) body).sendOriginalImage) {
            remoteUrl = storeCompressed(local, secret);
        }
        if (remoteUrl == null) {
            remoteUrl = store(local, extensionOf(body.fileName), secret);
        }
        if (body instanceof EMImageMessageBody) {
            File thumb = new File(serverDir(), ids.incrementAndGet() + ".jpg");
            makeThumbnail(local, thumb);
            synchronized (LOCK) {
                fileSecrets.put(thumb.getAbsolutePath(), secret);
            }
            ((EMImageMessageBody) body).thumbnailUrl = Uri.fromFile(thumb).toString();
        } else if (body instanceof EMVideoMessageBody) {
            EMVideoMessageBody video = (EMVideoMessageBody) body;
            if (video.localThumb != null && new File(video.localThumb).isFile()) {
                video.thumbnailUrl = store(new File(video.localThumb), ".jpg", secret);
            }
        }
        body.secret = secret;
        body.remoteUrl = remoteUrl;
    }

    /** A scaled-down JPEG of an image (at most about 200 x 200); the image itself if it cannot be decoded. */
    static void makeThumbnail(File image, File thumb) throws IOException {
        Bitmap bitmap = ImageUtils.decodeScaleImage(image.getAbsolutePath(), 200, 200);
        if (bitmap == null) {
            transfer(new FileInputStream(image), image.length(), thumb, null);
            return;
        }
        thumb.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(thumb);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
        } finally {
            out.close();
        }
    }

    /** On arrival: image and video thumbnails and voice files are fetched at once, as the SDK does. */
    private static void autoDownload(EMMessage copy) {
        if (copy.body instanceof EMImageMessageBody) {
            fetchThumbnail(copy, null);
        } else if (copy.body instanceof EMVideoMessageBody) {
            fetchThumbnail(copy, null);
        } else if (copy.body instanceof EMVoiceMessageBody) {
            fetchAttachment(copy, null);
        }
    }

    /** The server's file behind a remote url of this server. */
    static File serverFile(String remoteUrl) {
        Uri uri = Uri.parse(remoteUrl);
        return new File(uri.getPath() == null ? remoteUrl : uri.getPath());
    }

    /** Fetches a message's attachment to its local url; returns null on success, else the failure. */
    static HyphenateException fetchAttachment(EMMessage message, EMCallBack progress) {
        if (!(message.body instanceof EMFileMessageBody)) {
            return new HyphenateException(EMError.MESSAGE_INVALID, "消息没有附件");
        }
        EMFileMessageBody body = (EMFileMessageBody) message.body;
        File local = new File(body.localUrl);
        if (local.isFile() && (message.direct == EMMessage.Direct.SEND
                || body.downloadStatus == EMFileMessageBody.EMDownloadStatus.SUCCESSED)) {
            // Already here (the sender's own file, or fetched before): nothing to fetch.
            body.downloadStatus = EMFileMessageBody.EMDownloadStatus.SUCCESSED;
            return null;
        }
        if (body.remoteUrl == null) {
            body.downloadStatus = EMFileMessageBody.EMDownloadStatus.FAILED;
            return new HyphenateException(EMError.FILE_NOT_FOUND, "附件未上传");
        }
        body.downloadStatus = EMFileMessageBody.EMDownloadStatus.DOWNLOADING;
        try {
            download(body.remoteUrl, body.secret, local, progress);
        } catch (HyphenateException e) {
            body.downloadStatus = EMFileMessageBody.EMDownloadStatus.FAILED;
            return e;
        }
        body.downloadStatus = EMFileMessageBody.EMDownloadStatus.SUCCESSED;
        if (body instanceof EMImageMessageBody
                && ((EMImageMessageBody) body).thumbnailDownloadStatus != EMFileMessageBody.EMDownloadStatus.SUCCESSED) {
            fetchThumbnail(message, null);
        }
        return null;
    }

    /** Fetches the thumbnail of an image or video message; returns null on success, else the failure. */
    static HyphenateException fetchThumbnail(EMMessage message, EMCallBack progress) {
        String url;
        String localPath;
        if (message.body instanceof EMImageMessageBody) {
            EMImageMessageBody image = (EMImageMessageBody) message.body;
            url = image.thumbnailUrl;
            localPath = image.thumbnailLocalPath;
        } else if (message.body instanceof EMVideoMessageBody) {
            EMVideoMessageBody video = (EMVideoMessageBody) message.body;
            url = video.thumbnailUrl;
            localPath = video.localThumb;
        } else {
            return new HyphenateException(EMError.MESSAGE_INVALID, "消息没有缩略图");
        }
        HyphenateException failure = null;
        if (localPath == null || !new File(localPath).isFile()) {
            setThumbnailStatus(message, EMFileMessageBody.EMDownloadStatus.DOWNLOADING);
            if (url == null || localPath == null) {
                failure = new HyphenateException(EMError.FILE_NOT_FOUND, "缩略图未上传");
            } else {
                try {
                    download(url, ((EMFileMessageBody) message.body).secret, new File(localPath), progress);
                } catch (HyphenateException e) {
                    failure = e;
                }
            }
        }
        setThumbnailStatus(message, failure == null ? EMFileMessageBody.EMDownloadStatus.SUCCESSED
                : EMFileMessageBody.EMDownloadStatus.FAILED);
        return failure;
    }

    private static void setThumbnailStatus(EMMessage message, EMFileMessageBody.EMDownloadStatus status) {
        if (message.body instanceof EMImageMessageBody) {
            ((EMImageMessageBody) message.body).thumbnailDownloadStatus = status;
        } else {
            ((EMVideoMessageBody) message.body).thumbnailDownloadStatus = status;
        }
    }

    /**
     * Downloads remoteUrl to local: a file of this server (the share-secret must match) or an http(s)
     * url (secret sent as the share-secret header). progress gets onProgress in percent.
     */
    static void download(String remoteUrl, String secret, File local, EMCallBack progress) throws HyphenateException {
        if (isEmpty(remoteUrl)) {
            throw new HyphenateException(EMError.FILE_NOT_FOUND, "没有下载地址");
        }
        try {
            if (remoteUrl.startsWith("http://") || remoteUrl.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
                if (!isEmpty(secret)) {
                    connection.setRequestProperty("share-secret", secret);
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    throw new HyphenateException(EMError.FILE_DOWNLOAD_FAILED, "下载失败 HTTP " + code);
                }
                transfer(connection.getInputStream(), connection.getContentLength(), local, progress);
                connection.disconnect();
                return;
            }
            File source = serverFile(remoteUrl);
            String expected = secretOf(remoteUrl);
            if (!source.isFile()) {
                throw new HyphenateException(EMError.FILE_NOT_FOUND, "服务器上没有此文件");
            }
            if (expected != null && !expected.equals(secret)) {
                throw new HyphenateException(EMError.FILE_INVALID, "share-secret 不符");
            }
            transfer(new FileInputStream(source), source.length(), local, progress);
        } catch (IOException e) {
            local.delete();
            throw new HyphenateException(EMError.FILE_DOWNLOAD_FAILED, "下载失败: " + e.getMessage());
        }
    }

    /** Copies in to the file out (closing in), reporting each new tenth of total to progress. */
    static void transfer(InputStream in, long total, File out, EMCallBack progress) throws IOException {
        File parent = out.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int reported = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
                done += n;
                if (progress != null && total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent / 10 > reported / 10) {
                        reported = percent;
                        progress.onProgress(percent, "");
                    }
                }
            }
        } finally {
            in.close();
            os.close();
        }
    }

    // ------------------------------------------------------------------ server side (REST API), groups read

    /** A group's announcement; null for an unknown group. */
    public static String groupAnnouncement(String groupId) {
        synchronized (LOCK) {
            EMAGroup group = group(groupId);
            return group == null ? null : group.announcement;
        }
    }

    /** Everyone in a group (owner, admins, members); null for an unknown group. */
    public static List<String> groupMembers(String groupId) {
        synchronized (LOCK) {
            EMAGroup group = group(groupId);
            return group == null ? null : group.everyone();
        }
    }

    // ------------------------------------------------------------------ server side: sending as a user

    /**
     * Sends a message as user from through the IM server's REST API, as from's own device would
     * while another user is logged in here: a one-to-one or group message is stored in from's
     * conversation and in each receiver's; a receiver who is the logged-in user gets it pushed to
     * the message listeners at once, as the IM pushes to an online user (and from gets the delivery
     * receipt when the options ask for one). The message is made with a create...SendMessage factory;
     * false if from may not send there.
     */
    public static boolean sendMessageAs(String from, final EMMessage message) {
        final List<String> receivers = new ArrayList<>();
        synchronized (LOCK) {
            Account sender = accounts.get(from);
            if (sender == null || sender.removed || message == null || isEmpty(message.to)) {
                return false;
            }
            if (message.chatType == EMMessage.ChatType.GroupChat) {
                EMAGroup group = groups.get(message.to);
                if (group == null || !group.isMember(from)) {
                    return false;
                }
                receivers.addAll(group.everyone());
                receivers.remove(from);
            } else {
                Account peer = accounts.get(message.to);
                if (message.chatType != EMMessage.ChatType.Chat || (peer != null && peer.blackList.containsKey(from))) {
                    return false;
                }
                receivers.add(message.to);
            }
            message.from = from;
            message.direct = EMMessage.Direct.SEND;
            message.status = EMMessage.Status.SUCCESS;
            sender.conversation(message.to, conversationType(message.chatType), true).put(message);
        }
        async(new Runnable() {
            @Override
            public void run() {
                if (message.body instanceof EMFileMessageBody) {
                    try {
                        upload((EMFileMessageBody) message.body);
                    } catch (IOException e) {
                        message.status = EMMessage.Status.FAIL;
                        return;
                    }
                }
                boolean single = message.chatType == EMMessage.ChatType.Chat;
                List<EMMessage> copies = new ArrayList<>();
                for (String receiver : receivers) {
                    EMMessage copy = message.copyForReceiver(receiver);
                    autoDownload(copy);
                    copies.add(copy);
                }
                List<EMMessage> received = new ArrayList<>();
                synchronized (LOCK) {
                    for (int i = 0; i < receivers.size(); i++) {
                        String receiver = receivers.get(i);
                        EMMessage copy = copies.get(i);
                        Account account = account(receiver);
                        if (account.removed) {
                            continue;
                        }
                        account.conversation(single ? message.from : message.to, conversationType(message.chatType), true).put(copy);
                        if (receiver.equals(EMClient.getInstance().getCurrentUser())) {
                            copy.delivered = true;
                            received.add(copy);
                        }
                    }
                    if (single && !received.isEmpty() && EMClient.getInstance().options().getRequireDeliveryAck()) {
                        tell(message.from, new Event() {
                            @Override
                            public void fire(EMClient client) {
                                client.chatManager().fireMessageDelivered(java.util.Collections.singletonList(message));
                            }
                        });
                    }
                }
                if (!received.isEmpty()) {
                    EMClient.getInstance().chatManager().fireMessageReceived(received);
                }
            }
        });
        return true;
    }
}

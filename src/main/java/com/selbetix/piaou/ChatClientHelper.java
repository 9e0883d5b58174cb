/*
 * Wraps the EMClient chat SDK for the app: a one-time initialisation in the main process, login
 * under a prefixed user id, registration of group, message and connection listeners, logout, and a
 * background relogin loop. init must run before login. setListener runs at the end of init and
 * again after each successful login, so the listeners are attached once a uid exists. Incoming
 * messages are filtered and adjusted in place, then forwarded to the event bus and to the
 * notifier. The relogin path shares the count and running fields between a synchronized starter
 * method and a worker thread. Failures go to reportError, which uses the context captured in init.
 */
package com.selbetix.piaou;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.selbetix.piaou.bean.ExtField;
import com.selbetix.piaou.bean.MessageRedrwdOpenNoticeBody;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.result.TextResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.stats.ErrorStats;
import com.selbetix.piaou.storage.db.ApplyGroupMessageDbService;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.utils.ChatNotifier;
import com.selbetix.piaou.utils.CollectUserInfo;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.NetworkUtils;
import com.selbetix.piaou.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class ChatClientHelper {


    /**
     * Created on the first getInstance call and reused after that; every listener and relogin path
     * in this class goes through this one instance.
     */
    private static ChatClientHelper chatClientHelper;

    // 群组变动监听
    private MyGroupChangeListener mGroupChangeListener = new MyGroupChangeListener();

    // 消息监听
    private MyMessageListener mMessageListener = new MyMessageListener();

    // 链接监听
    private MyConnectionListener mConnectionListener = new MyConnectionListener();

    // 聊天通知封装类
    private ChatNotifier chatNotifier;
    // 表示ONE SDK是否被初始化
    private boolean sdkInited = false;
    //是否已因登录失败触发过重连
    private boolean isLoginErrorReconnect = false;
    // 防止多次调用chatServerRelogin方法
    private int chatServerReloginCount = 0;
    // 是否已有重连线程在运行，只在同步块内读写
    private boolean chatServerReloginRunning = false;

    /**
     * Set at the start of init, before the process check, so reportError works even if the SDK
     * setup later returns early; until init runs, reportError does nothing.
     */
    private WeakReference<Context> mContextWeakReference;

    private ChatClientHelper() {
    }

    public static ChatClientHelper getInstance() {
        if (chatClientHelper == null) {
            chatClientHelper = new ChatClientHelper();
        }
        return chatClientHelper;
    }

    /**
     * Returns early once sdkInited is true. sdkInited is set only after SDK init and listener
     * setup finish, so a call that returned early or threw leaves it false and can be repeated.
     */
    public void init(Context context) {
        L.t("ONE SDK sdkInited " + sdkInited);
        if (sdkInited) {
            return;
        }
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by this long-lived singleton.
        mContextWeakReference = new WeakReference<>(context.getApplicationContext());
        // For example, a process named "com.example.app:push" does not match package
        // "com.example.app", so init returns without touching the SDK there.
        String processAppName = getAppName(context, android.os.Process.myPid());
        L.t("ONE SDK processAppName " + (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName())));
        // 如果查到的process name不是app的process name就立即返回，保证SDK只在主进程初始化
        if (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName())) {
            return;
        }
        if (EMClient.getInstance() == null) {
            return;
        }
        try {
            EMOptions options = new EMOptions();
            // The SDK may restore the previous session on start, group invitations are not
            // accepted automatically, and both read acks and delivery acks are requested.
            options.setAutoLogin(true);
            options.setAcceptInvitationAlways(false);
            options.setRequireAck(true);
            options.setRequireDeliveryAck(true);
            EMClient.getInstance().init(context, options);
            EMClient.getInstance().setDebugMode(false);
            // chatNotifier is assigned only here, so it stays null when init never completes;
            // logout and cancelConversationNotification check for that.
            chatNotifier = new ChatNotifier(context);
            // setListener registers nothing while the app uid is empty; login's onSuccess calls it
            // again, which covers that case.
            setListener();
            sdkInited = true;
        } catch (Throwable e) {
            reportError("ONE\u00a0SDK init ERROR" + e.getMessage());
            L.t("ONE\u00a0SDK init ERROR");
        }
    }

    // 登录环信
    public void login(final String password) {
        // The chat account id is the app uid with a fixed prefix, e.g. uid 1234 logs in as
        // "erv6rf_1234". An empty password or uid returns silently, so no callback and no relogin
        // follow.
        final String uid = UserPreferences.getInstance().getUid();
        if (Utils.isEmpty(password) || Utils.isEmpty(uid)) {
            return;
        }
        L.t("--->UN ONE\u00a0SDK login ; userId : erv6rf_" + uid);
        EMClient.getInstance().login("erv6rf_" + uid, password,
                new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        L.t("--->UN ONE\u00a0SDK login success \uff01");
                        // Each of the three post-login steps has its own try, so a failure in
                        // loading local data, fetching joined groups from the server or setting
                        // the push nickname does not skip the later steps or the listener setup.
                        try {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                        } catch (Exception e) {
                            e.printStackTrace();
                            reportError("ONE SDK login success Exception 1: " + e.getMessage());
                        }
                        try {
                            EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                        } catch (Exception e) {
                            e.printStackTrace();
                            reportError("ONE SDK login success Exception 2: " + e.getMessage());
                        }
                        try {
                            UserInfo userInfo = UserInfoDbService.getCurrentUser();
                            if (userInfo != null) {
                                EMClient.getInstance().pushManager().updatePushNickname(userInfo.getRealname());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            reportError("ONE SDK login success Exception: 3" + e.getMessage());
                        }
                        // Re-registers listeners here because init skips them when no uid was
                        // known at start; remove-before-add in setListener keeps a second call
                        // from doubling them.
                        setListener();
                        BusProvider.post(new CommonEvent.HyphenateLoginSuccessEvent());
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        L.t("--->UN ONE SDK login Progress ！"+progress+" "+status);
                    }

                    @Override
                    public void onError(final int code, final String message) {
                        reportError("ONE SDK login fail Exception: 3" + code  + message);
                        L.t("--->UN ONE SDK login  ！"+code+" "+message);
                        // isLoginErrorReconnect is set here and not reset anywhere in this class,
                        // so only the first login failure in the process starts a relogin attempt;
                        // later failures are only reported. chatServerRelogin may still decline to
                        // start a thread.
                        if (!isLoginErrorReconnect) {
                            isLoginErrorReconnect = true;
                            chatServerRelogin("login fail");
                        }
                    }
                });
    }

    /**
     * logout
     */
    void logout() {
        //重置聊天通知
        if (chatNotifier != null) {
            chatNotifier.reset();
        }
        L.t("--->UN 环信用户注销 ！");
        // The listeners are removed before the SDK logout, so no message, group or connection
        // callback reaches this class during or after it. They come back only through setListener.
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
        EMClient.getInstance().groupManager().removeGroupChangeListener(mGroupChangeListener);
        EMClient.getInstance().removeConnectionListener(mConnectionListener);
        try {
            // Passing true asks the SDK to also unbind the device from push. The result callbacks
            // are ignored and exceptions are only printed, so callers cannot tell whether logout
            // succeeded.
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消该会话的通知
     */
    public void cancelConversationNotification(String conversationId) {
        if (chatNotifier != null) {
            chatNotifier.cancelConversationNotification(conversationId);
        }
    }

    /**
     * 设置监听的listener
     */
    private void setListener() {
        // Precondition: the app uid must be known, otherwise the method returns without
        // registering anything.
        if (Utils.isEmpty(BaseApplication.uidStr())) {
            return;
        }
        // 先移除再添加，避免重复注册
        if (mConnectionListener != null) {
            EMClient.getInstance().removeConnectionListener(mConnectionListener);
            EMClient.getInstance().addConnectionListener(mConnectionListener);
        }
        if (mMessageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
            EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
        }
        if (mGroupChangeListener != null) {
            EMClient.getInstance().groupManager().removeGroupChangeListener(mGroupChangeListener);
            EMClient.getInstance().groupManager().addGroupChangeListener(mGroupChangeListener);
        }
    }

    /**
     * 监听群组变化
     */
    private class MyGroupChangeListener implements EMGroupChangeListener {

        /**
         * Apart from onRequestToJoinReceived and onGroupDestroyed, every callback here only logs.
         */
        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
            L.i("--->UN onInvitationReceived" + groupName);
        }

        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason) {
            L.i("--->UN onRequestToJoinReceived " + groupName);
            // A join request is stored, counted per group and announced on the bus with the group
            // id, in that order, so a subscriber can read the stored request when the event
            // arrives.
            ApplyGroupMessageDbService.insertApplyGroupMessage(groupId, groupName, applicant, reason);
            // 环信未读群申请数缓存
            ExtField.plusApplyJoinGroupCount(groupId);
            BusProvider.post(new CommonEvent.ApplyJoinGroupEvent(groupId));
        }

        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
            L.i("--->UN onRequestToJoinAccepted" + groupName);
        }

        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
            L.i("--->UN onRequestToJoinDeclined" + groupName);
        }

        @Override
        public void onInvitationAccepted(String groupId, String inviter, String reason) {
            L.i("--->UN onInvitationAccepted" + groupId);
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
            L.i("--->UN onInvitationDeclined" + groupId);
        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            L.i("--->UN onUserRemoved" + groupName);
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            L.i("--->UN onGroupDestroyed" + groupName);
            // Passing true deletes the destroyed group's local conversation together with its
            // stored messages; the refresh event lets conversation lists drop it.
            EMClient.getInstance().chatManager().deleteConversation(groupId, true);
            BusProvider.post(new CommonEvent.RefreshConversationEvent());
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            L.i("--->UN onAutoAcceptInvitationFromGroup" + groupId);
        }

        @Override
        public void onMuteListAdded(String groupId, final List<String> mutes, final long muteExpire) {
            L.i("--->UN onMuteListAdded" + groupId);
        }

        @Override
        public void onMuteListRemoved(final String groupId, final List<String> mutes) {
            L.i("--->UN onMuteListRemoved" + groupId);
        }

        @Override
        public void onAdminAdded(String groupId, String administrator) {
            L.i("--->UN onAdminAdded" + groupId);
        }

        @Override
        public void onAdminRemoved(String groupId, String administrator) {
            L.i("--->UN onAdminRemoved" + groupId);
        }

        @Override
        public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
            L.i("--->UN onOwnerChanged" + groupId);
        }

        @Override
        public void onMemberJoined(String groupId, String member) {
            L.i("--->UN onMemberJoined" + groupId);
        }

        @Override
        public void onMemberExited(String groupId, String member) {
            L.i("--->UN onMemberExited" + groupId);
        }

        @Override
        public void onAnnouncementChanged(String groupId, String announcement) {
            L.i("--->UN onAnnouncementChanged" + groupId);
        }

        @Override
        public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {
            L.i("--->UN onSharedFileAdded" + groupId);
        }

        @Override
        public void onSharedFileDeleted(String groupId, String fileId) {
            L.i("--->UN onSharedFileDeleted" + groupId);
        }
    }


    /**
     * new message listener class
     */
    private class MyMessageListener implements EMMessageListener {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            L.i("--->UN onMessageReceived" + messages);
            try {
                // Each message is filtered or adjusted in place. The bus event and the notifier
                // then receive the list exactly as the SDK delivered it.
                for (EMMessage yc_message : messages) {
                    if (yc_message == null) {
                        continue;
                    }
                    //红包领取通知与自己无关时，从会话中删除
                    MessageRedrwdOpenNoticeBody piaouRedrwdOpenNoticeBody = Utils.parseMessageRedrwdOpenNoticeBody(yc_message);
                    // Drops a redrwd open notice unless the current user sent the redrwd or sent
                    // the message. E.g. current uid 7, redrwd from uid 9, message from uid 12: the
                    // notice is removed from its conversation and skipped. If either uid is 7, it
                    // is kept.
                    if (piaouRedrwdOpenNoticeBody != null && piaouRedrwdOpenNoticeBody.getRedrwdFromUid() != BaseApplication.uid()
                            && ContactUtils.easeIdToUid(yc_message.getFrom()) != BaseApplication.uid()) {
                        EMConversation conversation = Utils.getEMConversation(yc_message);
                        if (conversation != null) {
                            conversation.removeMessage(yc_message.getMsgId());
                        }
                        continue;
                    }
                    // 是否有人@我
                    ExtField.parseSomeAtMe(yc_message);
                    ExtField.parseFirstUnreadMessageId(yc_message);
                    if (yc_message.getBody() != null && yc_message.getBody() instanceof EMVideoMessageBody) {
                        EMVideoMessageBody videoMessageBody = (EMVideoMessageBody) yc_message.getBody();
                        // A '#' in the local path becomes '_', e.g. "/v/a#b.mp4" turns into
                        // "/v/a_b.mp4". Empty paths are left alone.
                        if (Utils.isNotEmpty(videoMessageBody.getLocalUrl())) {
                            //如果路径#分割了就修改下localPath
                            videoMessageBody.setLocalUrl(videoMessageBody.getLocalUrl().replaceAll("#", "_"));
                        }
                        L.i("--->UN 接收到视频消息" + videoMessageBody.getLocalUrl());
                    }
                    L.i("--->UN 环信用户接收到新消息" + yc_message);
                    // 已成为好友时重置对方的authCode
                    if (yc_message.getChatType() == EMMessage.ChatType.Chat && yc_message.getType() == EMMessage.Type.TXT &&
                            yc_message.getBody() instanceof EMTextMessageBody) {
                        EMTextMessageBody textMessageBody = (EMTextMessageBody) yc_message.getBody();
                        // Only one-to-one text messages are checked, by exact equality with the
                        // fixed text; a match sets the sender's authCode to 0 in the local user
                        // table.
                        if (textMessageBody.getMessage().equals("我们已经是好友了")) {
                            UserInfoDbService.updateAuthCode(ContactUtils.easeIdToUid(yc_message.getFrom()), 0);
                        }
                    }
                }
                BusProvider.post(new CommonEvent.NewMessageEvent(messages));
                chatNotifier.onNewMessage(messages);
            } catch (Throwable e) {
                reportError("新消息 " + e.getMessage());
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            L.i("--->UN onCmdMessageReceived" + messages);
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            L.i("--->UN  onMessageRead" + messages);
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            L.i("--->UN onMessageDelivered" + message);
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            L.i("--->UN onMessageChanged" + message);
            // Posts an event with no payload, so subscribers must reload whatever they show.
            BusProvider.post(new CommonEvent.MessageChangedEvent());
        }
    }

    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            L.t("--->UN ONE SDK onConnected ");
        }

        @Override
        public void onDisconnected(int error) {
            L.t("--->UN ONE SDK onDisconnected "+error+"  "+EMClient.getInstance().isLoggedInBefore());
            // Only a login on another device acts: it reports user info, logs out (which also
            // removes this listener) and posts an event. A removed account and other errors are
            // just logged; no relogin is started from here.
            if (error == EMError.USER_REMOVED) {
                // 帐号已经被移除，不做处理
            } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                // 帐号在其他设备登录
                L.t("--->UN ONE SDK 账户在另外一台设备登录 ！" + error);
                Application application = BaseApplication.getApplication();
                reportError("【其他设备登陆】：" + CollectUserInfo.collectLogoutUserInfo(application));
                ChatClientHelper.getInstance().logout();
                L.t("--->UN ONE SDK 退出im");
                BusProvider.post(new CommonEvent.UserLoginAnotherDeviceEvent());
            } else {
                L.t("--->UN ONE SDK 连接错误 ！" + error);
            }
        }
    }

    /**
     * Scans the running processes for the given pid. It returns null when the ActivityManager is
     * missing, when no entry matches, or when an exception occurs, such as a null process list.
     */
    private String getAppName(Context context, int pID) {
        String processName = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            List l = am.getRunningAppProcesses();
            Iterator i = l.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            }
        } catch (Exception e) {
            // 获取失败时返回已取到的值
        }
        return processName;
    }

    // 检查是否需要重新登录环信服务器
    public static boolean checkAndReloginChatServer(Context context, String functionName) {
        // Returns true whenever the network is up, the app login succeeded and the SDK has no
        // prior login, even if a relogin thread is already running and nothing new starts.
        // functionName only goes to the log.
        if (NetworkUtils.isConnected(context) && BaseApplication.loginSuccess()
                && !EMClient.getInstance().isLoggedInBefore()) {
            CommonStats.stats(context, CommonStats.自动重连环信聊天服务器);
            getInstance().chatServerRelogin(functionName);
            return true;
        }

        return false;
    }

    // 如果没登录 ，开始登录环信，最多重试5次
    private synchronized void chatServerRelogin(String functionName) {
        // The method is synchronized on this instance, the same lock the worker's finally block
        // takes, so checking and setting the running flag cannot interleave with another caller or
        // with the reset.
        L.e("--->UN RECONNECT " + functionName);
        // A retry thread starts only while the count is 0 and the app login has succeeded. A
        // running thread blocks a second start until its finally block resets the count and the
        // running flag.
        if (chatServerReloginRunnable != null && !chatServerReloginRunning && chatServerReloginCount == 0 && BaseApplication.loginSuccess()) {
            chatServerReloginRunning = true;
            Thread thread = new Thread(chatServerReloginRunnable);
            thread.start();
        }
    }

    /**
     * Runs at most five rounds on its own thread. Each round waits 3 s, then needs network, no SDK
     * login and a session id, and fetches the chat password with a blocking call. A result code
     * other than 1 triggers a relogin, adds 5 s, and moves to the next round. Every other outcome
     * ends the loop.
     */
    private Runnable chatServerReloginRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                for (int i = 0; i < 5; i++) {
                    if (chatServerReloginCount > 5) {
                        chatServerReloginCount = 0;
                        return;
                    }
                    // The first check comes 3 s after start. A round that retries waits 3 + 5 s,
                    // so the checks fall at about 3, 11, 19, 27 and 35 s.
                    Thread.sleep(3000);
                    if (NetworkUtils.isConnected(BaseApplication.getApplication())
                            && !EMClient.getInstance().isLoggedInBefore()
                            && Utils.isNotEmpty(BaseApplication.sid())) {
                        // A blocking Retrofit call is acceptable here only because this runs on
                        // the worker thread, not the main thread.
                        final Response<TextResult> response = RestClient.userInfoApi().getLoginPassword(BaseApplication.sid()).execute();
                        if (response != null && response.body() != null) {
                            if (response.body().code != 1) {
                                // 环信退出,重新登录
                                if (response.body().data != null) {
                                    // The SDK logs out first and then calls login with the fetched
                                    // password in onSuccess. Login runs asynchronously, and the
                                    // next round's isLoggedInBefore check ends the loop once it
                                    // succeeds.
                                    EMClient.getInstance().logout(true, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            login(response.body().data);
                                        }

                                        @Override
                                        public void onError(int code, String error) {
                                            reportError("RECONNECT ERROR: LOGOUT ERROR code " + code + " " + error);
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {
                                        }
                                    });
                                } else {
                                    reportError("RECONNECT ERROR: response.body() null ");
                                }
                                // Counts this attempt; the counter is read by chatServerRelogin,
                                // which refuses to start while it is non-zero.
                                chatServerReloginCount++;
                                Thread.sleep(5000);
                                continue;
                            }
                            // A result code of 1 leads to a full logout of the chat session, with
                            // listeners removed, and the loop then ends through the return below.
                            logout();
                        }
                    }
                    // 其余情况不再重试
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Resets both fields under the lock chatServerRelogin uses, on every exit
                // including exceptions, so a later call can start a fresh thread.
                synchronized (ChatClientHelper.this) {
                    chatServerReloginCount = 0;
                    chatServerReloginRunning = false;
                }
            }
        }
    };

    // 上报环信相关错误
    private void reportError(String errorMessage) {
        // Prefixes the current uid to the message and does nothing until init has stored a
        // context.
        if (mContextWeakReference != null) {
            ErrorStats.reportError(mContextWeakReference.get(), BaseApplication.uid() + errorMessage);
        }
    }
}

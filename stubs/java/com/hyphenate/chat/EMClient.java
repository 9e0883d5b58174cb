/*
 * Stand-in for the Hyphenate IM SDK (not served, native): the client. One user at a time is logged
 * in; login and logout run on the SDK's worker and call back from it. The session is kept in
 * memory until logout (or until the server ends it), so isLoggedInBefore stays true meanwhile.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private volatile Context appContext;
    private volatile EMOptions options = new EMOptions();
    private volatile String currentUser;
    private volatile boolean connected;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMPushManager pushManager = new EMPushManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /** Keeps the application context (its files dir holds chat files) and the options. */
    public void init(Context context, EMOptions options) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options != null ? options : new EMOptions();
        synchronized (EMServer.LOCK) {
            if (!this.options.getAutoLogin()) {
                // Without auto-login a session does not outlive the start of the app.
                endSession();
            }
        }
        if (currentUser != null) {
            PathUtil.getInstance().initDirs(null, currentUser, appContext);
        }
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }

    /**
     * Logs in on the worker. Only a user the app's server registered (EMServer.registerUser) may
     * log in, with the password it registered with.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        EMServer.async(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                String message = null;
                List<EMMessage> offline = null;
                synchronized (EMServer.LOCK) {
                    EMServer.Account account = EMServer.findAccount(username);
                    if (EMServer.isEmpty(username) || EMServer.isEmpty(password)) {
                        error = EMError.USER_ILLEGAL_ARGUMENT;
                        message = "用户名或密码为空";
                    } else if (currentUser != null) {
                        error = EMError.USER_ALREADY_LOGIN;
                        message = "已有用户登录: " + currentUser;
                    } else if (account == null || account.password == null || account.removed) {
                        error = EMError.USER_NOT_FOUND;
                        message = "用户不存在";
                    } else if (!account.password.equals(password)) {
                        error = EMError.USER_AUTHENTICATION_FAILED;
                        message = "用户名或密码错误";
                    } else {
                        currentUser = username;
                        connected = true;
                        for (EMConversation conversation : account.conversations.values()) {
                            conversation.unloadToLatest();
                        }
                        offline = EMServer.ackDelivered(account, options.getRequireDeliveryAck());
                    }
                }
                if (error != 0) {
                    if (callback != null) {
                        callback.onError(error, message);
                    }
                    return;
                }
                PathUtil.getInstance().initDirs(null, username, appContext);
                if (callback != null) {
                    callback.onSuccess();
                }
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                // What happened while the user was away reaches the listeners now.
                for (EMServer.Event event : EMServer.takePending(username)) {
                    event.fire(EMClient.this);
                }
                if (!offline.isEmpty()) {
                    chatManager.fireMessageReceived(offline);
                }
            }
        });
    }

    /** Ends the session on the worker; unbindToken only matters for push on a real device. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        EMServer.async(new Runnable() {
            @Override
            public void run() {
                synchronized (EMServer.LOCK) {
                    endSession();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** True while a login has not been logged out. */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The logged-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    // ---- used by the other SDK classes ----

    Context appContext() {
        return appContext;
    }

    EMOptions options() {
        return options;
    }

    /** Under EMServer.LOCK. */
    void endSession() {
        currentUser = null;
        connected = false;
    }

    void fireDisconnected(int error) {
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }
}

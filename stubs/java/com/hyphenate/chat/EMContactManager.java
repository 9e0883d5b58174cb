/*
 * Stand-in for the Hyphenate IM SDK (not served, native): the logged-in user's black list (the
 * SDK's own "aysnc" spelling). Messages from a blocked user are not delivered; with both = true the
 * user cannot send to the blocked one either.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

public class EMContactManager {

    EMContactManager() {
    }

    public void aysncAddUserToBlackList(final String username, final boolean both, EMCallBack callback) {
        EMServer.async(new EMGroupManager.Task(callback) {
            @Override
            void call() throws HyphenateException {
                synchronized (EMServer.LOCK) {
                    EMServer.Account me = EMServer.requireCurrent();
                    if (EMServer.isEmpty(username) || username.equals(me.name)) {
                        throw new HyphenateException(EMError.USER_ILLEGAL_ARGUMENT, "不能把此用户加入黑名单");
                    }
                    me.blackList.put(username, both);
                }
            }
        });
    }

    public void aysncRemoveUserFromBlackList(final String username, EMCallBack callback) {
        EMServer.async(new EMGroupManager.Task(callback) {
            @Override
            void call() throws HyphenateException {
                synchronized (EMServer.LOCK) {
                    EMServer.requireCurrent().blackList.remove(username);
                }
            }
        });
    }
}

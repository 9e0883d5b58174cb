/* Stand-in for the Hyphenate IM SDK (not served, native): the name shown in the logged-in user's push notifications. */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

public class EMPushManager {

    EMPushManager() {
    }

    public boolean updatePushNickname(String nickname) throws HyphenateException {
        if (nickname == null || nickname.isEmpty()) {
            throw new HyphenateException(EMError.USER_ILLEGAL_ARGUMENT, "昵称为空");
        }
        synchronized (EMServer.LOCK) {
            EMServer.requireCurrent().pushNickname = nickname;
        }
        return true;
    }
}

/*
 * Maps each latest-message category to its label text and ties it to a counter cached in
 * LatestMessageCache. find turns a label back into a constant. count reads the cached unread
 * value. clearCount zeroes that value locally and sends a clearMessage request with the label.
 * While the user is not logged in, count returns 0 and clearCount returns without doing anything.
 */
package com.selbetix.piaou.bean;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.NullCallback;
import com.selbetix.piaou.storage.cache.LatestMessageCache;
import com.selbetix.piaou.utils.Utils;

public enum LatestMessageType {
    NONE(""),
    NEW_FRIENDS("好友请求"),
    LIKE("点赞"),
    ATTEST("认证"),
    PU_HELPER("票友助手"),
    TRANSACTION_HELPER("甩单助手"),
    INTERACT("互动");

    public String text;

    LatestMessageType(String text) {this.text = text;}

    /**
     * A label that matches no constant returns NONE.
     */
    public static LatestMessageType find(String text) {
        for (LatestMessageType type : LatestMessageType.values()) {
            if (Utils.equals(type.text, text)) return type;
        }
        return NONE;
    }

    public void clearCount() {
        if (!BaseApplication.loginSuccess()) return;
        // ATTEST keeps its number in votes while the other types use count, so each branch resets
        // a different cache field.
        if (this == ATTEST) {
            // The request is sent only when the cached value is nonzero, so clearing an already
            // empty counter sends nothing to the server.
            if (LatestMessageCache.get(this).getVotes() != 0) {
                LatestMessageCache.get(this).setVotes(0);
                RestClient.commonApi().clearMessage(BaseApplication.sid(), text).enqueue(new NullCallback());
            }
        } else if (this == PU_HELPER || this == LatestMessageType.LIKE || this == NEW_FRIENDS || this == TRANSACTION_HELPER || this == INTERACT) {
            if (LatestMessageCache.get(this).getCount() != 0) {
                LatestMessageCache.get(this).setCount(0);
                RestClient.commonApi().clearMessage(BaseApplication.sid(), text).enqueue(new NullCallback());
            }
        }
    }

    /**
     * NONE and LIKE are in neither branch, so both return 0 here.
     */
    public int count() {
        if (!BaseApplication.loginSuccess()) return 0;
        if (this == ATTEST) {
            return LatestMessageCache.get(this).getVotes();
        } else if (this == PU_HELPER || this == NEW_FRIENDS || this == TRANSACTION_HELPER || this == INTERACT) {
            return LatestMessageCache.get(this).getCount();
        }
        return 0;
    }
}

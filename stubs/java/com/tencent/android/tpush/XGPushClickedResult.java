/*
 * Stand-in for Tencent XG Push 3.x (not served, native, vendor service): a tapped notification.
 * It is read from an intent's extras: msgId (long; its presence marks the intent as a tap),
 * title, content and custom_content (the app's JSON payload).
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {
    public static final String EXTRA_MSG_ID = "msgId";

    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;

    XGPushClickedResult(Intent intent) {
        msgId = intent.getLongExtra(EXTRA_MSG_ID, 0L);
        title = intent.getStringExtra(XGPushTextMessage.EXTRA_TITLE);
        content = intent.getStringExtra(XGPushTextMessage.EXTRA_CONTENT);
        customContent = intent.getStringExtra(XGPushTextMessage.EXTRA_CUSTOM_CONTENT);
    }

    /** The result carried by an intent that a notification tap started, or null for any other intent. */
    static XGPushClickedResult from(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_MSG_ID)) return null;
        return new XGPushClickedResult(intent);
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + "]";
    }
}

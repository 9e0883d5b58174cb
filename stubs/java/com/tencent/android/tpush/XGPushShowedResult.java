/*
 * Stand-in for Tencent XG Push 3.x (not served, native, vendor service): a notification that was
 * shown, read from the broadcast's extras msgId, title, content and custom_content.
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult {
    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;

    XGPushShowedResult(Intent intent) {
        msgId = intent.getLongExtra(XGPushClickedResult.EXTRA_MSG_ID, 0L);
        title = intent.getStringExtra(XGPushTextMessage.EXTRA_TITLE);
        content = intent.getStringExtra(XGPushTextMessage.EXTRA_CONTENT);
        customContent = intent.getStringExtra(XGPushTextMessage.EXTRA_CUSTOM_CONTENT);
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
        return "XGPushShowedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + "]";
    }
}

/*
 * Stand-in for Meizu Push 3.x (com.meizu.flyme.internet push-internal, not served; the push
 * channel is Meizu's service): the tags this device is subscribed to, from the extras "pushId"
 * and "tags" (a String array).
 */
package com.meizu.cloud.pushsdk.platform.message;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubTagsStatus extends BasicPushStatus {
    private final String pushId;
    private final List<String> tagList;

    public SubTagsStatus(Intent intent) {
        super(intent);
        pushId = intent.getStringExtra("pushId");
        String[] tags = intent.getStringArrayExtra("tags");
        tagList = tags == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(tags));
    }

    public String getPushId() {
        return pushId;
    }

    public List<String> getTagList() {
        return tagList;
    }

    @Override
    protected String details() {
        return ", pushId='" + pushId + "', tagList=" + tagList;
    }
}

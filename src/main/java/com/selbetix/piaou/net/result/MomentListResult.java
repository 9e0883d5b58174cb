/*
 * Converts a list of moment responses into Feed beans, delegating each item to
 * MomentResult.buildFeed.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Feed;

import java.util.ArrayList;
import java.util.List;

public class MomentListResult extends Result {

    public List<MomentResult> data;

    public List<Feed> buildFeeds(boolean needSetUserInfo) {

        // An unsuccessful result flag or a missing list yields an empty list rather than null.
        if (!result || data == null) {
            return new ArrayList<>();
        }


        List<Feed> feeds = new ArrayList<>();
        // Items whose build returns null are dropped. An exception stops the loop, but the feeds
        // built before it are still returned.
        try {
            for (MomentResult momentResult : data) {
                Feed feed = momentResult.buildFeed(needSetUserInfo);
                if (feed != null) {
                    feeds.add(feed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return feeds;
    }
}

/*
 * Feed list adapter marked deprecated. Each row is a BaseFeedViewHolder that gets its feed
 * assigned before bindBasedData draws it. An interaction event locates the matching feed, first by
 * feed sid and then by column id, updates its interaction, like or reward state in place and
 * redraws the list. removeFeed drops a feed by sid.
 */
package com.selbetix.piaou.ui.moment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.InteractType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.moment.BaseFeedViewHolder;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class UserDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Feed> feeds = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_feed, parent, false);
        return new FeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The feed is stored on the holder before bindData runs, which then calls bindBasedData.
        FeedViewHolder feedViewHolder = (FeedViewHolder) holder;
        feedViewHolder.feed = feeds.get(position);
        feedViewHolder.bindData();
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    /**
     * Appends only when Utils.isNotEmpty accepts the list; duplicates are kept.
     */
    public void addFeeds(List<Feed> datas) {
        if (Utils.isNotEmpty(datas)) {
            feeds.addAll(datas);
        }
    }

    /**
     * The event's object id is tried as a feed sid first and then as a column id, so a column
     * match is used only when no sid matches. Counts and users are copied from the event; LIKE and
     * UNLIKE also shift likeCount by one, e.g. 4 becomes 5 or 3, and REWARD only sets the rewarded
     * flag. With no match nothing changes and nothing is redrawn.
     */
    public void refreshUserInteractInfo(CommonEvent.UserInteractEvent event) {
        int idx = getFeedIndex(event.commentKeyboardParam.getObjectId());
        if (idx == -1) {
            idx = getColumnIndex(event.commentKeyboardParam.getObjectId());
        }
        if (idx != -1) {
            Feed feed = feeds.get(idx);
            feed.setInteractCount(event.interactCount);
            feed.setInteractUsers(event.interactUsers);
            if (event.type == InteractType.LIKE) {
                feed.setLiked(true);
                feed.setLikeCount(feed.getLikeCount() + 1);
            } else if (event.type == InteractType.UNLIKE) {
                feed.setLiked(false);
                feed.setLikeCount(feed.getLikeCount() - 1);
            } else if (event.type == InteractType.REWARD) {
                feed.setRewarded(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only the first sid match is removed; column ids are not checked here.
     */
    public boolean removeFeed(String feedSid) {
        int idx = getFeedIndex(feedSid);
        if (idx != -1) {
            feeds.remove(idx);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    private int getFeedIndex(String feedSid) {
        for (int i = 0; i < feeds.size(); ++i) {
            if (Utils.equals(feeds.get(i).getSid(), feedSid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Feeds without a column are skipped, so getId is called only on non-null columns.
     */
    private int getColumnIndex(String columnId) {
        for (int i = 0; i < feeds.size(); ++i) {
            if (feeds.get(i).getColumn() != null
                    && Utils.equals(feeds.get(i).getColumn().getId(), columnId)) {
                return i;
            }
        }
        return -1;
    }

    public void clearFeeds() {
        feeds.clear();
    }

    private class FeedViewHolder extends BaseFeedViewHolder {
        FeedViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * All drawing is delegated to the base holder.
         */
        private void bindData() {
            super.bindBasedData();
        }
    }
}

/*
 * Lists feeds in one flat list, placing each feed on its holder and then running the shared
 * BaseFeedViewHolder binding. A feed is found either by its sid or by the id of its column.
 * Interaction events, removals and a live-ended notice update the matching feed in place and
 * redraw the list. addFeeds, addFeed and clearFeeds do not notify, so callers refresh afterwards;
 * addFeedsAndRefresh notifies by itself.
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

public class FeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Feed> feeds = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feed, parent, false);
        return new FeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedViewHolder viewHolder = (FeedViewHolder) holder;
        // The feed is set on the holder before binding, since bindData takes no argument.
        viewHolder.feed = feeds.get(position);
        viewHolder.bindData();
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    /**
     * Returns the adapter's own list, so changes made through it alter the shown data without
     * notifying.
     */
    public List<Feed> getFeeds() {
        return feeds;
    }

    public void addFeeds(List<Feed> feeds) {
        if (feeds != null) {
            this.feeds.addAll(feeds);
        }
    }

    public void refreshUserInteractInfo(CommonEvent.UserInteractEvent event) {
        // The event's object id is tried first as a feed sid, then as a column id; an event that
        // matches neither changes nothing.
        int feedIndex = getFeedIndex(event.commentKeyboardParam.getObjectId());
        if (feedIndex == -1) {
            feedIndex = getColumnIndex(event.commentKeyboardParam.getObjectId());
        }
        if (feedIndex != -1) {
            Feed feed = feeds.get(feedIndex);
            feed.setInteractCount(event.interactCount);
            feed.setInteractUsers(event.interactUsers);
            // The like count moves by one: a feed with 5 likes shows 6 after LIKE and 4 after
            // UNLIKE. Every matched event also takes the new interaction count and users.
            if (event.type == InteractType.LIKE) {
                feed.setLiked(true);
                feed.setLikeCount(feed.getLikeCount() + 1);
            } else if (event.type == InteractType.UNLIKE) {
                feed.setLiked(false);
                feed.setLikeCount(feed.getLikeCount() - 1);
            }
            else if (event.type == InteractType.REWARD) {
                feed.setRewarded(true);
            }
            notifyDataSetChanged();
        }
    }

    public boolean removeFeed(String sid) {
        int index = getFeedIndex(sid);
        if (index != -1) {
            feeds.remove(index);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public void removeFeedByColumnId(String id) {
        int index = getColumnIndex(id);
        if (index  !=-1) {
            feeds.remove(index);
            notifyDataSetChanged();
        }
    }
    /**
     * Marks the matching column's live as ended; a missing feed or a feed without a column is left
     * unchanged.
     */
    public void notifyLiveIsOver(String columnId){
        int index = getColumnIndex(columnId);
        if (index  !=-1) {
            Feed feed=feeds.get(index);
            if(feed==null){
                return;
            }
            if(feed.getColumn()==null){
                return;
            }
            feed.getColumn().setLiving(false);
            notifyDataSetChanged();
        }
    }

    /**
     * Index of the first feed with a matching sid, or -1.
     */
    private int getFeedIndex(String sid) {
        for (int i = 0; i < feeds.size(); i++) {
            if (Utils.equals(feeds.get(i).getSid(), sid)) {
                return i;
            }
        }
        return -1;
    }

    private int getColumnIndex(String columnId) {
        for (int i = 0; i < feeds.size(); i++) {
            // Feeds without a column are skipped, so a column id only matches column feeds.
            if (feeds.get(i).getColumn() != null) {
                if (Utils.equals(feeds.get(i).getColumn().getId(), columnId)) {
                    return i;
                }
            }
        }
        return -1;
    }




    public void addFeedsAndRefresh(List<Feed> feeds) {
        // Notifies only when Utils.isNotEmpty accepts the list; otherwise nothing is added.
        if(Utils.isNotEmpty(feeds)){
            this.feeds.addAll(feeds);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts without notifying; position must be within 0 to size, as ArrayList requires.
     */
    public void addFeed(int position,Feed feed) {
        this.feeds.add(position,feed);
    }

    public void clearFeeds() {
        feeds.clear();
    }

    public static class FeedViewHolder extends BaseFeedViewHolder {

        public FeedViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData() {
            super.bindBasedData();
        }

    }
}

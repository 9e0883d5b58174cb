/*
 * Shows one feed's detail as a list: position 0 is a single header holder that renders the feed
 * itself, and each later position renders one comment, offset by one. The feed arrives through
 * setFeed and may come before or after the header holder is created; either order ends with
 * bindData on the holder. The comment-changing methods addComment, addComments, removeComment and
 * clearComments change only the list, so callers notify the adapter themselves.
 * refreshUserInteractInfo is the exception: it notifies and updates the empty-state text. Comment
 * rows call the presenter and the hosting FeedDetailActivity to delete comments and open the reply
 * keyboard.
 */
package com.selbetix.piaou.ui.moment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Column;
import com.selbetix.piaou.bean.ColumnType;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.FeedDetailPage;
import com.selbetix.piaou.bean.InteractType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.moment.BaseFeedViewHolder;
import com.selbetix.piaou.ui.moment.CommentLikeView;
import com.selbetix.piaou.ui.moment.FeedDetailActivity;
import com.selbetix.piaou.ui.moment.contract.FeedDetailContract;
import com.selbetix.piaou.ui.moment.presenter.FeedDetailPresenter;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.PuMovementMethod;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.keyboard.filter.EmojiFilter;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType: the header only at position 0, a comment at every
     * other position.
     */
    private static final int TYPE_FEED_DETAIL=0;
    private static final int TYPE_COMMENT=1;

    /**
     * addComment inserts at the front and addComments appends at the end.
     */
    private List<Comment> comments=new ArrayList<>();
    /**
     * Kept from onCreateViewHolder so setFeed, showEmpty and the dialog and player calls can reach
     * the header directly; null until the list creates its header, and replaced if a header is
     * created again.
     */
    private FeedDetailHolder feedDetailHolder;
    private Feed feed;
    /**
     * Set in setFeed when the feed has a column; chooses which stats key the comment avatar click
     * logs.
     */
    private boolean isColumn;
    /**
     * Supplies the column id for the header's stats prefix and the from-page passed to each
     * comment's like view.
     */
    private FeedDetailPage pageParam;

    private FeedDetailContract.Presenter presenter;

    public FeedDetailAdapter(FeedDetailPage pageParam,FeedDetailContract.Presenter presenter){
        this.pageParam=pageParam;
        this.presenter=presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType==TYPE_FEED_DETAIL) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feed_detail,parent,false);
            feedDetailHolder =new FeedDetailHolder(view);
            if(Utils.isNotEmpty(pageParam.getColumnId())){
                feedDetailHolder.setStatsPrefix("动态详情");
            }
            else {
                feedDetailHolder.setStatsPrefix("专栏详情");
            }
            // A feed set before the holder existed is bound now.
            if(feed!=null) {
                feedDetailHolder.bindData(feed);
            }
            return feedDetailHolder;
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment, parent, false);
            return new CommentHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is bound through setFeed, which calls bindData directly, or when it is
        // created, so nothing is rebound here.
        if(holder instanceof FeedDetailHolder){

        }
        else if(holder instanceof CommentHolder){
            ((CommentHolder)holder).bindData(position-1);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty comment list still shows the feed; for example
        // 3 comments give 4 rows, with the comments at positions 1 to 3.
        return comments.size()+1;
    }

    /**
     * Does not notify the adapter; the caller refreshes the list.
     */
    public void clearComments() {
        comments.clear();
    }

    public void addComment(Comment comment){
        if(comment==null){
            return;
        }
        // When the first comment goes into an empty list, its creation time becomes the
        // presenter's last-data time; this only happens when the presenter is a
        // FeedDetailPresenter.
        if(Utils.isEmpty(comments)&&presenter instanceof FeedDetailPresenter) {
            ((FeedDetailPresenter)presenter).setLastDataTime(comment.getCreateTime());
        }
        // Inserted at index 0 so it appears directly below the header; the adapter is not notified
        // here.
        comments.add(0,comment);
        showEmpty(View.GONE);
    }

    public void addComments(List<Comment> comments) {
        if(comments==null){
            return;
        }
        // Appended after the existing comments without notifying the adapter.
        this.comments.addAll(comments);
    }

    /**
     * Does nothing before the header holder exists, so a call made that early has no effect.
     */
    public void showEmpty(int visibility){
        if(feedDetailHolder!=null){
            feedDetailHolder.textEmpty.setVisibility(visibility);
        }
    }

    /**
     * Expects the header holder to exist, since it is used without a null check. The header
     * updates its interaction info first. A deleted or unliked entry is then removed by comment
     * id, while a like, comment or reward adds event.comment at the top; addComment ignores a null
     * comment. The whole list is then redrawn, and the empty text follows the final comment count.
     */
    public void refreshUserInteractInfo(CommonEvent.UserInteractEvent event) {
        feedDetailHolder.refreshUserInteractInfo(event);
        if (event.type == InteractType.DELETE_COMMENT) {
            removeComment(event.commentId);
        } else if (event.type == InteractType.UNLIKE) {
            removeComment(event.commentId);
        } else if (event.type == InteractType.LIKE) {
            addComment(event.comment);
        } else if (event.type == InteractType.COMMENT) {
            addComment(event.comment);
        }
        else if (event.type == InteractType.REWARD) {
            addComment(event.comment);
        }
        notifyDataSetChanged();
        showEmpty(Utils.isEmpty(comments)?View.VISIBLE:View.GONE);
    }

    /**
     * Needs a non-null feed, since getColumn is called on it before any check.
     */
    public void setFeed(Feed feed){
        this.feed=feed;
        isColumn =feed.getColumn()!=null;
        // When the header does not exist yet, onCreateViewHolder binds this stored feed when it
        // creates the header.
        if(feedDetailHolder!=null) {
            feedDetailHolder.bindData(feed);
        }
    }

    public void showFeedOptionDialog(Context context) {
        if(feedDetailHolder!=null){
            feedDetailHolder.showFeedOptionDialog(context);
        }
    }

    public void destroyPlayer() {
        if(feedDetailHolder!=null){
            feedDetailHolder.destroyPlayer();
        }
    }

    /**
     * Removes only the first comment whose id matches and returns whether one was found; the
     * adapter is not notified.
     */
    public boolean removeComment(String id){
        int index=getCommentIndex(id);
        if(index!=-1){
            comments.remove(index);
            return true;
        }
        return false;
    }

    /**
     * Linear scan comparing ids through Utils.equals; returns -1 when no comment matches.
     */
    private int getCommentIndex(String id) {
        for(int i = 0; i< comments.size(); i++){
            if(Utils.equals(comments.get(i).getCommentId(),id)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Header row for the feed. It reuses the shared feed binding from BaseFeedViewHolder and adds
     * the interaction count and, for article columns, the column title.
     */
    private class FeedDetailHolder extends BaseFeedViewHolder {

        TextView interactUserCount;
        TextView textEmpty;
        Column column;

        FeedDetailHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            // Hidden until bindData runs with a feed, so the header does not show before it has
            // data.
            itemView.setVisibility(View.INVISIBLE);
            textEmpty = (TextView) itemView.findViewById(R.id.text_empty);
            interactUserCount = (TextView) itemView.findViewById(R.id.interact_user_count);

            // The detail header has no option button, no inline comment box and no row click, and
            // it shows the full feed text without a line limit.
            feedOptionButton.setVisibility(View.GONE);
            feedCommentBox.setVisibility(View.GONE);
            itemView.setOnClickListener(null);

            feedText.setMaxLines(Integer.MAX_VALUE);
        }

        public void bindData(Feed feed) {
            if (feed == null) {
                return;
            }

            // Set before bindBasedData, which takes no argument; FeedListAdapter likewise sets the
            // feed before calling it.
            this.feed = feed;
            column=feed.getColumn();

            super.bindBasedData();

            // Count followed by the 人 suffix, for example 12 gives "12人".
            interactUserCount.setText(feed.getInteractCount()+"人");
            // Hidden again after the shared binding, so it stays hidden whatever bindBasedData
            // sets.
            feedOptionButton.setVisibility(View.GONE);

            itemView.setVisibility(View.VISIBLE);

            if(column!=null) {
                ColumnType columnType=ColumnType.find(column.getColumnType());
                // Article columns show the column title as large text in place of the feed text,
                // with the column description hidden.
                if (columnType==ColumnType.ARTICLE) {
                    String article=column.getArticle();
                    if (article != null) {
                        article=article.replaceAll("<img","<img style='display: block; width: 100%; height:auto'");

                        article=article.trim();
                    }

                    feedColumnDesc.setVisibility(View.GONE);
                    // Size 22 is in scaled pixels, the unit setTextSize uses with one argument;
                    // the top padding is 8dp converted to pixels.
                    feedText.setTextSize(22);
                    feedText.setPadding(0, DisplayUtils.$dp2px(8),0,0);
                    feedText.setText(column.getTitle());
                }
            }
        }

        @Override
        public void refreshUserInteractInfo(CommonEvent.UserInteractEvent event) {
            super.refreshUserInteractInfo(event);
            // Runs after the base update so the count text reflects the feed's new interact count.
            interactUserCount.setText(feed.getInteractCount()+"人");
        }

        void destroyPlayer() {
        }
    }

    /**
     * Position 0 maps to TYPE_FEED_DETAIL and every other position to TYPE_COMMENT; the returned
     * numbers equal those constants.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return 0;
        }
        else {
            return 1;
        }
    }

    /**
     * One comment row. Its listeners are set once and read the comment field, so each click acts
     * on the comment bound last.
     */
    private class CommentHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView userName, commentText, time, deleteOrReply, likeCount;
        private CommentLikeView likeView;
        private Comment comment;

        CommentHolder(View itemView) {
            super(itemView);
            initView();
            itemView.setBackgroundColor(Color.WHITE);
        }

        private void initView() {
            likeView = (CommentLikeView) itemView.findViewById(R.id.like_image);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            commentText = (TextView) itemView.findViewById(R.id.comment_text);
            likeCount = (TextView) itemView.findViewById(R.id.like_count);
            deleteOrReply = (TextView) itemView.findViewById(R.id.delete_or_reply);
            time = (TextView) itemView.findViewById(R.id.comment_time);

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the commenter's profile; the stats key depends on whether the feed has
                    // a column.
                    ActivityLauncher.toUserDetailActivity(itemView.getContext(), comment.getFromUid(), comment.getFromRealName(),"评论列表");
                    if(isColumn){
                        CommonStats.stats(itemView.getContext(),CommonStats.大咖说_评论列表_头像);
                    }
                    else {
                        CommonStats.stats(itemView.getContext(),CommonStats.动态详情_评论列表_头像);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens the reply keyboard, except on the user's own comment or
                    // a disabled one; the keyboard opens only when the host is FeedDetailActivity.
                    if (comment.getFromUid() == BaseApplication.uid()) {
                        return;
                    }
                    if (!comment.isEnable()) {
                        return;
                    }
                    if (itemView.getContext() instanceof FeedDetailActivity) {
                        ((FeedDetailActivity) itemView.getContext()).showCommentKeyBoard(itemView, comment);
                    }
                }
            });
            likeView.setCommentLikeSuccessListener(new CommentLikeView.CommentLikeSuccessListener() {
                @Override
                public void success(View view) {
                    // Refreshes the count from the comment after the like view reports success, in
                    // the same format bindData uses.
                    likeCount.setText(NumberUtils.countFormatNew(comment.getLikeCount()) + "   ·  ");
                }
            });
            deleteOrReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!comment.isEnable()) {
                        return;
                    }
                    // The action is chosen from the label set in bindData. 删除 appears on the
                    // user's own comment and deletes it through the presenter behind a progress
                    // dialog; any other label opens the reply keyboard.
                    if (Utils.equals(deleteOrReply.getText().toString(), "删除")) {
                        UITools.showProgressDialog(itemView);
                        presenter.commentDelete(comment.getCommentId(), feed);
                    } else if (itemView.getContext() instanceof FeedDetailActivity) {
                        ((FeedDetailActivity) itemView.getContext()).showCommentKeyBoard(itemView, comment);
                    }
                }
            });
        }

        public void bindData(int position) {
            // onBindViewHolder has already subtracted one for the header, so row 1 binds
            // comments[0].
            this.comment = comments.get(position);
            // Uses feed without a null check, so comments are expected to be bound only after
            // setFeed.
            likeView.setComment(comment, pageParam.getFromPage(), new CommentKeyboardParam(feed, feed.getUserInfo()));
            ImageDisplayWrapper.displayCircleAvatar(avatar, comment.getFormUserProfile());
            userName.setText(comment.getFromRealName());
            // A comment whose relate id equals its status id is shown plainly. Any other comment
            // is shown as a reply, with @ and the target user's name before the content.
            if(Utils.equals(comment.getRelateId(), comment.getStatusId())){
                EmojiFilter.spannableEmoticonFilter(commentText,comment.getContent(),true);
            }else {
                EmojiFilter.spannableEmoticonFilterForReply(commentText,"@",comment.getToRealName(),comment.getContent());
            }
            // Text tap handling is tied to this comment's author on every bind.
            commentText.setMovementMethod(new PuMovementMethod(comment.getFromUid(), comment.getFromRealName(), "动态评论"));
            time.setText(DateFormatUtils.formatCommonTimeNew(comment.getCreateTime()));
            deleteOrReply.setText(comment.getFromUid() == BaseApplication.uid() ? "删除" : "回复");
            likeCount.setText(NumberUtils.countFormatNew(comment.getLikeCount()) + "   ·  ");
            // Disabled comments hide the like view, like count and delete-or-reply label, and the
            // row itself is disabled; the click listeners also check isEnable.
            if (comment.isEnable()) {
                likeView.setVisibility(View.VISIBLE);
                likeCount.setVisibility(View.VISIBLE);
                deleteOrReply.setVisibility(View.VISIBLE);
            } else {
                likeView.setVisibility(View.GONE);
                likeCount.setVisibility(View.GONE);
                deleteOrReply.setVisibility(View.GONE);
            }
            itemView.setEnabled(comment.isEnable());
        }
    }
}

/*
 * Shows a course's comment thread in a RecyclerView. The current user's comments use one layout
 * and everyone else's use another, and a load-more row sits at position 0 while the load state is
 * not NO_MORE. Every position lookup subtracts one for that row, so getItemCount, getItemViewType
 * and onBindViewHolder must agree on it. Long-pressing another user's avatar starts a reply
 * through the hosting CourseInteractFragment. Long-pressing the user's own text offers deletion
 * through the presenter.
 */
package com.selbetix.piaou.ui.college.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.bean.LoadState;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.college.CourseArticleActivity;
import com.selbetix.piaou.ui.college.CourseDetailActivity;
import com.selbetix.piaou.ui.college.CourseInteractFragment;
import com.selbetix.piaou.ui.college.contract.CourseInteractContract;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.PuMovementMethod;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.keyboard.filter.EmojiFilter;
import com.selbetix.piaou.widget.PullLoadMoreAdapter;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class CourseInteractAdapter extends PullLoadMoreAdapter {
    /**
     * List pages are inserted at the front and single comments at the end, so index 0 here is the
     * top comment row.
     */
    private List<Comment> comments = new ArrayList<>();
    private CourseInteractContract.Presenter presenter;
    /**
     * Type 0 marks the user's own comments and type 1 everyone else's, as chosen in
     * getItemViewType.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_TXT = 0;
    private Fragment fragment;
    /**
     * Passed unchanged to presenter.commentDelete; stays null until setCommentKeyboardParam is
     * called.
     */
    private CommentKeyboardParam commentKeyboardParam;

    public CourseInteractAdapter(Fragment fragment, CourseInteractContract.Presenter presenter) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The load-more type must stay distinct from the message types 0 and 1.
        if (viewType == VIEW_TYPE_LOAD_MORE)
            return loadMoreViewHolder;
        // The received type inflates the left-hand holder; any other type, meaning type 0 here,
        // gets the sent layout.
        if (viewType == MESSAGE_TYPE_RECV_TXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_received_message, parent, false);
            return new LeftCommentViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_sent_message, parent, false);
            return new RightCommentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            // Binding the load-more row requests the next page, using the count of comments
            // already held as the offset.
            loadMore(comments.size());
        } else if (holder instanceof CommentViewHolder) {
            // Skips the load-more row while it is shown: with more to load, adapter position 1
            // maps to comments index 0.
            position = loadMoreViewHolder.getLoadState() != LoadState.NO_MORE ? position - 1 : position;
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            viewHolder.bindData(comments.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        Comment comment;
        // With the row shown, position 0 is load-more and position n reads comments[n-1]; once
        // NO_MORE, positions map one to one.
        if (loadMoreViewHolder.getLoadState() != LoadState.NO_MORE) {
            if (position == 0)
                return VIEW_TYPE_LOAD_MORE;
            else
                comment = comments.get(position - 1);

        } else
            comment = comments.get(position);

        if (comment.getFromUid() == BaseApplication.uid()) {
            return MESSAGE_TYPE_SENT_TXT;
        } else {
            return MESSAGE_TYPE_RECV_TXT;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row until the state reaches NO_MORE; this must match the offset used in
        // getItemViewType and onBindViewHolder.
        if (loadMoreViewHolder.getLoadState() != LoadState.NO_MORE)
            return comments.size() + 1;
        else
            return comments.size();
    }

    private class RightCommentViewHolder extends CommentViewHolder {

        RightCommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class LeftCommentViewHolder extends CommentViewHolder {
        LeftCommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds the views shared by both message layouts and wires the listeners once. The listeners
     * read the comment field when the event fires, so after recycling they act on whatever
     * bindData last stored.
     */
    private abstract class CommentViewHolder extends RecyclerView.ViewHolder {
        Comment comment;
        ImageView avatarView;
        TextView usernameView;
        TextView contentView;
        TextView timestampView;

        CommentViewHolder(final View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            usernameView = (TextView) itemView.findViewById(R.id.tv_username);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_userhead);
            avatarView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Replies are offered only on other users' comments. The fragment receives the
                    // target comment before the keyboard activity opens with an @ prefix and the
                    // sender's name, under ExtraCode.REQUEST_KEY_BOARD.
                    if (comment.getFromUid() != BaseApplication.uid()) {
                        if (fragment != null && fragment instanceof CourseInteractFragment) {
                            CourseInteractFragment courseInteractFragment= ((CourseInteractFragment) fragment);
                            courseInteractFragment.setCurrReplyComment(comment);
                            ActivityLauncher.toKeyboardActivity(fragment,"@", comment.getFromRealName(), ExtraCode.REQUEST_KEY_BOARD);
                            // Sets the static flag only when a CourseDetailActivity hosts the
                            // fragment.
                            if (fragment.getActivity() instanceof CourseDetailActivity)
                                CourseDetailActivity.isKeyboardPop = true;
                        }


                        if (itemView.getContext() instanceof CourseArticleActivity) {
                            CommonStats.stats(itemView.getContext(),CommonStats.图文详情_评论列表_长按头像回复);
                        } else {
                            CommonStats.stats(itemView.getContext(), CommonStats.课程详情_评论列表_长按头像回复);
                        }
                    }
                    // Returns false, so the long press is not reported as consumed.
                    return false;
                }
            });
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletion is offered only on the user's own comments for which isEnable() is
                    // true; returning true consumes the long press.
                    if (comment.getFromUid() == BaseApplication.uid() && comment.isEnable()) {
                        PuItemSelectDialog.showDialog(itemView.getContext(), new String[]{"删除"}, new PuItemSelectDialog.OnSelectedListener() {
                            @Override
                            public void onSelected(Context context, int position, String item) {
                                if (fragment != null && fragment instanceof CourseInteractFragment) {
                                   CourseInteractFragment courseInteractFragment= ((CourseInteractFragment) fragment);
                                    // The progress dialog needs a CourseInteractFragment host, but
                                    // the delete call below runs in either case.
                                    courseInteractFragment.showProgressDialog();
                                }
                                presenter.commentDelete(comment.getCommentId(), commentKeyboardParam);
                                if (itemView.getContext() instanceof CourseArticleActivity) {
                                    CommonStats.stats(itemView.getContext(),CommonStats.图文详情_评论列表_长按消息删除);
                                } else {
                                    CommonStats.stats(itemView.getContext(), CommonStats.课程详情_评论列表_长按消息删除);
                                }
                            }
                        });
                        return true;
                    }
                    return false;
                }
            });

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any avatar, own or another user's, opens that sender's profile, passing the
                    // uid, the name and a fixed label.
                    ActivityLauncher.toUserDetailActivity(itemView.getContext(), comment.getFromUid(), comment.getFromRealName(), "评论列表");
                    if (itemView.getContext() instanceof CourseArticleActivity) {
                        CommonStats.stats(itemView.getContext(),CommonStats.图文详情_评论列表_点击头像);
                    } else {
                        CommonStats.stats(itemView.getContext(), CommonStats.课程详情_评论列表_点击头像);
                    }
                }
            });
        }

        /**
         * Stores the comment for the listeners, then fills the header and content; the timestamp
         * view is always hidden and the time goes into the username line instead.
         */
        public void bindData(Comment comment) {
            this.comment = comment;
            timestampView.setVisibility(View.GONE);
            ImageDisplayWrapper.displayCircleAvatar(avatarView, comment.getFormUserProfile());
            // Own comments put the time before the name and others put the name first, joined by
            // three spaces: time T and name N give "T   N" for own comments and "N   T" otherwise.
            if (comment.getFromUid() == BaseApplication.uid()) {
                String content = comment.getFromRealName();
                String reply = DateFormatUtils.formatCommonTimeNew(comment.getCreateTime());
                usernameView.setText(reply + "   " + content);
            } else {
                String content = DateFormatUtils.formatCommonTimeNew(comment.getCreateTime());
                usernameView.setText(comment.getFromRealName() + "   " + content);
            }
            usernameView.setVisibility(View.VISIBLE);
            // A comment whose relateId equals its statusId is rendered as plain content with
            // emoji; any other is rendered as a reply to getToRealName.
            if (Utils.equals(comment.getRelateId(), comment.getStatusId())) {
                EmojiFilter.spannableEmoticonFilter(contentView, comment.getContent(), true);
            } else {
                //回复格式: @用户名 内容
                EmojiFilter.spannableEmoticonFilterForReply(contentView, "@", comment.getToRealName(), comment.getContent());
            }
            // A new movement method is set on every bind so it carries this comment's sender uid
            // and name.
            contentView.setMovementMethod(new PuMovementMethod(comment.getFromUid(), comment.getFromRealName(), "互动消息"));
        }
    }


    /**
     * Removes the first comment with a matching id and does nothing if none matches. It does not
     * notify the adapter, so the caller must refresh the list.
     */
    public void removeData(String commentId) {
        int index = getCommentIndex(commentId);
        if (index != -1) {
            comments.remove(index);
        }
    }

    /**
     * Linear search comparing ids with Utils.equals; returns -1 when the id is absent.
     */
    private int getCommentIndex(String commentId) {
        for (int i = 0; i < comments.size(); i++) {
            if (Utils.equals(comments.get(i).getCommentId(), commentId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends at the bottom and redraws the whole list.
     */
    public void addData(Comment comment) {
        comments.add(comment);
        notifyDataSetChanged();
    }

    /**
     * Inserts the page at the front, keeping its order; a null page still triggers a redraw.
     */
    public void addData(List<Comment> comments) {
        if (comments != null) {
            this.comments.addAll(0, comments);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter what the adapter shows.
     */
    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Empties the list without notifying; the caller must refresh.
     */
    public void clear() {
        comments.clear();
    }

    public void setCommentKeyboardParam(CommentKeyboardParam commentKeyboardParam) {
        this.commentKeyboardParam = commentKeyboardParam;
    }
}

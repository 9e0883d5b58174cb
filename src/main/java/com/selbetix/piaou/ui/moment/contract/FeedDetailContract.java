package com.selbetix.piaou.ui.moment.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.Feed;

import java.util.List;

/**
 * Declares the calls between a feed detail screen and its presenter: the presenter loads comment
 * pages and posts or deletes comments, and the view receives the feed, the comment list and the
 * page number.
 */
public interface FeedDetailContract {

    interface Presenter extends BaseContract.Presenter {

        void getCommentList(boolean isLoadMore);

        void commitComment(String sendToUserId, int sendToType, String content, int replyTo, Feed feed);

        void commentDelete(String commentId, Feed feed);

    }

    interface View extends BaseContract.View {

        void showCommentList(Feed feed, List<Comment> list, int currentPage);

    }

}

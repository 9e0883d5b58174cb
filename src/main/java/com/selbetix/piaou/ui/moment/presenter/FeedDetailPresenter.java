/*
 * Loads and edits the comments of one feed or column post on the detail screen. pageParam chooses
 * the backend: a non-empty column id sends every call to the column API, otherwise the moment API
 * is used with the feed id. Paging keeps currentPage and lastDataTime, the create time of the last
 * comment received, which goes out as a cursor with the next request. A refresh resets both, and a
 * failed load-more rolls the page back.
 */
package com.selbetix.piaou.ui.moment.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.FeedDetailPage;
import com.selbetix.piaou.bean.InteractType;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.CommentCallback;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.CommentListResult;
import com.selbetix.piaou.ui.moment.contract.FeedDetailContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.List;

import retrofit2.Response;

public class FeedDetailPresenter implements FeedDetailContract.Presenter {

    private final FeedDetailContract.View contractView;
    private int currentPage = 1;
    /**
     * Zero means no cursor: the column API then gets an empty string and the moment API gets 0.
     */
    private long lastDataTime;
    private FeedDetailPage pageParam;

    public FeedDetailPresenter(FeedDetailContract.View contractView, FeedDetailPage pageParam) {
        this.contractView = contractView;
        this.pageParam = pageParam;
    }

    @Override
    public void getCommentList(boolean isLoadMore) {
        // Without page parameters there is no feed or column to query, so nothing is requested.
        if (pageParam == null) {
            return;
        }

        if (!isLoadMore) {
            lastDataTime = 0;
        }
        // A refresh starts at page 1; a load-more advances one page, for example from 2 to 3.
        currentPage = isLoadMore ? currentPage + 1 : 1;
        // Captured so the success callback reports the page this request asked for, even if
        // currentPage changes before the response arrives.
        final int requestPage = currentPage;

        PuCallback<CommentListResult> callback = new PuCallback<CommentListResult>(contractView) {
            @Override
            public void onSuccess(Response<CommentListResult> response) {
                CommentListResult result = response.body();
                List<Comment> commentList = result.buildCommentList();
                if (Utils.isNotEmpty(commentList)) {
                    // The last comment's create time becomes the cursor; an empty page leaves the
                    // previous cursor in place.
                    lastDataTime = commentList.get(commentList.size() - 1).getCreateTime();
                }
                // buildFeed is told whether this is a column post, the same test that picks the
                // API.
                contractView.showCommentList(
                        result.buildFeed(Utils.isNotEmpty(pageParam.getColumnId())), commentList, requestPage);
            }

            @Override
            public void onFailure(String msg) {
                // Undoes the load-more increment so a retry asks for the same page; a failed
                // request for page 3 leaves currentPage at 2, and page 1 is never lowered.
                if (isLoadMore && currentPage > 1) {
                    currentPage--;
                }
                UITools.showFail(contractView, msg);
            }
        };

        if (Utils.isNotEmpty(pageParam.getColumnId())) {
            RestClient.columnApi().columnCommentList(BaseApplication.sid(), pageParam.getColumnId(),
                    lastDataTime == 0 ? "" : String.valueOf(lastDataTime), currentPage, 20).enqueue(callback);
        } else {
            RestClient.momentApi().commentList(BaseApplication.sid(), pageParam.getFeedId(),
                    lastDataTime, currentPage, 20).enqueue(callback);
        }
    }

    @Override
    public void commitComment(String sendToUserId, int sendToType, String content, int replyTo, Feed feed) {
        // Both branches hand the result to a CommentCallback tagged COMMENT, with the feed and its
        // author, so the view is updated the same way whichever API answered.
        if (Utils.isNotEmpty(pageParam.getColumnId())) {
            RestClient.columnApi().columnCommitComment(BaseApplication.sid(), pageParam.getColumnId(),
                    sendToUserId, sendToType, content, replyTo).enqueue(
                            new CommentCallback(contractView, InteractType.COMMENT, new
                                    CommentKeyboardParam(feed, feed.getUserInfo())));
        } else {
            RestClient.momentApi().commitComment(BaseApplication.sid(),
                    pageParam.getFeedId(), sendToUserId, sendToType, content, replyTo).enqueue(
                            new CommentCallback(contractView, InteractType.COMMENT, new
                                    CommentKeyboardParam(feed, feed.getUserInfo())));
        }
    }

    @Override
    public void commentDelete(String commentId, Feed feed) {
        // Chooses the API the same way as commitComment and tags the callback DELETE_COMMENT.
        if (Utils.isNotEmpty(pageParam.getColumnId())) {
            RestClient.columnApi().columnCommentDelete(BaseApplication.sid(),
                    pageParam.getColumnId(), commentId).enqueue(
                            new CommentCallback(contractView, InteractType.DELETE_COMMENT, new
                                    CommentKeyboardParam(feed, feed.getUserInfo())));
        } else {
            RestClient.momentApi().commentDelete(BaseApplication.sid(),
                    pageParam.getFeedId(), commentId).enqueue(
                            new CommentCallback(contractView, InteractType.DELETE_COMMENT, new
                                    CommentKeyboardParam(feed, feed.getUserInfo())));
        }
    }

    /**
     * Sets the cursor from outside; the next load-more sends it, while a refresh resets it to 0.
     */
    public void setLastDataTime(long lastDataTime) {
        this.lastDataTime = lastDataTime;
    }

}

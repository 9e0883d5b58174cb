/*
 * Pages through a course's comments and posts or deletes comments. getCommentList keeps
 * currentPage and lastDataTime across calls: a refresh resets both, a load-more advances the page
 * and sends the cursor taken from the previous page, and a failed load-more steps the page back.
 * Posting and deleting hand their outcome to CommentCallback along with the view, an interaction
 * type and the caller's param.
 */
package com.selbetix.piaou.ui.college.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.bean.InteractType;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.CommentCallback;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.CommentListResult;
import com.selbetix.piaou.ui.college.contract.CourseInteractContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.Collections;
import java.util.List;

import retrofit2.Response;

public class CourseInteractPresenter implements CourseInteractContract.Presenter{

    private final CourseInteractContract.View contractView;

    /**
     * currentPage is the last page requested. lastDataTime is the createTime cursor sent with
     * every request, and it is 0 after a refresh.
     */
    private int currentPage = 1;
    private long lastDataTime;

    public CourseInteractPresenter(CourseInteractContract.View view) {
        this.contractView = view;
    }

    @Override
    public void getCommentList(String columnId, boolean loadMore) {
        if (!loadMore) {
            lastDataTime = 0;
        }
        currentPage = loadMore ? currentPage + 1 : 1;
        RestClient.courseApi().commentList(BaseApplication.sid(), columnId, lastDataTime, currentPage, 20).enqueue(new PuCallback<CommentListResult>(contractView) {
            @Override
            public void onSuccess(Response<CommentListResult> response) {
                CommentListResult result = response.body();
                List<Comment> comments = result.buildCommentList();
                if (Utils.isNotEmpty(comments)) {
                    // The list is reversed before the cursor is read, so lastDataTime comes from
                    // what was the last comment in the server's order; the view also gets the
                    // reversed list.
                    Collections.reverse(comments);
                    lastDataTime = comments.get(0).getCreateTime();
                }
                contractView.showCommentList(comments, currentPage);
            }

            @Override
            public void onFailure(String message) {
                // Only a load-more rolls back, so a retry asks for the same page again, while a
                // failed refresh stays on page 1.
                if (loadMore) {
                    currentPage--;
                }
                UITools.showFail(contractView, message);
            }
        });
    }

    @Override
    public void commitComment(String columnId, String content, String parentId, int level, CommentKeyboardParam param) {
        RestClient.courseApi().saveReply(BaseApplication.sid(), columnId, content, parentId, String.valueOf(level)).enqueue(new CommentCallback(contractView, InteractType.COMMENT, param));
    }

    @Override
    public void commentDelete(String commentId, CommentKeyboardParam param) {
        // Without a param no request is sent. The comment id is stored on the param before the
        // call so the callback receives it.
        if (param == null) {
            return;
        }
        param.setCommentId(commentId);
        RestClient.columnApi().columnCommentDelete(BaseApplication.sid(), param.getObjectId(), commentId).enqueue(new CommentCallback(contractView, InteractType.DELETE_COMMENT, param));
    }

    /**
     * Sets the cursor directly; the next load-more sends this value.
     */
    public void setLastDataTime(long lastDataTime) {
        this.lastDataTime = lastDataTime;
    }
}

/*
 * View and presenter pair for a course's comments: the presenter pages through comments and posts
 * or deletes them, and hands each page back with its page number, so page 1 marks a refresh.
 */
package com.selbetix.piaou.ui.college.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.CommentKeyboardParam;

import java.util.List;

public interface CourseInteractContract {

    interface View extends BaseContract.View {

        void showCommentList(List<Comment> comments, int page);
    }

    interface Presenter extends BaseContract.Presenter{

        void getCommentList(String columnId, boolean loadMore);

        void commitComment(String columnId, String content, String parentId, int level, CommentKeyboardParam param);

        void commentDelete(String commentId, CommentKeyboardParam param);
    }
}

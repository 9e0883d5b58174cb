/*
 * Reply for a comment page: it holds either a column or a status post plus its replies. It builds
 * a Feed for the post and a list of Comment beans for the replies. The two builders read the same
 * data on their own and can be called in any order.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Desc: 获取评论后返回结果
 */

public class CommentListResult extends Result {

  class Data {

    MomentResult column;
    MomentResult status;
    List<CommentResult> replys;
  }

  Data data;

  /**
   * isColumn picks which post to build, and the other field is ignored even if set. Null comes
   * back when data or the chosen post is missing.
   */
  public Feed buildFeed(boolean isColumn) {
    //column
    if (isColumn) {
      if (data != null && data.column != null) {
        return data.column.buildFeed(true);
      }
    } else {
      if (data != null && data.status != null) {
        return data.status.buildFeed(true);
      }
    }

    return null;
  }

  public List<Comment> buildCommentList() {
    if (data == null || data.replys == null) {
      return new ArrayList<>();
    }

    List<Comment> list = new ArrayList<>();

    // Null replies, and comments that Utils.isNull rejects, are skipped; a missing replys list
    // gives an empty list.
    for (CommentResult commentResult : data.replys) {
      if (commentResult == null) {
        continue;
      }

      Comment comment = commentResult.buildComment();
      if (Utils.isNull(comment)) {
        continue;
      }

      list.add(comment);
    }

    return list;
  }
}

/*
 * One reply from the server, mapped by buildComment into a Comment bean.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.utils.Utils;

public class CommentResult {

  public String replyId;
  public String replyType;//reply导播评论,tips小提示
  public String relateId;
  public String relateType;
  public int fromUid;
  public String fromUserProfile;
  public String fromRealName;
  public String content;
  public long createTime;
  public boolean voteAuth;
  public int votes;
  public String toRealName;
  public int toUid;
  public String statusId;

  /**
   * Never returns null. replyType and relateType are not copied; replyType only sets enable, which
   * is true only when Utils.equals matches it to reply.
   */
  public Comment buildComment() {
    Comment comment = new Comment();

    // liked is the inverse of voteAuth: a reply that comes with voteAuth false is marked liked.
    comment.setLiked(!voteAuth);
    comment.setContent(content);
    comment.setCommentId(replyId);
    comment.setFromUid(fromUid);
    comment.setCreateTime(createTime);
    comment.setFromRealName(fromRealName);
    comment.setFormUserProfile(fromUserProfile);
    comment.setToRealName(toRealName);
    comment.setLikeCount(votes);
    comment.setRelateId(relateId);
    comment.setToUid(toUid);
    comment.setStatusId(statusId);

    //判断是否是导播投放的评论
    comment.setEnable(Utils.equals(replyType, "reply"));

    return comment;
  }
}

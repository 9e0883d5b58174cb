/*
 * Extracts the refreshed comment from data.reply and returns null when data or reply is missing.
 * The attached user in data is not read by buildComment.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Comment;

public class RefreshCommentResult extends Result {
	public Data data;

	public Comment buildComment() {
		if (data == null)
			return null;
		if (data.reply == null)
			return null;
		return data.reply.buildComment();
	}

	public class Data {
		public CommentResult reply;
		public InteractUserResult attach;
	}
}

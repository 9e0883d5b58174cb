/*
 * A like button for a single comment, built on the feed like view. setComment stores the comment,
 * the source page and the keyboard param, and sets the selected state from the comment's liked
 * flag. doRest logs a stats event, then sends a like request through the column API or the moment
 * API according to the param's type. A success flips the comment's liked flag and count, syncs the
 * selection and notifies the listener. A failure restores the selection and shows a toast.
 */
package com.selbetix.piaou.ui.moment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class CommentLikeView extends FeedLikeView {

    CommentLikeSuccessListener commentLikeSuccessListener;
    Comment comment;
    int fromPage;//来自页面

    public CommentLikeView(Context context) {
        super(context);
    }

    public CommentLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setComment(Comment comment,int fromPage,CommentKeyboardParam commentKeyboardParam){
        // A null comment is ignored, so the previous comment, page and selection stay in place.
        if(comment==null) return;
        this.comment = comment;
        this.fromPage = fromPage;
        this.commentKeyboardParam = commentKeyboardParam;
        setSelected(comment.isLiked());
    }

    @Override
    protected void doRest() {
        // Nothing is logged or sent until setComment has supplied both the comment and the
        // keyboard param.
        if(comment==null||commentKeyboardParam==null) return;
        CommonStats.stats(getContext(),getStatsFix(getContext(),commentKeyboardParam) + "评论列表_点赞");
        PuCallback<Result> callback = new PuCallback<Result>() {

            @Override
            public void onSuccess(Response<Result> response) {
                setSelected(!isSelected());
                // Toggles the local model to match the server. For example, liked=false with
                // likeCount 3 becomes liked=true with likeCount 4, and liked=true with 4 becomes
                // false with 3.
                if(comment.isLiked()){
                    comment.setLiked(false);
                    comment.setLikeCount(comment.getLikeCount()-1);
                }else {
                    comment.setLiked(true);
                    comment.setLikeCount(comment.getLikeCount()+1);
                }

                // The final selected state follows the comment's updated flag, whatever the
                // earlier toggle produced.
                setSelected(comment.isLiked());
                if(commentLikeSuccessListener!=null){
                    commentLikeSuccessListener.success(CommentLikeView.this);
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure the selection is reset to the stored flag, and the comment's count is
                // left unchanged.
                setSelected(comment.isLiked());
                UITools.showToast(getContext(),message);
            }
        };
        // Any type other than COLUMN or FEED sends no request, so neither callback method ever
        // runs.
        if(commentKeyboardParam.getType()==CommentKeyboardParam.Type.COLUMN){
            RestClient.columnApi().columnCommentLike(
                    BaseApplication.sid(),comment.getStatusId(),comment.getCommentId(),fromPage,comment.getFromUid()
            ).enqueue(callback);
        }else if(commentKeyboardParam.getType()==CommentKeyboardParam.Type.FEED){
            RestClient.momentApi().commentLike(
                    BaseApplication.sid(), comment.getStatusId(), comment.getCommentId(), fromPage, comment.getFromUid()
            ).enqueue(callback);
        }
    }

    public void setCommentLikeSuccessListener(CommentLikeSuccessListener commentLikeSuccessListener) {
        this.commentLikeSuccessListener = commentLikeSuccessListener;
    }

    /**
     * Called after a successful toggle, with this view as the argument.
     */
    public interface CommentLikeSuccessListener{
        void success(View view);
    }
}

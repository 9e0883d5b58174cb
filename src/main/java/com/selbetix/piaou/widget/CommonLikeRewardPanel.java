/*
 * Shows a row of like, reward and comment controls, all disabled until setCommentKeyboardParam
 * hands over the fragment and keyboard param they depend on. Tapping the comment control locks it
 * for two seconds, clears the fragment's current reply comment and opens the keyboard activity for
 * a result. Callers mark like or reward as selected through the two setters.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.ui.college.CourseInteractFragment;
import com.selbetix.piaou.ui.moment.FeedLikeView;
import com.selbetix.piaou.ui.moment.FeedRewardView;

/**
 * 自定义view,用于展示评论下方的点赞/评论/打赏
 */

public class CommonLikeRewardPanel extends RelativeLayout {

    FeedRewardView rewardImage;
    FeedLikeView likeImage;
    TextView commentCoverView;
    /**
     * Set only by setCommentKeyboardParam. The comment click handler reads it, and the comment
     * view stays disabled until then, so a click cannot reach it while it is null.
     */
    CourseInteractFragment fragment;
    CommentKeyboardParam commentKeyboardParam;

    public CommonLikeRewardPanel(Context context) {
        this(context, null);
    }

    public CommonLikeRewardPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLikeRewardPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_like_and_reward, this);

        rewardImage = (FeedRewardView) findViewById(R.id.btn_reward);
        // All three controls start disabled. A disabled view does not run its click listener,
        // which keeps the handlers from running before the param exists.
        rewardImage.setEnabled(false);

        likeImage = (FeedLikeView) findViewById(R.id.btn_like);
        likeImage.setEnabled(false);

        commentCoverView = (TextView) findViewById(R.id.btn_comment);
        commentCoverView.setClickable(true);
        commentCoverView
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // block repeated taps for two seconds
                        commentCoverView.setClickable(false);
                        // Clicks come back 2000 ms later through the view's own message queue. A
                        // double tap inside that window opens the keyboard activity only once.
                        commentCoverView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (commentCoverView != null) {
                                    commentCoverView.setClickable(true);
                                }
                            }
                        }, 2000);
                        // The reply target is cleared before launching, so the result that comes
                        // back to the fragment under REQUEST_KEY_BOARD is not tied to an earlier
                        // reply.
                        fragment.setCurrReplyComment(null);
                        ActivityLauncher.toKeyboardActivity(fragment, "@", "",
                                ExtraCode.REQUEST_KEY_BOARD);
                    }
                });
        commentCoverView.setEnabled(false);
    }

    /**
     * Passes the same param to the like and reward views first, and only then enables all three
     * controls.
     */
    public void setCommentKeyboardParam(CourseInteractFragment fragment, CommentKeyboardParam commentKeyboardParam) {
        this.fragment = fragment;
        this.commentKeyboardParam = commentKeyboardParam;
        likeImage.setCommentKeyboardParam(commentKeyboardParam);
        rewardImage.setCommentKeyboardParam(commentKeyboardParam);
        rewardImage.setEnabled(true);
        likeImage.setEnabled(true);
        commentCoverView.setEnabled(true);
    }

    /**
     * Only ever sets the reward view to selected; nothing in this class clears it.
     */
    public void setRewardSelected() {
        if (rewardImage != null) {
            rewardImage.setSelected(true);
        }
    }
    
    public void setLikeSelected(boolean isSelected) {
        if (likeImage != null) {
            likeImage.setSelected(isSelected);
        }
    }
}

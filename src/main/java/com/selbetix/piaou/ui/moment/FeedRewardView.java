/*
 * An image button that opens the reward dialog of its hosting RewardActivity for the item
 * described by its CommentKeyboardParam, and shows a red icon once that item is rewarded.
 * setCommentKeyboardParam must be called before clicks do anything; clicks also need a logged-in
 * user, are refused with a toast on the user's own item, and record a stat built with
 * FeedLikeView's prefix.
 */
package com.selbetix.piaou.ui.moment;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.purse.RewardActivity;
import com.selbetix.piaou.utils.UITools;

/**
 * 用于赞赏
 */

public class FeedRewardView extends AppCompatImageView {

    /**
     * Set by setCommentKeyboardParam; while null, clicks are ignored.
     */
    CommentKeyboardParam commentKeyboardParam;
    /**
     * Set only when the view's context is a RewardActivity; otherwise a click ends after the
     * own-item check without a dialog or stat.
     */
    RewardActivity rewardActivity;

    public FeedRewardView(Context context) {
        super(context);
        initView();
    }

    public FeedRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if(getContext() instanceof  RewardActivity){
            rewardActivity = (RewardActivity) getContext();
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BaseApplication.loginSuccess() && commentKeyboardParam != null) {
                    // The own-item check compares the item's uid with the logged-in uid.
                    if(commentKeyboardParam.getUid() == BaseApplication.uid()){
                        UITools.showToast(getContext(),"不能赞赏自己哦...");
                        return;
                    }
                    if (rewardActivity == null) {
                        return;
                    }

                    // Only FEED, COLUMN and COURSE types open the dialog; any other type still
                    // records the stat below.
                    if (commentKeyboardParam.getType() == CommentKeyboardParam.Type.FEED) {
                        rewardActivity.showRewardDialog(commentKeyboardParam);
                    } else if (commentKeyboardParam.getType() == CommentKeyboardParam.Type.COLUMN) {
                        rewardActivity.showRewardDialog(commentKeyboardParam);
                    }else if (commentKeyboardParam.getType() == CommentKeyboardParam.Type.COURSE){
                        rewardActivity.showRewardDialog(commentKeyboardParam);
                    }

                    CommonStats.stats(getContext(), FeedLikeView.getStatsFix(getContext(), commentKeyboardParam) + "_赞赏");
                }
            }
        });
    }

    /**
     * Also syncs the selected state so the icon matches the param's rewarded flag; the param must
     * not be null.
     */
    public void setCommentKeyboardParam(CommentKeyboardParam commentKeyboardParam) {
        this.commentKeyboardParam = commentKeyboardParam;

        setSelected(commentKeyboardParam.isRewarded());
    }

    /**
     * Overridden so any selection change, not only one from setCommentKeyboardParam, swaps between
     * the red and plain reward drawables.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setImageResource(R.drawable.svg_reward_red);
        } else {
            setImageResource(R.drawable.svg_reward);
        }
    }
}

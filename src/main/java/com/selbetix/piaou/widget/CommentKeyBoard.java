/*
 * The class is a comment bar built on XhsEmoticonsKeyBoard, with like and reward buttons and a
 * cover view that starts input. The like, reward and cover views are disabled until
 * setCommentKeyboardParam supplies the param that the buttons need. show(comment) stores the
 * target comment as this view's tag, then clicks the cover. The cover's click handler hides the
 * like/reward panel, sets the reply hint, allows four lines and opens the soft keyboard. reset
 * undoes those changes, restoring the panel with an empty one-line input.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.ui.moment.FeedLikeView;
import com.selbetix.piaou.ui.moment.FeedRewardView;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.widget.EmoticonsEditText;

public class CommentKeyBoard extends XhsEmoticonsKeyBoard {

    /**
     * A field initializer runs right after the superclass constructor returns. findViewById
     * therefore sees whatever that constructor inflated, while the other lookups happen in the
     * constructor body below.
     */
    FeedRewardView rewardImage = (FeedRewardView) findViewById(R.id.btn_reward);
    FeedLikeView likeImage;
    TextView commentCoverView;
    CommentKeyboardParam commentKeyboardParam;
    View likeRewardPanel;
    View inputBox;

    public CommentKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The buttons stay disabled until setCommentKeyboardParam is called, because they would
        // otherwise act without a param.
        rewardImage.setEnabled(false);
        likeImage = (FeedLikeView) findViewById(R.id.btn_like);
        likeImage.setEnabled(false);
        inputBox = findViewById(R.id.input_box);
        likeRewardPanel = findViewById(R.id.like_reward_panel);
        commentCoverView = (TextView) findViewById(R.id.btn_comment);
        commentCoverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the like/reward panel and allows up to four lines while typing. The reply
                // hint names the sender when the tag holds a Comment and is cleared otherwise.
                likeRewardPanel.setVisibility(GONE);
                Comment comment = (Comment) CommentKeyBoard.this.getTag();
                if (comment != null) {
                    mEtChat.setHint("回复：" + comment.getFromRealName());
                } else {
                    mEtChat.setHint("");
                }
                mEtChat.setMaxLines(4);
                KeyBoardUtils.show(CommentKeyBoard.this.getContext(), mEtChat);
            }
        });

        commentCoverView.setEnabled(false);
        mEtChat.addTextChangedListener(new BaseTextWatcher()  {

            @Override
            public void afterTextChanged(Editable s) {
                // The send button stays visible even when the text is empty; only its background
                // switches between the enabled and disabled drawables.
                mBtnMultimedia.setVisibility(GONE);
                mBtnSend.setVisibility(VISIBLE);
                if(!TextUtils.isEmpty(s)){
                    mBtnSend.setBackgroundResource(R.drawable.btn_send_bg);
                } else {
                    mBtnSend.setBackgroundResource(R.drawable.btn_send_bg_disable);
                }
            }
        });

        mEtChat.setOnBackKeyClickListener(new EmoticonsEditText.OnBackKeyClickListener() {
            @Override
            public void onBackKeyClick() {
                // If the function panel is showing, the back key sets the base class's lock flag
                // and resets the bar. Otherwise nothing is done here.
                if (mLyKvml.isShown()) {
                    mDispatchKeyEventPreImeLock = true;
                    reset();
                }
            }
        });
    }

    /**
     * Gives the same param to both buttons, then enables them and the cover view.
     */
    public void setCommentKeyboardParam(CommentKeyboardParam param) {
        this.commentKeyboardParam = param;
        likeImage.setCommentKeyboardParam(param);
        rewardImage.setCommentKeyboardParam(param);
        rewardImage.setEnabled(true);
        likeImage.setEnabled(true);
        commentCoverView.setEnabled(true);
    }


    public void setRewardSelected() {
        if (rewardImage != null) {
            // Only ever selects the reward button; nothing in this class deselects it.
            rewardImage.setSelected(true);
        }
    }

    public void setLikeSelected(boolean selected) {
        if (likeImage != null) {
            likeImage.setSelected(selected);
        }
    }

    @Override
    public void reset() {
        super.reset();
        likeRewardPanel.setVisibility(VISIBLE);
        mEtChat.setHint("");
        mEtChat.setMaxLines(1);
    }

    @Override
    protected void inflateKeyboardBar() {
        mInflater.inflate(R.layout.view_comment_keyboard, this);
    }

    public void show(Comment comment) {
        // A toast appears only when switching from one tagged comment to a comment from a
        // different sender. Passing null clears the tag, and the cover click then sets an empty
        // hint.
        if (comment != null && getTag() != null && getTag() instanceof Comment
                && ((Comment) getTag()).getFromUid() != comment.getFromUid()) {
            UITools.showToast(getContext(), "回复:" + comment.getFromRealName());
        }
        this.setTag(comment);
        // performClick runs the cover's click listener synchronously, so the hint and keyboard are
        // set before this method returns.
        commentCoverView.performClick();
    }

    public TextView getCommentCoverView() {
        return commentCoverView;
    }
}

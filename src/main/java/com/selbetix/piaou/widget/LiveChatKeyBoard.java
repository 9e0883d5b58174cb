/*
 * Extends the emoticon keyboard into the live-chat bar: a comment cover, an input box, and two
 * icon buttons whose roles depend on whether the user is the broadcaster. init must run first,
 * because it sets the mode and room parameters and enables the icons that the constructor leaves
 * disabled. Tapping the cover swaps the like/reward panel for the input box and opens the soft
 * keyboard, and reset swaps them back. A viewer's like taps are counted and sent as one message
 * after a one-second pause, and mute disables commenting.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.bean.LiveParam;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.column.LiveChatActivity;
import com.selbetix.piaou.ui.purse.RewardActivity;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.LiveMessageUtils;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.widget.EmoticonsEditText;

public class LiveChatKeyBoard extends XhsEmoticonsKeyBoard {

    /**
     * Static, so every instance shares it. It is set true on the first soft keyboard pop, and
     * nothing in this class sets it back to false.
     */
    public static boolean isSoftPop; //软键盘是否弹出过
    boolean isPush;
    LiveParam liveParam;
    TextView rightBadge, leftBadge;
    TextView commentCoverView;
    View inputBox, likeRewardPanel;
    ImageView leftImage, rightImage;
    /**
     * Taps since the last batch; likeCountRunnable reads it and clears it.
     */
    int likeCount;

    public LiveChatKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);

        rightImage = findViewById(R.id.right_image);
        // Both icons stay disabled until init supplies the mode; the broadcaster's right-button
        // handler depends on the Boolean tag that init sets.
        rightImage.setEnabled(false);
        leftImage = findViewById(R.id.left_image);
        leftImage.setEnabled(false);

        leftBadge = findViewById(R.id.left_badge);
        rightBadge = findViewById(R.id.right_badge);
        inputBox = findViewById(R.id.input_box);
        likeRewardPanel = findViewById(R.id.like_reward_panel);
        commentCoverView = findViewById(R.id.btn_comment);
        commentCoverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                likeRewardPanel.setVisibility(GONE);
                inputBox.setVisibility(VISIBLE);
                // The input grows to four lines while editing; reset puts it back to one.
                mEtChat.setMaxLines(4);
                KeyBoardUtils.show(getContext(), mEtChat);
            }
        });

        mEtChat.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any text change replaces the multimedia button with the send button, whose
                // background shows the disabled look while the text is empty.
                mBtnMultimedia.setVisibility(GONE);
                mBtnSend.setVisibility(VISIBLE);

                if (!TextUtils.isEmpty(s)) {
                    mBtnSend.setBackgroundResource(R.drawable.btn_send_bg);
                } else {
                    mBtnSend.setBackgroundResource(R.drawable.btn_send_bg_disable);
                }
            }
        });

        mEtChat.setOnBackKeyClickListener(new EmoticonsEditText.OnBackKeyClickListener() {
            @Override
            public void onBackKeyClick() {
                if (mLyKvml.isShown()) {
                    mDispatchKeyEventPreImeLock = true;
                    reset();
                }
            }
        });

        leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // As broadcaster, the button posts a camera switch event. As viewer, it opens the
                // reward dialog only when the host is a RewardActivity and parameters exist; the
                // stats event is recorded either way.
                if (isPush) {
                    BusProvider.post(new CommonEvent.SwitchCameraEvent());
                    CommonStats.stats(getContext(), CommonStats.直播_主播_切换摄像头);
                } else {
                    //打赏
                    if (getContext() instanceof RewardActivity && liveParam != null) {
                        CommentKeyboardParam keyboardParam = new CommentKeyboardParam(CommentKeyboardParam.Type.COURSE,
                                NumberUtils.parseInt(liveParam.getOwnerId()),
                                liveParam.getOwnerName(),
                                liveParam.getOwnerAvatar(),
                                liveParam.getCourseId(), false, liveParam.isRewarded());
                        ((RewardActivity) getContext()).showRewardDialog(keyboardParam);
                    }
                    CommonStats.stats(getContext(), CommonStats.直播_观众_打赏);
                }
            }
        });

        rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPush) {// 主播端：美颜
                    BusProvider.post(new CommonEvent.IsNeedFBEvent());
                    // The tag mirrors the beauty filter state and starts true from init; each tap
                    // posts the toggle event and flips the icon and the tag together.
                    if (((Boolean) rightImage.getTag())) { //美颜开关
                        rightImage.setImageResource(R.drawable.icon_living_face_beauty);
                        rightImage.setTag(false);
                    } else {
                        rightImage.setImageResource(R.drawable.icon_living_face_beauty_on);
                        rightImage.setTag(true);
                    }
                    CommonStats.stats(getContext(), CommonStats.直播_主播_美颜);
                } else {
                    //右边的点赞图标，粉色心
                    //延迟发送一条自定义消息，2个字段(直播房间的Id、同一时间段的点赞量)
                    ((LiveChatActivity) getContext()).addLikeHeart(1);
                    // Each tap cancels the pending runnable and posts it again one second later,
                    // so the batch is sent only after a one-second pause in tapping.
                    likeCount++;
                    removeCallbacks(likeCountRunnable);
                    postDelayed(likeCountRunnable, 1000);
                    CommonStats.stats(getContext(), CommonStats.直播_观众_点赞);
                }
            }
        });

    }


    Runnable likeCountRunnable = new Runnable() {
        @Override
        public void run() {
            // A batch is sent only above ten taps. For example, 12 quick taps send one like
            // message carrying 12, while 5 taps send nothing. The count restarts at zero either
            // way.
            if (likeCount > 10 && getContext() instanceof LiveChatActivity && liveParam != null) {
                ((LiveChatActivity) getContext()).sendMessage(LiveMessageUtils.createLikeMessage(liveParam.getRoomId(), likeCount));
            }
            likeCount = 0;
        }
    };

    /**
     * 根据live参数决定控件的状态
     */
    public void init(LiveParam param, boolean isPush) {
        // A null param returns before anything is enabled, so the icons stay disabled.
        if (param == null) {
            return;
        }
        this.isPush = isPush;
        this.liveParam = param;
        // 直播间初始化，右边是 点赞，左边是打赏
        // 如果是 主播端，则右边是 美颜，左边是切换摄像头 icon_living_switch_camera
        if (isPush) {
            leftImage.setImageResource(R.drawable.icon_living_switch_camera);
            rightImage.setImageResource(R.drawable.icon_living_face_beauty_on);
            rightImage.setTag(true);
        } else {
            rightImage.setImageResource(R.drawable.icon_impress_like_selected);
            leftImage.setImageResource(R.drawable.icon_impress_award_selected);
            // A viewer who has already rewarded sees the highlighted reward icon.
            if (param.isRewarded()) {
                setRewardSelected();
            }
        }
        rightImage.setEnabled(true);
        leftImage.setEnabled(true);
        commentCoverView.setEnabled(true);
    }

    public void setRewardSelected() {
        if (leftImage != null) {
            leftImage.setImageResource(R.drawable.icon_live_award_red);
        }
    }

    public void setLikeSelected(boolean selected) {
        if (rightImage != null) {
            rightImage.setSelected(selected);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Restores the idle layout: the panel returns, and INVISIBLE keeps the input box's space
        // in the layout.
        likeRewardPanel.setVisibility(VISIBLE);
        inputBox.setVisibility(INVISIBLE);
        mEtChat.setHint("");
        mEtChat.setMaxLines(1);
    }

    @Override
    protected void inflateKeyboardBar() {
        mInflater.inflate(R.layout.view_keyboard_living, this);
    }

    public void show() {
        // Goes through the cover's click listener, so show and a tap on the cover run the same
        // steps.
        commentCoverView.performClick();
    }

    public View getInputBox() {
        return inputBox;
    }

    public TextView getCommentCoverView() {
        return commentCoverView;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public void mute() {
        // The bar returns to its idle layout after one second, while the cover shows the muted
        // notice at once and stops accepting taps.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 1000);

        commentCoverView.setText("发言违规，已被禁言");
        commentCoverView.setEnabled(false);
    }


    @Override
    public void OnSoftPop(int height) {
        // Records that the soft keyboard has appeared before the base class handles the height.
        isSoftPop = true;
        super.OnSoftPop(height);
    }
}

/*
 * An image button that toggles a like on a feed, column or course item. setCommentKeyboardParam
 * must be called before any tap: it stores the item and sets the red or plain icon from isLiked. A
 * tap by a logged-in user flips the icon at once, plays a scale pulse and sends the like request.
 * The button stays disabled for two seconds. The response decides the final state: on success with
 * data it posts a UserInteractEvent and flips the stored liked flag, and every callback resyncs
 * the icon from that flag. getStatsFix builds the stats name prefix from the hosting activity.
 */
package com.selbetix.piaou.ui.moment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.bean.InteractType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.RefreshCommentResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.college.CourseDetailActivity;
import com.selbetix.piaou.ui.column.AuthorDetailActivity;
import com.selbetix.piaou.ui.column.ColumnCollectionActivity;
import com.selbetix.piaou.ui.column.ColumnListActivity;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class FeedLikeView extends AppCompatImageView {

    /**
     * Shared with the request callback. doRest reads its type, ids and liked flag, and a
     * successful response flips the flag.
     */
    CommentKeyboardParam commentKeyboardParam;

    public FeedLikeView(Context context) {
        super(context);
        initView();
    }

    public FeedLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A logged-out tap changes nothing and sends no request.
                if (!BaseApplication.loginSuccess()) return;
                setEnabled(false);
                // 这里先变色
                if (isSelected()) {
                    setImageResource(R.drawable.svg_like);
                }
                else {
                    setImageResource(R.drawable.svg_like_red);
                }
                // The scale goes 1 to 1.5 and back to 1 on both axes over 500 ms.
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f, 1.f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f, 1.f);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, pvhX, pvhY);
                animator.setDuration(500).start();
                doRest();
                // Re-enables after 2000 ms whether or not the response has arrived.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setEnabled(true);
                    }
                }, 2000);
            }
        });
    }

    public void setCommentKeyboardParam(CommentKeyboardParam commentKeyboardParam) {
        this.commentKeyboardParam = commentKeyboardParam;
        // The param must be non-null. Its liked flag decides the initial icon.
        setSelected(commentKeyboardParam.isLiked());
    }

    @Override
    public void setSelected(boolean selected) {
        // The icon always follows the selected state, so setSelected alone is enough to resync it.
        super.setSelected(selected);
        if (selected){
            setImageResource(R.drawable.svg_like_red);
        }else {
            setImageResource(R.drawable.svg_like);
        }
    }

    protected void doRest() {
        // The stat name is the prefix plus "_点赞". For example, inside MainActivity it is
        // "票友圈_cell_点赞", and in an unmatched context it is just "_点赞".
        CommonStats.stats(getContext(), getStatsFix(getContext(),commentKeyboardParam) + "_点赞");

        PuCallback<RefreshCommentResult> callback = new PuCallback<RefreshCommentResult>() {
            @Override
            public void onSuccess(Response<RefreshCommentResult> response) {
                // Without data there is no event and no flip. The optimistic icon is then reverted
                // by the setSelected call below.
                if (response.body().data != null) {
                    // The interaction type comes from the state before the flip: an item that was
                    // liked reports UNLIKE.
                    BusProvider.post(new CommonEvent.UserInteractEvent(commentKeyboardParam,
                            commentKeyboardParam.isLiked() ? InteractType.UNLIKE : InteractType.LIKE,
                            response.body()));
                    // The flip comes after the post so the event sees the old state.
                    commentKeyboardParam.setLiked(!commentKeyboardParam.isLiked());
                }
                FeedLikeView.this.setSelected(commentKeyboardParam.isLiked());
            }

            @Override
            public void onFailure(String message) {
                // A failure reverts the optimistic icon and shows the server message.
                FeedLikeView.this.setSelected(commentKeyboardParam.isLiked());
                UITools.showToast(FeedLikeView.this.getContext(), message);
            }
        };

        // The type picks the endpoint, and COURSE uses the same columnLike call as COLUMN. Any
        // other type sends nothing, so no callback resyncs the icon.
        if (commentKeyboardParam.getType() == CommentKeyboardParam.Type.FEED) {
            RestClient.momentApi().feedLike(BaseApplication.sid(), commentKeyboardParam.getObjectId(), commentKeyboardParam.getUid())
                    .enqueue(callback);
        }
        else if (commentKeyboardParam.getType() == CommentKeyboardParam.Type.COLUMN) {
            RestClient.columnApi().columnLike(BaseApplication.sid(), commentKeyboardParam.getObjectId(), commentKeyboardParam.getUid())
                    .enqueue(callback);
        }
        else if (commentKeyboardParam.getType() == CommentKeyboardParam.Type.COURSE) {
            RestClient.columnApi().columnLike(BaseApplication.sid(), commentKeyboardParam.getObjectId(), commentKeyboardParam.getUid())
                    .enqueue(callback);
        }
    }

    /**
     * Checks the context class in this order and returns the first match. FeedDetailActivity
     * yields "动态详情_" or "专栏详情_" by type, and CourseDetailActivity yields a prefix only for COURSE.
     * Every other case, including a null param in those two, returns "".
     */
    public static String getStatsFix(Context c, CommentKeyboardParam param) {
        if (c instanceof UserDetailActivity) {
            return "用户详情_cell";
        }
        else if (c instanceof AuthorDetailActivity) {
            return "专栏作家详情_cell";
        }
        else if (c instanceof ColumnListActivity) {
            return "大咖说_cell";
        }
        else if (c instanceof ColumnCollectionActivity) {
            return "专栏收藏_cell";
        }
        else if (c instanceof MainActivity) {
            return "票友圈_cell";
        }
        else if (c instanceof FeedDetailActivity) {
            if (param != null) {
                if (param.getType() == CommentKeyboardParam.Type.FEED) {
                    return "动态详情_";
                }
                else if (param.getType() == CommentKeyboardParam.Type.COLUMN) {
                    return "专栏详情_";
                }
            }
        }
        else if (c instanceof CourseDetailActivity) {
            if (param != null) {
                if (param.getType() == CommentKeyboardParam.Type.COURSE) {
                    return "课程详情_";
                }
            }
        }
        return "";
    }
}

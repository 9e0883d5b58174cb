/*
 * A header for the feed list that shows a count of interaction messages. setMessageCount clamps
 * the count at zero, hides messageBox when the count is zero, and otherwise shows it with text
 * such as "5条互动消息". messageSub lowers the count by one through the same path.
 */
package com.selbetix.piaou.ui.moment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;

/**
 * 票友圈动态列表HeaderView
 *
 */
@Deprecated
public class FeedHeaderView extends RelativeLayout {

    ImageView avatarView;
    TextView messageCountText;
    View messageBottomLine;
    View messageBox;
    /**
     * The last count shown. After setMessageCount it is never negative.
     */
    int messageCount;

    public FeedHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FeedHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_feed_list, this);
        avatarView = (ImageView) findViewById(R.id.avatar);
        messageCountText = (TextView) findViewById(R.id.message_count);
        messageBottomLine = findViewById(R.id.message_bottom_line);
        messageBox = findViewById(R.id.message_box);

        messageCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 设置消息数目
     */
    public void setMessageCount(int count) {
        // Example: -3 is clamped to 0 and the box is hidden. A count of 5 shows "5条互动消息".
        messageCount = count < 0 ? 0 : count;
        if (messageCount == 0) messageBox.setVisibility(GONE);
        else {
            messageCountText.setText(messageCount + "条互动消息");
            messageBox.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置一条消息已读
     */
    public void messageSub() {
        // From 1 this reaches 0 and hides the box. From 0 it passes -1, which is clamped back to
        // 0.
        setMessageCount(messageCount - 1);
    }

    public static FeedHeaderView instance(Context context) {
        FeedHeaderView view = new FeedHeaderView(context);
        view.setLayoutParams(new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}

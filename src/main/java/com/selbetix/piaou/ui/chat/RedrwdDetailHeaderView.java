/*
 * Header shown above a red packet's claim records. It inflates its own layout into itself, keeps
 * references to its child views, and fills the avatar, name and message from an Intent's extras.
 * The state text view is package-visible and is written by the detail activity once record data
 * arrives. instance builds one sized to full width and content height for use as a list header.
 */
package com.selbetix.piaou.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.ImageDisplayWrapper;

public class RedrwdDetailHeaderView extends RelativeLayout {

    ImageView avatarView;
    TextView stateText;
    TextView contentText;
    TextView moneyText;
    TextView nameText;

    public RedrwdDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RedrwdDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RedrwdDetailHeaderView(Context context) {
        super(context);
        initView();
    }

    /**
     * Every constructor calls this, so the child views exist however the view is created.
     * Inflating with this as root attaches the layout directly.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_redrwd_detail, this);
        avatarView = (ImageView)findViewById(R.id.avatar);
        stateText = (TextView)findViewById(R.id.state_text);
        moneyText = (TextView)findViewById(R.id.money_text);
        contentText = (TextView)findViewById(R.id.content_text);
        nameText = (TextView)findViewById(R.id.name_text);
    }

    public void bindData(Intent data) {
        // A null intent leaves the header unfilled.
        if (data == null) return;
        ImageDisplayWrapper.displayCircleAvatar(avatarView, data.getStringExtra(ExtraCode.EXTRA_USER_AVATAR));
        contentText.setText(data.getStringExtra(ExtraCode.EXTRA_REDRWD_TEXT));
        nameText.setText(data.getStringExtra(ExtraCode.EXTRA_USER_NAME));
    }

    public static RedrwdDetailHeaderView instance(Context context) {
        RedrwdDetailHeaderView headerView = new RedrwdDetailHeaderView(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and the height of its
        // content.
        headerView.setLayoutParams(new RadioGroup.LayoutParams(-1, -2));
        return headerView;
    }
}

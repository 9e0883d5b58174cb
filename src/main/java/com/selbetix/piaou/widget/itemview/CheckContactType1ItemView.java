package com.selbetix.piaou.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ChangeFriendState;
import com.selbetix.piaou.bean.CheckContactBean;
import com.selbetix.piaou.net.callback.ToastCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.NumberUtils;

/**
 * Row of the phone contacts page for a contact who already uses the app (state 1 or 2): name and
 * number, and on the right either "已是好友" (state 2) or an "加好友" button that sends a friend
 * request (state 1). Tapping the row opens the user's page.
 */
public class CheckContactType1ItemView extends FrameLayout {
    public static final int STATE_FRIEND = 2;

    private TextView nameText;
    private TextView phoneText;
    private TextView actionText;
    private CheckContactBean bean;

    public CheckContactType1ItemView(Context context) {
        this(context, null);
    }

    public CheckContactType1ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int padding = DisplayUtils.$dp2px(12);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundColor(0xffffffff);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        nameText = new TextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameText.setTextColor(0xff333333);
        nameText.setSingleLine(true);
        texts.addView(nameText);

        phoneText = new TextView(context);
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        phoneText.setTextColor(0xff999999);
        phoneText.setSingleLine(true);
        texts.addView(phoneText);

        actionText = new TextView(context);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionText.setGravity(Gravity.CENTER);
        int actionPadding = DisplayUtils.$dp2px(10);
        actionText.setPadding(actionPadding, actionPadding / 2, actionPadding, actionPadding / 2);
        row.addView(actionText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        actionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null || bean.getState() == STATE_FRIEND) {
                    return;
                }
                int uid = NumberUtils.parseInt(bean.getUid());
                if (uid <= 0) {
                    return;
                }
                CommonModel.changeFriendsState(getContext(), uid, ChangeFriendState.REQUEST,
                        new ToastCallback(getContext(), getContext().getString(R.string.sent_request)));
                actionText.setEnabled(false);
                actionText.setText("已申请");
                actionText.setTextColor(0xff999999);
                actionText.setBackgroundColor(0x00000000);
            }
        });
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                int uid = NumberUtils.parseInt(bean.getUid());
                if (uid > 0) {
                    ActivityLauncher.toUserDetailActivity(getContext(), uid, bean.getName(), null);
                }
            }
        });
    }

    public void setData(CheckContactBean bean) {
        this.bean = bean;
        if (bean == null) {
            return;
        }
        nameText.setText(bean.getName());
        phoneText.setText(bean.getTel());
        actionText.setEnabled(true);
        if (bean.getState() == STATE_FRIEND) {
            actionText.setText("已是好友");
            actionText.setTextColor(0xff999999);
            actionText.setBackgroundColor(0x00000000);
        } else {
            actionText.setText("加好友");
            actionText.setTextColor(0xffffffff);
            actionText.setBackgroundColor(0xffea2826);
        }
    }
}

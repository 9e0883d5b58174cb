/*
 * setData sets the action text from the bound contact's state each time it is called. This resets
 * a disabled "已申请" button left by an earlier contact on the same view. Tapping "加好友" sends the
 * request through CommonModel and turns the button into a disabled "已申请" straight away, without
 * waiting for the response. Tapping the row opens the user's page. Both actions parse the uid from
 * the bean and do nothing when it is zero or less.
 */
package com.selbetix.piaou.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ChangeFriendState;
import com.selbetix.piaou.bean.CheckContactBean;
import com.selbetix.piaou.net.callback.ToastCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.utils.NumberUtils;

/**
 * Row of the phone contacts page for a contact who already uses the app (state 1 or 2): name and
 * number, and on the right either "已是好友" (state 2) or an "加好友" button that sends a friend
 * request (state 1). Tapping the row opens the user's page.
 */
public class CheckContactType1ItemView extends CheckContactItemView {
    /**
     * Only this state counts as a friend; any other state shows the add-friend button.
     */
    public static final int STATE_FRIEND = 2;

    public CheckContactType1ItemView(Context context) {
        this(context, null);
    }

    public CheckContactType1ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing for a friend or when no contact is bound.
                if (bean == null || bean.getState() == STATE_FRIEND) {
                    return;
                }
                int uid = NumberUtils.parseInt(bean.getUid());
                if (uid <= 0) {
                    return;
                }
                CommonModel.changeFriendsState(getContext(), uid, ChangeFriendState.REQUEST,
                        new ToastCallback(getContext(), getContext().getString(R.string.sent_request)));
                // The switch happens as soon as the request is sent. Disabling the button blocks a
                // second request from this row until setData binds it again.
                actionText.setEnabled(false);
                actionText.setText("已申请");
                actionText.setTextColor(getResources().getColor(R.color.text_black3));
                actionText.setBackgroundResource(R.color.transparent);
            }
        });
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                int uid = NumberUtils.parseInt(bean.getUid());
                // A uid of zero or less does not open a page.
                if (uid > 0) {
                    ActivityLauncher.toUserDetailActivity(getContext(), uid, bean.getName(), null);
                }
            }
        });
    }

    @Override
    public void setData(CheckContactBean bean) {
        super.setData(bean);
        if (bean == null) {
            return;
        }
        // The button is enabled again here because a tap on the previous contact shown in this
        // view may have disabled it.
        actionText.setEnabled(true);
        if (bean.getState() == STATE_FRIEND) {
            actionText.setText("已是好友");
            actionText.setTextColor(getResources().getColor(R.color.text_black3));
            actionText.setBackgroundResource(R.color.transparent);
        } else {
            actionText.setText("加好友");
            actionText.setTextColor(getResources().getColor(R.color.white));
            actionText.setBackgroundResource(R.color.colorPrimary);
        }
    }
}

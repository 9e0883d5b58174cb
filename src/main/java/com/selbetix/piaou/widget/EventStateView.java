/*
 * Draws one step of an event application's four-step timeline, styled as past, present or future.
 * State.createStates builds all four steps from an Event: it fills each step's number, label, time
 * and message, then marks which steps are past, present or future from the apply state and event
 * state. Each State is then passed to bindData on its own view. bindData colors the badge and
 * label and shows the time and message only for the steps that need them. It hides a step whose
 * flags are all false.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Event;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.Utils;

import java.util.Date;

public class EventStateView extends RelativeLayout {

    private TextView stateNum, stateName, time, content;

    public EventStateView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public EventStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EventStateView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_event_state, this);
        stateNum = (TextView) findViewById(R.id.state_num);
        stateName = (TextView) findViewById(R.id.state_name);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
    }

    /**
     * A step with no flag set is made INVISIBLE, so it keeps its place in the layout but shows
     * nothing.
     */
    public void bindData(State state) {
        if (!state.isPastProgress && !state.isPresentProgress && !state.isFeatureProgress) {
            setVisibility(View.INVISIBLE);
            return;
        }

        stateNum.setText(state.stateNum);
        stateName.setText(state.stateName);
        time.setText(state.time);

        // The message is set only when non-empty. If it contains the number string, that part is
        // made tappable and a tap calls CallUtils.call with the number.
        if (Utils.isNotEmpty(state.content)) {
            // make the service number in the text tappable
            if (state.content.contains("4001234567")) {
                TextTools.textKeywordClick(content, state.content, "4001234567", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallUtils.call(getContext(), "4001234567");
                    }
                });
            } else {
                content.setText(state.content);
            }
        }

        // Time and message are hidden first, and each branch below shows only what it needs. A
        // past step shows the time, a present step shows time and message, and a future step shows
        // neither.
        content.setVisibility(View.GONE);
        time.setVisibility(View.GONE);

        // Past is tested before present and future. This matters because isFeatureProgress
        // defaults to true, so a step marked past usually still has the future flag set.
        if (state.isPastProgress) {
            stateNum.setBackgroundResource(R.drawable.bg_badge_black);
            stateName.setTextColor(0xff333333);
            time.setVisibility(View.VISIBLE);
        } else if (state.isPresentProgress) {
            stateNum.setBackgroundResource(R.drawable.bg_badge);
            stateName.setTextColor(0xffea2826);
            content.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
        } else if (state.isFeatureProgress) {
            stateNum.setBackgroundResource(R.drawable.bg_badge_dark);
            stateName.setTextColor(0xff999999);
        }

        setVisibility(View.VISIBLE);
    }

    /**
     * Holds the display data for one step. A fresh State counts as a future step because
     * isFeatureProgress starts true.
     */
    public static class State {
        String stateNum, stateName, time, content;
        boolean isPastProgress = false;
        boolean isPresentProgress = false;
        boolean isFeatureProgress = true;

        /**
         * Always returns four steps in timeline order: apply, review, attend, end.
         */
        public static State[] createStates(Event event) {
            State[] states = {new State(), new State(), new State(), new State()};
            // With no event or no apply info, the four default steps are returned. They have no
            // text and all show as future.
            if (event == null || event.getApplyInfo() == null) return states;
            int applyState = event.getApplyInfo().getState();

            states[0].stateNum = "1";
            states[0].stateName = "报名　　";
            // The times are stored in seconds and multiplied by 1000L into milliseconds before
            // formatting. The long literal keeps the product from overflowing int.
            states[0].time = DateFormatUtils.formatTime2(event.getApplyInfo().getApplyTime() * 1000L);
            states[0].content = "报名信息已经提交，24小时内审核完毕，审核结果将在“消息中心”通知，请注意查收。";

            states[1].stateNum = "2";
            states[1].stateName = "审核　　";
            states[1].time = DateFormatUtils.formatTime2(event.getApplyInfo().getAuditTime() * 1000L);
            // The review message is set only for apply state -1, which includes the fail reason,
            // or 2. For any other state the review step has no message.
            if (applyState == -1) {
                states[1].content = "审核不通过，原因：" + event.getApplyInfo().getAuditFailInfo() + "。如有疑问，请致电4001234567联系客服，感谢您的支持。";
            } else if (applyState == 2) {
                states[1].content = "恭喜！报名信息通过审核。我们为您制作了精美的专属邀请函，希望您能喜欢并分享给好友^_^";
            }

            states[2].stateNum = "3";
            states[2].stateName = "出席活动";
            states[2].time = DateFormatUtils.formatTime2(event.getStartTime() * 1000L);
            states[2].content = "尊敬的" + event.getOwnerRealName() + "，【" + event.getTitle() + "】将于" +
                    DateFormatUtils.format("yyyy年MM月dd日HH时mm分", new Date(event.getStartTime() * 1000L)) + "正式开始，我们静候您的大驾光临，到了现场记得签到哟~";

            states[3].stateNum = "4";
            states[3].stateName = "活动结束";
            // text depends on whether the user has checked in
            if (event.getApplyInfo().getCheckInTime() == 0) {
                states[3].time = DateFormatUtils.formatTime2(event.getEndTime() * 1000L);
                states[3].content = "感谢您的支持。敬请关注【" + event.getTitle() + "】精彩回顾。";
            } else {
                states[3].time = DateFormatUtils.formatTime2(event.getApplyInfo().getCheckInTime() * 1000L);
                states[3].content = "感谢亲临现场，本次活动有了您的出席才如此精彩，再次感谢您的参与。";
            }

            // Apply state 1 makes the first step present and the rest future. Apply state -1 makes
            // step one past and step two present, and clears the future flag on steps three and
            // four, so bindData hides them. Apply state 2 while the event state is not 4 makes the
            // attend step present. Event state 4 makes the end step present. Any other combination
            // leaves all four as future.
            if (applyState == 1) {
                states[0].isPresentProgress = true;
                states[1].isFeatureProgress = true;
                states[2].isFeatureProgress = true;
                states[3].isFeatureProgress = true;
            } else if (applyState == -1) {
                states[0].isPastProgress = true;
                states[1].isPresentProgress = true;
                states[2].isFeatureProgress = false;
                states[3].isFeatureProgress = false;
            } else if (event.getState() != 4 && applyState == 2) {
                states[0].isPastProgress = true;
                states[1].isPastProgress = true;
                states[2].isPresentProgress = true;
                states[3].isFeatureProgress = true;
            } else if (event.getState() == 4) {
                states[0].isPastProgress = true;
                states[1].isPastProgress = true;
                states[2].isPastProgress = true;
                states[3].isPresentProgress = true;
            }
            return states;
        }
    }

}

/*
 * Renders one event card in a RecyclerView list and keeps its countdown ticking. The constructor
 * looks up each child view and installs a click handler. bindData fills text and images from an
 * Event, then calls stateManage, which picks labels from the event state, the apply info and the
 * current time. When a countdown applies, runTimeCount reads the event, the isShowApplyEndTime
 * flag and the clock, and reposts itself on itemView each second until the target time passes. The
 * event field, the flag and any pending tick are shared state that each rebind resets.
 */
package com.selbetix.piaou.ui.event;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Event;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

public class EventViewHolder extends RecyclerView.ViewHolder {
    private ImageView eventCoverImage;
    private TextView eventTitle;
    private ImageView eventPublisherAvatar;
    private TextView eventPublisherName;
    private TextView eventMember;
    private View eventLine;
    private TextView eventView;
    private TextView eventTopic;
    private TextView eventStartTimeTip;
    private View eventStartTimeBox;
    private TextView eventStartTimeDay;
    private TextView eventStartTimeHour;
    private TextView eventStartTimeSecond;
    private TextView eventLocation;
    private TextView eventState1;
    private TextView eventState2;

    /**
     * Holds the last non-null event passed to bindData; the click handler and runTimeCount both
     * read it.
     */
    Event event;
    // 是否显示报名截止,否则显示开始
    private boolean isShowApplyEndTime = false;
    /**
     * Fixed per holder at construction. True selects the management layout with the two state
     * labels; false selects the list layout, where the tip and time box stay visible.
     */
    private boolean isEventManage;

    public EventViewHolder(View itemView, boolean isEventManage) {
        super(itemView);
        this.isEventManage = isEventManage;
        initView();
    }

    public void initView() {
        eventCoverImage = itemView.findViewById(R.id.event_cover_image);
        eventTitle = itemView.findViewById(R.id.event_title);
        eventPublisherAvatar = itemView.findViewById(R.id.event_publisher_avatar);
        eventPublisherName = itemView.findViewById(R.id.event_publisher_name);
        eventMember = itemView.findViewById(R.id.event_member);
        eventLine = itemView.findViewById(R.id.event_line);
        eventView = itemView.findViewById(R.id.event_view);
        eventTopic = itemView.findViewById(R.id.event_topic);
        eventStartTimeTip = itemView.findViewById(R.id.event_start_time_tip);
        eventStartTimeBox = itemView.findViewById(R.id.event_start_time_box);
        eventStartTimeDay = itemView.findViewById(R.id.event_start_time_day);
        eventStartTimeHour = itemView.findViewById(R.id.event_start_time_hour);
        eventStartTimeSecond = itemView.findViewById(R.id.event_start_time_second);
        eventLocation = itemView.findViewById(R.id.event_location);
        eventState1 = itemView.findViewById(R.id.event_state_1);
        eventState2 = itemView.findViewById(R.id.event_state_2);

        // Routes the tap by host and mode. Inside EventStateActivity it opens the event detail.
        // Elsewhere, management mode opens the event state screen and the plain list opens the
        // detail. Each path records its own stats key after launching.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ViewUtils.notLoginIntercept returns false the tap is dropped, with no
                // navigation and no stats.
                if (!ViewUtils.notLoginIntercept(itemView.getContext())) {
                    return;
                }
                // 活动详情来源(万里行,活动管理)
                if (itemView.getContext() instanceof EventStateActivity) {
                    ActivityLauncher.toEventDetailActivity(itemView.getContext(), event.getId());
                    CommonStats.stats(itemView.getContext(), CommonStats.活动管理_活动详情_cell);
                } else {
                    if (isEventManage) {
                        ActivityLauncher.toEventStateActivity(itemView.getContext(), event.getId());
                        CommonStats.stats(itemView.getContext(), CommonStats.活动管理_cell);
                    } else {
                        ActivityLauncher.toEventDetailActivity(itemView.getContext(), event.getId());
                        CommonStats.stats(itemView.getContext(), CommonStats.万里行_cell);
                    }
                }
            }
        });
    }

    /**
     * A null event leaves the previous binding and any running countdown untouched.
     */
    public void bindData(Event event) {
        if (event == null) {
            return;
        }
        this.event = event;
        eventTitle.setText(event.getTitle());
        eventTopic.setText(event.getSubTitle());
        // The flag passed to the cover loader is true only for state 4, the state that stateManage
        // labels as ended.
        ImageDisplayWrapper.displayEventCover(eventCoverImage, event.getCoverImg(), event.getState() == 4);
        ImageDisplayWrapper.displayCircleAvatar(eventPublisherAvatar, event.getOwnerProfile());
        eventPublisherName.setText(event.getOwnerRealName());

        // Counts below 15 hide the signup count and its divider. For example, 14 hides both, while
        // 15 shows the markup from Utils.fontRed for "15" followed by the signup word, rendered
        // through Html.fromHtml.
        if (event.getParticipateCount() < 15) {
            eventMember.setVisibility(View.GONE);
            eventLine.setVisibility(View.GONE);
        } else {
            eventMember.setText(Html.fromHtml(Utils.fontRed(String.valueOf(event.getParticipateCount())) + " " + "报名"));
            eventMember.setVisibility(View.VISIBLE);
            eventLine.setVisibility(View.VISIBLE);
        }
        eventView.setText(Html.fromHtml(Utils.fontRed(String.valueOf(event.getViews())) + " " + "浏览"));

        eventLocation.setText(event.getEventAddress());
        stateManage();
    }

    /**
     * Holders are reused, so this resets countdown state before choosing labels. The flag goes
     * back to false, and any pending tick is removed so a tick scheduled for the previous binding
     * stops when the new event needs no countdown.
     */
    private void stateManage() {
        isShowApplyEndTime = false;
        itemView.removeCallbacks(timeCountRunnable);

        // Zeros the digits so an event that never starts a countdown doesn't show the previous
        // event's numbers.
        eventStartTimeDay.setText("00");
        eventStartTimeHour.setText("00");
        eventStartTimeSecond.setText("00");
        // 我管理的
        if (isEventManage) {
            // Both state labels are shown first. If a countdown starts, runTimeCount hides
            // eventState1 and reveals the tip and time box again.
            eventState2.setVisibility(View.VISIBLE);
            eventState1.setVisibility(View.VISIBLE);
            eventStartTimeTip.setVisibility(View.INVISIBLE);
            eventStartTimeBox.setVisibility(View.INVISIBLE);

            // With no apply info this clears both labels and returns after the visibility changes.
            if (event.getApplyInfo() == null) {
                eventState1.setText("");
                eventState2.setText("");
                eventState2.setTextColor(Color.GRAY);
                return;
            }
            // The apply state is read before the event-state branches and applied after them, so
            // its label text overrides theirs.
            int state = event.getApplyInfo().getState();
            eventState2.setTextColor(Color.GRAY);
            // Times are stored in seconds and multiplied by 1000L to compare with
            // currentTimeMillis. For example, a start time of 1000 becomes 1,000,000 ms, and the
            // long literal makes the product long.
            if ((event.getState() == 1 || event.getState() == 2)) {
                if (System.currentTimeMillis() < event.getStartTime() * 1000L) {
                    // 即将开始
                    if (event.getState() == 1 && System.currentTimeMillis() < event.getApplyEndTime() * 1000L) {
                        eventStartTimeTip.setText("距离报名截止");
                        isShowApplyEndTime = true;
                        runTimeCount();
                    } else {
                        eventStartTimeTip.setText("距离活动开始");
                        isShowApplyEndTime = false;
                        runTimeCount();
                    }
                    eventState2.setText("待参加");
                    // 真的进行中
                } else {
                    eventState1.setText("活动正在进行...");
                    eventState2.setText("进行中...");
                }
            } else if (event.getState() == 3) {
                eventState1.setText("活动正在进行...");
                eventState2.setText("进行中...");
            } else if (event.getState() == 4) {
                eventState1.setText("活动已结束");
                eventState2.setText("已结束");
            }
            // 报名过的
            if (state == -1) {
                eventState1.setText("审核未通过");
                eventState2.setText("审核未通过");
                eventState2.setTextColor(0xffea2826);
            } else if (state == 1) {
                eventStartTimeTip.setText(isShowApplyEndTime ? "距离报名截止" : "距离开始");
                eventState2.setText("审核中");
                eventState2.setTextColor(0xffea2826);
                runTimeCount();
            }
            // 万里行
        } else {
            // Plain list mode: the state labels are gone and the tip and time box stay visible, so
            // only the tip text changes with the state.
            eventState1.setVisibility(View.GONE);
            eventState2.setVisibility(View.GONE);
            eventStartTimeTip.setVisibility(View.VISIBLE);
            eventStartTimeBox.setVisibility(View.VISIBLE);
            if ((event.getState() == 1 || event.getState() == 2)) {
                if (System.currentTimeMillis() < event.getStartTime() * 1000L) {
                    // 即将开始
                    if (event.getState() == 1 && System.currentTimeMillis() < event.getApplyEndTime() * 1000L) {
                        eventStartTimeTip.setText("距离报名截止");
                        isShowApplyEndTime = true;
                        runTimeCount();
                    } else {
                        eventStartTimeTip.setText("距离活动开始");
                        isShowApplyEndTime = false;
                        runTimeCount();
                    }
                    // 真的进行中
                } else {
                    // Past the start time while still in state 1 or 2, the tip keeps the start
                    // wording but no countdown runs, so the digits stay at the zeros set above.
                    eventStartTimeTip.setText("距离活动开始");
                }
            } else if (event.getState() == 3) {
                eventStartTimeTip.setText("活动进行中");
            } else if (event.getState() == 4) {
                eventStartTimeTip.setText("活动已结束");
            }
        }
    }

    /**
     * Held in a field so the same instance is both posted and removed, which removeCallbacks needs
     * in order to match pending posts.
     */
    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            runTimeCount();
        }
    };

    /**
     * Runs one countdown tick. It computes the milliseconds left to the apply end or the start,
     * writes the three parts returned by DateFormatUtils.eventTime, and reposts itself a second
     * later while time remains. For example, 90,000 ms left is rendered now, and the next tick
     * sees about 89,000. Once the difference is zero or negative, the final value is shown and no
     * further tick is posted.
     */
    private void runTimeCount() {
        // Returns without touching any view when the event or the views are missing.
        if (event == null) {
            return;
        }
        if (itemView == null) {
            return;
        }
        if (timeCountRunnable == null) {
            return;
        }
        if (eventStartTimeDay == null) {
            return;
        }
        // Showing a countdown hides eventState1 and forces the tip and box visible; this is how
        // management cards switch from the state label to the timer.
        eventState1.setVisibility(View.GONE);
        eventStartTimeTip.setVisibility(View.VISIBLE);
        eventStartTimeBox.setVisibility(View.VISIBLE);
        long time;
        if (isShowApplyEndTime) {
            time = event.getApplyEndTime() * 1000L - System.currentTimeMillis();
        } else {
            time = event.getStartTime() * 1000L - System.currentTimeMillis();
        }
        String[] times = DateFormatUtils.eventTime(time);
        eventStartTimeDay.setText(times[0]);
        eventStartTimeHour.setText(times[1]);
        eventStartTimeSecond.setText(times[2]);
        if (time <= 0) {
            return;
        }
        // Removing before posting keeps at most one pending tick per holder, even when stateManage
        // calls this twice in one bind, as the apply-state branch can.
        itemView.removeCallbacks(timeCountRunnable);
        itemView.postDelayed(timeCountRunnable, 1000);
    }
}

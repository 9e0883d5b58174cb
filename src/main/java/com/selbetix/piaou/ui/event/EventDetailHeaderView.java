/*
 * Header view for an event detail page that inflates its own layout, keeps its child views in
 * fields, and stays invisible until bindData fills it from an Event and a list of participant
 * avatar URLs. The cover height is set once at construction from the screen width. The address and
 * participant-list click listeners read the event field, so they do nothing until bindData has
 * stored an event. Callers normally get an instance from instance, which attaches full-width,
 * wrap-content layout params.
 */
package com.selbetix.piaou.ui.event;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Event;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.util.Date;
import java.util.List;

@Deprecated
public class EventDetailHeaderView extends RelativeLayout {

    /**
     * Set by bindData and read by both click listeners; null until the first bind, which is what
     * their null checks test.
     */
    Event event;

    private ImageView eventCoverImage;
    private TextView eventTitle;

    private ImageView eventPublisherAvatar;
    private TextView eventPublisherName;

    private TextView eventMoney;
    private TextView eventTime;
    private TextView eventLocation;

    // participate list
    private RelativeLayout participateList;
    private View participateListLine;
    private ImageView participateAvatar3;
    private ImageView participateAvatar2;
    private ImageView participateAvatar1;
    private TextView participateCount;

    private TextView eventDetail1;
    private TextView eventDetail2;

    /**
     * Every constructor runs initView, so the layout and child fields are ready however the view
     * is created.
     */
    public EventDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public EventDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EventDetailHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_event_detail, this);
        eventCoverImage = (ImageView) findViewById(R.id.event_cover_image);
        eventTitle = (TextView) findViewById(R.id.event_title);
        eventPublisherAvatar = (ImageView) findViewById(R.id.event_publisher_avatar);
        eventPublisherName = (TextView) findViewById(R.id.event_publisher_name);
        eventMoney = (TextView) findViewById(R.id.event_money);
        eventTime = (TextView) findViewById(R.id.event_time);
        eventLocation = (TextView) findViewById(R.id.event_location);
        participateList = (RelativeLayout) findViewById(R.id.participate_list);
        participateListLine = findViewById(R.id.participate_list_line);
        participateAvatar3 = (ImageView) findViewById(R.id.participate_avatar_3);
        participateAvatar2 = (ImageView) findViewById(R.id.participate_avatar_2);
        participateAvatar1 = (ImageView) findViewById(R.id.participate_avatar_1);
        participateCount = (TextView) findViewById(R.id.participate_count);
        eventDetail1 = (TextView) findViewById(R.id.event_detail_1);
        eventDetail2 = (TextView) findViewById(R.id.event_detail_2);

        int screenWidth = DisplayUtils.screenWidth(this);
        // Keeps the cover at a 640:428 ratio of the screen width; a 1080 px screen gives 1080 /
        // 640 * 428 = 722.25, truncated by the cast to 722 px.
        ViewUtils.setViewPxHeight(eventCoverImage, (int) (screenWidth / 640f * 428));

        eventLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event != null) {
                    // Opens the map chooser with the event's coordinates and both addresses, then
                    // records a stats event for address navigation.
                    PuItemSelectDialog.showMapSelectDialog(getContext(), event.getLat(), event.getLng(),
                            event.getEventAddress(), event.getGuideAddress(), "活动详情");
                    CommonStats.stats(getContext(), CommonStats.活动详情_地址导航);
                }
            }
        });

        participateList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event != null) {
                    // Opens the applicant user list for this event's id and records a stats event.
                    ActivityLauncher.toSimpleUserListActivity(getContext(), SimpleUserListActivity.Type.EVENT_APPLY_USER,
                            event.getId());
                    CommonStats.stats(getContext(), CommonStats.活动详情_参与者列表);
                }
            }
        });

        // Hidden until bindData has filled every field, so an empty layout is never shown.
        setVisibility(INVISIBLE);
    }

    /**
     * The event is dereferenced at once and must be non-null; applyUsers is read only when the
     * participant count is 15 or more. Ends by making the view visible.
     */
    void bindData(Event event, List<String> applyUsers) {
        this.event = event;

        ImageDisplayWrapper.displayImage(eventCoverImage, event.getCoverImg());
        eventTitle.setText(event.getTitle());

        ImageDisplayWrapper.displayCircleAvatar(eventPublisherAvatar, event.getOwnerProfile());
        eventPublisherName.setText(event.getOwnerRealName());

        // The fee is divided by 100 before formatting, so a stored 12345 is passed to scaleFormat2
        // as 123.45, followed by the currency suffix.
        eventMoney.setText(NumberUtils.scaleFormat2(event.getFee() / 100d) + "元");
        // The start time is in seconds and is turned into milliseconds for Date; multiplying by
        // 1000L keeps the product in long arithmetic.
        eventTime.setText(DateFormatUtils.format("yyyy-MM-dd HH:mm", new Date(event.getStartTime() * 1000L)));
        // 活动地址(导航地址)
        if (Utils.isEmpty(event.getGuideAddress())) {
            eventLocation.setText(event.getEventAddress());
        } else {
            eventLocation.setText(event.getEventAddress() + "(" + event.getGuideAddress() + ")");
        }

        // The participant block and its divider line appear only for 15 or more participants; 14
        // hides both, and 15 shows them.
        if (event.getParticipateCount() >= 15) {
            // Only the first three URLs fill avatar slots 1, 2 and 3 in that order; any further
            // entries are looped over but not drawn.
            for (int i = 0; i < applyUsers.size(); i++) {
                String url = applyUsers.get(i);
                if (i == 0) {
                    ImageDisplayWrapper.displayCircleAvatar(participateAvatar1, url);
                    participateAvatar1.setVisibility(VISIBLE);
                } else if (i == 1) {
                    ImageDisplayWrapper.displayCircleAvatar(participateAvatar2, url);
                    participateAvatar2.setVisibility(VISIBLE);
                } else if (i == 2) {
                    ImageDisplayWrapper.displayCircleAvatar(participateAvatar3, url);
                    participateAvatar3.setVisibility(VISIBLE);
                }
            }
            // Counts of 1000 or more show "..." in place of the number: 999 shows "999", and 1000
            // shows "...".
            participateCount.setText(event.getParticipateCount() >= 1000 ? "..." : String
                    .valueOf(event.getParticipateCount()));
            participateCount.setVisibility(VISIBLE);
            participateList.setVisibility(VISIBLE);
            participateListLine.setVisibility(VISIBLE);
        } else {
            participateList.setVisibility(GONE);
            participateListLine.setVisibility(GONE);
        }

        eventDetail1.setText("主题：" + event.getSubTitle() + "\n人数：" + event.getApplyMax() + "人");

        String html = event.getH5Desc();
        if (Utils.isNotEmpty(html)) {
            // When an H5 description exists, each img tag gets an inline full-width, auto-height
            // style and the result is trimmed; otherwise the plain description is used.
            // Html.fromHtml renders either one.
            html = html.replaceAll("<img", "<img style='display: block; width: 100%; height:auto'").trim();
        } else {
            html = event.getDesc();
        }
        eventDetail2.setText(Html.fromHtml(html));

        setVisibility(VISIBLE);
    }

    /**
     * Factory that builds the view with match-parent width and wrap-content height params, ready
     * to be added as a header.
     */
    public static EventDetailHeaderView instance(Context context) {
        EventDetailHeaderView v = new EventDetailHeaderView(context);
        v.setLayoutParams(new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return v;
    }
}

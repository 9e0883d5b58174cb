/*
 * Shows one event's details. onCreate reads the event id from the intent and asks the presenter
 * for the details, and the presenter answers through showEventDetail or showFail, which fill the
 * views and stop the refresh spinner. mEvent holds the last shown event and is shared by the click
 * handlers, the share listener and the countdown runnable, and each of those returns or does
 * nothing while it is still null. A countdown reposts itself on applyEndTime once a second until
 * the deadline passes, and onDestroy removes the pending post and tears down the WebView.
 * Pull-to-refresh and an apply-success bus event both reload the same id.
 */
package com.selbetix.piaou.ui.event;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Event;
import com.selbetix.piaou.bean.EventApplyInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.ShareCallback;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.event.contract.EventDetailContract;
import com.selbetix.piaou.ui.event.presenter.EventDetailPresenter;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.util.Date;
import java.util.List;

public class EventDetailActivity extends BaseActivity implements EventDetailContract.View {

    @BindView(R.id.nested_scroll_view)
    public NestedScrollView scrollView;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.share)
    View share;
    @BindView(R.id.event_customer)
    View eventCustomer;
    @BindView(R.id.toolbar_box)
    RelativeLayout toolbarBox;
    @BindView(R.id.apply_money)
    TextView applyMoney;
    @BindView(R.id.apply_end_time)
    TextView applyEndTime;
    @BindView(R.id.to_apply_fee_and_time)
    View toApplyFeeAndTime;
    @BindView(R.id.to_apply)
    TextView toApply;
    @BindView(R.id.event_cover_image)
    ImageView eventCoverImage;
    @BindView(R.id.event_title)
    TextView eventTitle;
    @BindView(R.id.event_publisher_avatar)
    ImageView eventPublisherAvatar;
    @BindView(R.id.event_publisher_name)
    TextView eventPublisherName;
    @BindView(R.id.event_money)
    TextView eventMoney;
    @BindView(R.id.event_time)
    TextView eventTime;
    @BindView(R.id.event_location)
    TextView eventLocation;
    @BindView(R.id.participate_list)
    RelativeLayout participateList;
    @BindView(R.id.participate_list_line)
    View participateListLine;
    @BindView(R.id.participate_avatar_3)
    ImageView participateAvatar3;
    @BindView(R.id.participate_avatar_2)
    ImageView participateAvatar2;
    @BindView(R.id.participate_avatar_1)
    ImageView participateAvatar1;
    @BindView(R.id.participate_count)
    TextView participateCount;
    @BindView(R.id.event_detail_1)
    TextView eventDetail1;
    @BindView(R.id.event_detail_2)
    WebView eventDetail2;
    /**
     * Toolbar menu icons created in initToolbar rather than bound from the layout; initView calls
     * initToolbar before it installs the scroll listener, so these are set before any scroll
     * callback reads them.
     */
    ImageView toolbarEventCustomer;
    ImageView toolbarShare;
    private EventDetailContract.Presenter presenter;
    /**
     * Read once from the intent in onCreate and reused by every reload, share request and screen
     * launch.
     */
    String eventId;
    /**
     * Null until the first showEventDetail call; the click handlers and runApplyEndTimeCount check
     * it first.
     */
    Event mEvent;

    /**
     * Each tick recomputes the time left to the apply deadline, which is stored in seconds and so
     * is multiplied by 1000. For a deadline 90 s ahead, between starts at about 90000 ms and drops
     * by about 1000 per tick. The runnable reposts only while between is positive, so the chain
     * ends by itself. The applyEndTime check skips ticks after unbind has cleared the field.
     */
    private Runnable startTimeCountRunnable = new Runnable() {
        @Override
        public void run() {
            long between = (mEvent.getApplyEndTime() * 1000L) - System.currentTimeMillis();
            if (applyEndTime != null) {
                applyEndTime.setText("仅剩" + DateFormatUtils.eventStartTime2(between));
                if (between > 0) {
                    runApplyEndTimeCount();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        eventId = getIntent().getStringExtra(ExtraCode.EXTRA_EVENT_ID);
        presenter = new EventDetailPresenter(this);

        // The spinner is switched on before the first request; showEventDetail and showFail are
        // where it is switched off.
        initView();
        refreshLayout.setRefreshing(true);
        presenter.eventDetail(eventId);
    }

    private void initView() {
        initToolbar();

        int screenWidth = DisplayUtils.width(mActivity);
        // Keeps the cover at a 640:428 ratio of the screen width. For example, a 1080 px screen
        // gives 1080 / 640 * 428 = 722.25, which is truncated to 722 px.
        ViewUtils.setViewPxHeight(eventCoverImage, (int)(((float)screenWidth / (float)640) * (float)428));

        eventDetail2.setHorizontalScrollBarEnabled(false);
        eventDetail2.setVerticalScrollBarEnabled(false);

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // Above 500 the listener returns early and leaves the views as the last handled scroll
            // set them.
            if (scrollY > 500) {
                return;
            }

            // From 255 up the toolbar is fully opaque and the overlay buttons back, share and
            // eventCustomer are hidden, so only the toolbar's own icons remain.
            if (scrollY >= 255) {
                toolbarBox.setBackgroundColor(Color.argb(255, 255, 255, 255));
                toolbar.setBottomLineColor(Color.LTGRAY);
                toolbar.getTitleTextView().setTextColor(0xff333333);
                toolbarShare.setAlpha(1.0f);
                toolbarEventCustomer.setAlpha(1.0f);
                toolbar.getNavi().setAlpha(1.0f);
                back.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                eventCustomer.setVisibility(View.GONE);

            } else {
                // Below 255, scrollY is used directly as the alpha byte. The overlay buttons fade
                // out over 250 px while the toolbar icons fade in; at scrollY 125 the background
                // alpha is 125 and both sets sit at 0.5.
                toolbarBox.setBackgroundColor(Color.argb(scrollY, 255, 255, 255));
                toolbar.getTitleTextView().setTextColor(Color.argb(scrollY, 0, 0, 0));
                toolbar.setBottomLineColor(Color.TRANSPARENT);
                back.setAlpha((float)(250 - scrollY) / (float)250);
                share.setAlpha((float)(250 - scrollY) / (float)250);
                eventCustomer.setAlpha((float)(250 - scrollY) / (float)250);
                toolbarShare.setAlpha((float)(scrollY) / (float)250);
                toolbarEventCustomer.setAlpha((float)(scrollY) / (float)250);
                toolbar.getNavi().setAlpha((float)(scrollY) / (float)250);
                back.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
                eventCustomer.setVisibility(View.VISIBLE);
            }



        });

        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        // A pull reloads the same eventId; the spinner stops in showEventDetail or showFail.
        refreshLayout.setOnRefreshListener(() -> presenter.eventDetail(eventId));

    }


    private void initToolbar() {
        toolbar.setTitle("活动详情");
        // Starts transparent with a white title over the cover image; after that the scroll
        // listener changes these colours.
        toolbar.setBottomLineColor(Color.TRANSPARENT);
        toolbar.getTitleTextView().setTextColor(Color.WHITE);
        toolbar.setNavi(R.drawable.svg_arrow_back_333_24dp).setBackgroundColor(Color.TRANSPARENT);

        // One listener serves both the toolbar icon and the overlay button, so both trigger the
        // same call and stats event.
        final View.OnClickListener eventCustomerListener = (v) -> {
            CallUtils.call(mActivity, "4000000000");
            stats(CommonStats.活动详情_客服电话);
        };
        // The returned icons are kept in fields because the scroll listener changes their alpha.
        toolbarEventCustomer = toolbar.addMenu(1, R.drawable.ic_toolbar_customer);
        toolbarEventCustomer.setBackgroundColor(Color.TRANSPARENT);
        toolbarEventCustomer.setOnClickListener(eventCustomerListener);
        eventCustomer.setOnClickListener(eventCustomerListener);

        final View.OnClickListener shareListener = (v) -> {
            // Sharing waits until details have loaded, although the request itself only uses
            // eventId.
            if (mEvent == null) {
                return;
            }
            // share type 8: event
            RestClient.commonApi().getShareInfo(BaseApplication.sid(), 8, eventId)
                            .enqueue(new ShareCallback((BaseContract.View) mActivity, CommonStats.活动详情_分享));
            stats(CommonStats.活动详情_分享);
        };

        toolbarShare = toolbar.addMenu(2, R.drawable.svg_share_8c8_24dp);
        toolbarShare.setBackgroundColor(Color.TRANSPARENT);
        toolbarShare.setOnClickListener(shareListener);
        share.setOnClickListener(shareListener);

        back.setOnClickListener(v -> onPageBack());
    }

    @Override
    public void showEventDetail(Event event, List<String> avatars, EventApplyInfo applyInfo) {
        mEvent = event;
        refreshLayout.setRefreshing(false);

        ImageDisplayWrapper.displayImage(eventCoverImage, event.getCoverImg());
        eventTitle.setText(event.getTitle());
        ImageDisplayWrapper.displayCircleAvatar(eventPublisherAvatar, event.getOwnerProfile());
        eventPublisherName.setText(event.getOwnerRealName());
        // The fee is divided by 100 before formatting, so 1250 is formatted as 12.5; the start
        // time is in seconds and is multiplied by 1000 for Date.
        eventMoney.setText(String.format("%s元", NumberUtils.scaleFormat2(event.getFee() / (double) 100)));
        eventTime.setText(DateFormatUtils.format("yyyy-MM-dd HH:mm", new Date(event.getStartTime() * 1000L)));
        // The guide address is appended in parentheses only when it is non-empty.
        if (Utils.isEmpty(event.getGuideAddress())) {
            eventLocation.setText(event.getEventAddress());
        } else {
            eventLocation.setText(String.format("%s(%s)", event.getEventAddress(), event.getGuideAddress()));
        }

        // The participant row appears only from 15 participants up. The first three avatars fill
        // slots 1 to 3, and any further list entries are ignored.
        if (event.getParticipateCount() >= 15) {
            for (int i = 0; i < avatars.size(); i++) {
                String avatar = avatars.get(i);
                if (i == 0) {
                    ImageDisplayWrapper.displayCircleAvatar(participateAvatar1, avatar);
                    participateAvatar1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    ImageDisplayWrapper.displayCircleAvatar(participateAvatar2, avatar);
                    participateAvatar2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    ImageDisplayWrapper.displayCircleAvatar(participateAvatar3, avatar);
                    participateAvatar3.setVisibility(View.VISIBLE);
                }
            }
            // Counts of 1000 or more show an ellipsis instead of the number.
            participateCount.setText(event.getParticipateCount() >= 1000 ? "..." : String.valueOf(event.getParticipateCount()));
            participateCount.setVisibility(View.VISIBLE);
            participateList.setVisibility(View.VISIBLE);
            participateListLine.setVisibility(View.VISIBLE);

        } else {
            participateList.setVisibility(View.GONE);
            participateListLine.setVisibility(View.GONE);
        }

        eventDetail1.setText(String.format("主题：%s\n人数：%d人", event.getSubTitle(), event.getApplyMax()));

        // Prefers the HTML description. Otherwise it falls back to the plain one, with newlines
        // turned into <br/> so the WebView keeps the line breaks.
        String html = event.getH5Desc();
        if (Utils.isEmpty(html)) {
            html = event.getDesc();
            if (html != null) {
                html = html.replaceAll("\\n", "<br/>");
            }
        }
        // A null base URL loads the string as standalone content.
        eventDetail2.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        applyMoney.setText("￥" + NumberUtils.scaleFormat2(event.getFee() / (double) 100));
        // Set here straight away so the label is filled before the first tick, which comes one
        // second later.
        applyEndTime.setText("仅剩" + DateFormatUtils.eventStartTime2((event.getApplyEndTime() * 1000L) - System.currentTimeMillis()));

        runApplyEndTimeCount();

        // The button starts disabled and grey; only the first and last branches below enable it
        // and turn it red.
        toApply.setEnabled(false);
        toApply.setBackgroundColor(0xff999999);
        // Apply states 1 and 2 take priority over the event state and the deadline. The fee and
        // time strip is hidden, and the label is one that clickToApply routes to the state screen.
        if (applyInfo.getState() == 1
                || applyInfo.getState() == 2) {
            toApply.setText("报名成功，查看详情");
            toApply.setEnabled(true);
            toApply.setBackgroundColor(0xffea2826);

            toApplyFeeAndTime.setVisibility(View.GONE);
        } else if (event.getState() != 1 && applyInfo.getState() != -1
                || event.getApplyEndTime() * 1000L < System.currentTimeMillis()) {
            // Reached when the event state is not 1 and the apply state is not -1, or when the
            // deadline has passed. Because && binds tighter than ||, a passed deadline alone is
            // enough. The button stays disabled.
            toApply.setText("报名结束");
            applyEndTime.setText("仅剩00天00时00分00秒");

        } else {
            // Only this branch sets the exact label that clickToApply compares against to open the
            // apply form.
            toApply.setText("立即报名");
            toApply.setEnabled(true);
            toApply.setBackgroundColor(0xffea2826);
        }

        toApply.setVisibility(View.VISIBLE);

    }

    @Override
    public void showFail(String message) {
        // Stops the spinner that was started in onCreate, by a pull or by an apply-success event.
        super.showFail(message);
        refreshLayout.setRefreshing(false);
    }

    private void runApplyEndTimeCount() {
        // Checks mEvent, which the runnable reads, and applyEndTime, which unbind clears, before
        // posting.
        if (mEvent != null && applyEndTime != null) {
            applyEndTime.postDelayed(startTimeCountRunnable, 1000);
        }
    }

    @OnClick(R.id.to_apply)
    void clickToApply(TextView v) {
        if (mEvent == null) {
            return;
        }

        if (Utils.equals(Utils.text(v), "立即报名")) {
            ActivityLauncher.toEventApplyActivity(mActivity, eventId, mEvent.getFee(), mEvent.getApplyForm());
            stats(CommonStats.活动详情_报名);

        } else {
            ActivityLauncher.toEventStateActivity(mActivity, eventId);
            stats(CommonStats.活动详情_报名成功_查看详情);
        }
    }

    @OnClick(R.id.event_location)
    public void clickEventLocation(View v) {
        // Passes the coordinates and both address parts to the map picker; does nothing before the
        // details have loaded.
        if (mEvent != null) {
            PuItemSelectDialog.showMapSelectDialog(mActivity,
                    mEvent.getLat(), mEvent.getLng(), mEvent.getEventAddress(), mEvent.getGuideAddress(),
                    "活动详情");
            CommonStats.stats(mActivity, CommonStats.活动详情_地址导航);
        }
    }

    @OnClick(R.id.participate_list_line)
    public void clickParticipateList(View v) {
        // Uses the loaded event's own id rather than eventId.
        if (mEvent != null) {
            ActivityLauncher.toSimpleUserListActivity(mActivity,
                    SimpleUserListActivity.Type.EVENT_APPLY_USER,
                    mEvent.getId());
            CommonStats.stats(mActivity, CommonStats.活动详情_参与者列表);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown post so no tick runs after destruction. Both this and the
        // WebView teardown run before super.onDestroy.
        if (applyEndTime != null && startTimeCountRunnable != null) {
            applyEndTime.removeCallbacks(startTimeCountRunnable);
        }
        if (eventDetail2 != null) {
            eventDetail2.clearHistory();
            eventDetail2.destroy();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.EventApplySuccessEvent event) {
        // Reloads after an apply succeeds; the refreshLayout check skips the reload once unbind
        // has cleared the fields.
        if (refreshLayout != null) {
            presenter.eventDetail(eventId);
            refreshLayout.setRefreshing(true);
        }
    }

}

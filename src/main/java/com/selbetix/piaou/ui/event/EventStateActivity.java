/*
 * Activity showing one event's summary and its four-stage progress for the current user, with the
 * event id taken from the intent. It loads through the presenter on creation, on pull-to-refresh
 * and after a QR success event. The presenter answers with showEventDetail or showFail, which stop
 * the spinner and show or hide the content boxes. View fields are assigned by
 * EventStateActivity_ViewBinding, and the null checks on refreshLayout skip work once they have
 * been cleared.
 */
package com.selbetix.piaou.ui.event;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Event;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.event.contract.EventStateContract;
import com.selbetix.piaou.ui.event.presenter.EventStatePresenter;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.EventStateView;

public class EventStateActivity extends BaseActivity implements EventStateContract.View {

    SwipeRefreshLayout refreshLayout;
    LinearLayout currEvent;
    EventStateView eventStateView1;
    EventStateView eventStateView2;
    EventStateView eventStateView3;
    EventStateView eventStateView4;
    LinearLayout bottomBox;
    TextView showCheckIn;
    TextView showInvitationCard;
    View eventViewBox;
    View eventProgressBox;

    String eventId;
    private EventStateContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_state);
        eventId = getIntent().getStringExtra(ExtraCode.EXTRA_EVENT_ID);
        presenter = new EventStatePresenter(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("活动详情");

        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary,
                R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.myEventState(eventId);
            }
        });
        refreshLayout.setProgressViewOffset(false, DisplayUtils.$dp2px(10), DisplayUtils.$dp2px(70));
        // setRefreshing only shows the spinner and does not call the refresh listener, so the
        // first load is started on the next line.
        refreshLayout.setRefreshing(true);
        presenter.myEventState(eventId);
    }

    @Override
    public void showEventDetail(Event event) {
        // Returns early when the views have been cleared, for example when a response arrives
        // after unbinding.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
        eventViewBox.setVisibility(View.VISIBLE);
        eventProgressBox.setVisibility(View.VISIBLE);

        // Draws the event summary into the currEvent container through EventViewHolder.
        EventViewHolder viewHolder = new EventViewHolder(currEvent, false);
        viewHolder.bindData(event);

        // createStates must return at least four states; indexes 0 to 3 feed the four state views
        // in order.
        EventStateView.State[] arr = EventStateView.State.createStates(event);
        eventStateView1.bindData(arr[0]);
        eventStateView2.bindData(arr[1]);
        eventStateView3.bindData(arr[2]);
        eventStateView4.bindData(arr[3]);

        // 签到按钮：未签到显示"扫码签到"（红色），已签到显示"已签到"（灰色）
        if (event.getState() != 4 && event.getApplyInfo().getState() == 2) {
            // Reached only when the event state is not 4 and the apply state is 2; a nonzero
            // check-in time counts as already checked in. An event state of 4 hides the bar
            // whatever the apply state.
            if (event.getApplyInfo().getCheckInTime() != 0) {
                showCheckIn.setText("已签到");
                showCheckIn.setBackgroundResource(R.drawable.bg_trans_bottom_button_dark);
            } else {
                showCheckIn.setText("扫码签到");
                showCheckIn.setBackgroundResource(R.drawable.bg_trans_bottom_button_red);
            }
            bottomBox.setVisibility(View.VISIBLE);
        } else {
            bottomBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFail(String obj) {
        super.showFail(obj);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            // On failure both boxes become INVISIBLE, which keeps their space in the layout.
            eventViewBox.setVisibility(View.INVISIBLE);
            eventProgressBox.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The click is gated by the button's current label: only the scan label opens the QR activity,
     * so the checked-in label makes the click do nothing.
     */
    void clickShowCheckIn() {
        String text = Utils.text(showCheckIn);
        if (!Utils.equals(text, "扫码签到")) {
            return;
        }

        ActivityLauncher.toQRActivity(mActivity);
        stats(CommonStats.活动详情_扫码签到);
    }

    void clickShowInvitationCard() {
        // Opens the invitation card for this event id and records a stats event.
        ActivityLauncher.toInvitationCardActivity(mActivity, eventId);
        stats(CommonStats.活动详情_邀请函);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.EventApplySuccessEvent event) {
        // A successful apply leaves this page through onPageBack.
        onPageBack();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.QrRunSuccessEvent event) {
        if (refreshLayout != null && presenter != null) {
            // The reload is posted to the UI thread because it touches the spinner; it shows the
            // spinner first and then asks the presenter for fresh state.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                    presenter.myEventState(eventId);
                }
            });
        }
    }
}

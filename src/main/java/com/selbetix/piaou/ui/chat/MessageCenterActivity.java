/*
 * Entry page for system and interact messages. Its badges are redrawn from LatestMessageType
 * counts on every onResume and whenever a RefreshBadgeEvent arrives. The toolbar menu offers
 * online chat or a phone call to customer service. Opening the interact list passes whether unread
 * messages exist, which sets the mode that page starts in.
 */
package com.selbetix.piaou.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.contract.MessageCenterContract;
import com.selbetix.piaou.ui.chat.presenter.MessageCenterPresenter;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 消息中心：系统消息（票友助手）和互动消息两个入口，各带未读角标；工具栏可联系客服。
 * EXTRA_IS_OPEN_SYSTEM_MESSAGE 为 true 时直接打开系统消息。
 */
public class MessageCenterActivity extends BaseActivity implements MessageCenterContract.View {

    public static final String EXTRA_IS_OPEN_SYSTEM_MESSAGE = "EXTRA_IS_OPEN_SYSTEM_MESSAGE";

    @BindView(R.id.message_center_system_badge)
    TextView systemBadge;
    @BindView(R.id.message_center_interact_badge)
    TextView interactBadge;

    MessageCenterContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        presenter = new MessageCenterPresenter(this);
        initToolbar();
        stats(CommonStats.消息中心);

        // Only on a fresh start, so re-creating the activity does not open system messages a
        // second time.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_IS_OPEN_SYSTEM_MESSAGE, false)) {
            openSystemMessage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts can change while another page is on top, so the badges are redrawn each time this
        // page returns.
        refreshBadges();
    }

    private void initToolbar() {
        toolbar.setTitle("消息中心");
        toolbar.addMenu(1, R.drawable.ic_toolbar_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stats(CommonStats.消息中心_联系客服);
                PuItemSelectDialog.showDialog(view.getContext(), new String[]{"在线咨询", "电话咨询"}, new PuItemSelectDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Context context, int index, String item) {
                        // Index 0 is the first item ("在线咨询"), which opens a chat; any other index
                        // places a phone call.
                        if (index == 0) {
                            stats(CommonStats.消息中心_在线咨询);
                            ActivityLauncher.toChatActivity(mActivity, "erv6rf_100000000");
                        } else {
                            stats(CommonStats.消息中心_电话咨询);
                            CallUtils.call(mActivity, "4000000000");
                        }
                    }
                });
            }
        });
    }

    private void refreshBadges() {
        // The badge views may already be unbound when a late event arrives, so nothing is drawn
        // then.
        if (systemBadge == null || interactBadge == null) return;
        showBadge(systemBadge, LatestMessageType.PU_HELPER.count());
        showBadge(interactBadge, LatestMessageType.INTERACT.count());
    }

    /**
     * 0 不显示，超过 99 显示 "99+"
     */
    private void showBadge(TextView badge, int count) {
        // For example, 150 shows "99+", 7 shows "7", and 0 or a negative count hides the badge.
        if (count <= 0) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        }
    }

    private void openSystemMessage() {
        ActivityLauncher.toPuHelperActivity(mActivity);
    }

    @OnClick(R.id.message_center_system)
    void clickSystemMessage() {
        stats(CommonStats.消息中心_系统消息);
        openSystemMessage();
    }

    /**
     * 有未读时只看未读，否则看全部（历史）互动消息
     */
    @OnClick(R.id.message_center_interact)
    void clickInteractMessage() {
        stats(CommonStats.消息中心_互动消息);
        ActivityLauncher.toInteractMessageActivity(mActivity, LatestMessageType.INTERACT.count() <= 0);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshBadgeEvent event) {
        // Otto may deliver on the posting thread, so the redraw is moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshBadges();
            }
        });
    }
}

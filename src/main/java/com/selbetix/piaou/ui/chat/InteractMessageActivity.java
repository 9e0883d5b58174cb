/*
 * Shows interact messages in one of two modes chosen by isAll: a single unread page or a paged
 * history list. load sends each request to the presenter, and the presenter answers through
 * showInteractMessageList or showFail. In unread mode, the "all read" button or the history header
 * lead to switchToHistory, which flips isAll and reloads. Read confirmations arrive as bus events
 * that either remove one item or switch modes.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.InteractMessage;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.contract.InteractMessageContract;
import com.selbetix.piaou.ui.chat.presenter.InteractMessagePresenter;
import com.selbetix.piaou.ui.moment.adapter.InteractMessageAdapter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

import butterknife.BindView;

/**
 * 互动消息（别人对我的动态、专栏的点赞和评论）。
 * EXTRA_IS_ALL 为 false 时只列未读消息（可全部标为已读，或转去看历史消息）；
 * 为 true 时按游标分页列出全部历史消息。
 */
public class InteractMessageActivity extends BaseActivity implements InteractMessageContract.View {

    public static final String EXTRA_IS_ALL = "EXTRA_IS_ALL";

    @BindView(R.id.refresh_list)
    PuRefreshList refreshList;

    InteractMessageContract.Presenter presenter;
    InteractMessageAdapter adapter;

    /**
     * Starts from the Intent extra but can change later. switchToHistory sets it true, and it
     * never returns to false on this page.
     */
    boolean isAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_page);
        isAll = getIntent().getBooleanExtra(EXTRA_IS_ALL, false);
        presenter = new InteractMessagePresenter(this);
        initView();
        load(false);
    }

    private void initView() {
        toolbar.setTitle("互动消息");

        // The adapter gets the presenter so its items can trigger presenter calls themselves.
        adapter = new InteractMessageAdapter(presenter);
        ViewUtils.initRefreshList(refreshList, adapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                load(false);
            }

            @Override
            public void onLoadMore() {
                load(true);
            }
        });

        // The "all read" button and the history header exist only in unread mode; history mode
        // shows neither.
        if (!isAll) {
            toolbar.setRightButton("全部已读", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<InteractMessage> messages = adapter.getInteractMessages();
                    // Does nothing while the list is empty. Otherwise it passes the first listed
                    // message's mid with the all flag set.
                    if (Utils.isEmpty(messages)) return;
                    stats(CommonStats.互动消息_全部已读);
                    presenter.readMessage(messages.get(0).getMid(), true);
                }
            });
            refreshList.setHeaderView(buildHistoryEntry());
        }
        // 未读列表只有一页
        refreshList.setNoMore(!isAll);
    }

    /**
     * 未读列表顶部的“查看历史消息”入口
     */
    private View buildHistoryEntry() {
        View historyEntry = View.inflate(mActivity, R.layout.header_view_interact_history, null);
        historyEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stats(CommonStats.互动消息_历史消息);
                switchToHistory();
            }
        });
        return historyEntry;
    }

    private void switchToHistory() {
        // The isAll flag is flipped first, so the load below goes to the history request and later
        // read events are ignored.
        isAll = true;
        if (toolbar.getRightButton() != null) {
            toolbar.getRightButton().setVisibility(View.GONE);
        }
        refreshList.setHeaderView(null);
        // History is paged, so load-more has to be switched back on after unread mode turned it
        // off.
        refreshList.setNoMore(false);
        load(false);
    }

    private void load(boolean isLoadMore) {
        if (isAll) {
            // Load-more does not show the top refresh spinner; only a full reload does.
            if (!isLoadMore) refreshList.setRefreshing(true);
            presenter.interactHistoryMessageList(isLoadMore);
        } else {
            refreshList.setRefreshing(true);
            presenter.interactMessageList();
        }
    }

    @Override
    public void showInteractMessageList(List<InteractMessage> messageList, int page) {
        if (refreshList == null) return;
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        if (page == 1) {
            adapter.clearDatas();
            handleEmptyView(messageList);
        } else if (Utils.isEmpty(messageList)) {
            refreshList.setNoMore(true);
        }
        adapter.addInteractMessageList(messageList);
        adapter.notifyDataSetChanged();
        // In unread mode the "all read" button is shown only while the list has items.
        if (!isAll && toolbar.getRightButton() != null) {
            toolbar.getRightButton().setVisibility(Utils.isEmpty(adapter.getInteractMessages()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showFail(String message) {
        // Both refresh and load-more spinners are stopped, whichever one the failed request
        // started.
        super.showFail(message);
        if (refreshList == null) return;
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
    }

    /**
     * 服务器确认已读后：未读列表里去掉这条；全部已读则转去看历史消息
     */
    @Subscribe
    public void onEventMainThread(final CommonEvent.ReadInteractMessageEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Events are ignored after the switch to history, since that list shows read
                // messages too.
                if (refreshList == null || isAll) return;
                if (event.readAll) {
                    // Clears the local unread count and posts a badge event so pages showing the
                    // count, such as the message center, redraw it.
                    LatestMessageType.INTERACT.clearCount();
                    BusProvider.post(new CommonEvent.RefreshBadgeEvent(LatestMessageType.INTERACT));
                    toast("已全部标为已读");
                    switchToHistory();
                } else {
                    // One message read: its item is removed and the empty view is re-checked
                    // against the remaining list.
                    adapter.remove(event.messageId);
                    handleEmptyView(adapter.getInteractMessages());
                }
            }
        });
    }
}

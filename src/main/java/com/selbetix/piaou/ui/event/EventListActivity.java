/*
 * Activity listing events in one of two modes, picked by a boolean intent extra: event management,
 * or the general list with history. Pull-to-refresh and load-more go to the presenter, which
 * answers through showEventList, showHistoryEventList or showFail. These callbacks fill the shared
 * adapter and stop the list's loading indicators. An apply-success bus event starts a new refresh,
 * but only in management mode.
 */
package com.selbetix.piaou.ui.event;

import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Event;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.event.adapter.EventListAdapter;
import com.selbetix.piaou.ui.event.contract.EventListContract;
import com.selbetix.piaou.ui.event.presenter.EventListPresenter;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.EventsDecoration;

import java.util.List;

public class EventListActivity extends BaseActivity implements EventListContract.View {

    EventListAdapter adapter;

    public PuRefreshList refreshList;
    private boolean isEventManage;

    private EventListContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        // A missing extra falls back to false, which is the general list mode.
        isEventManage = getIntent().getBooleanExtra(ExtraCode.EXTRA_IS_EVENT_MANAGE, false);
        // Created before initView, whose last step starts refreshing the list.
        presenter = new EventListPresenter(this);
        initView();
    }

    void initView() {
        toolbar.setTitle(isEventManage ? "活动管理" : "万里行");
        adapter = new EventListAdapter(isEventManage);
        ViewUtils.initRefreshList(refreshList, new EventsDecoration(), adapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                if (presenter == null) {
                    return;
                }
                // In management mode, refresh calls myEventList(false) and load-more calls
                // myEventList(true). Otherwise refresh calls eventList and load-more calls
                // getHistoryList(true).
                if (isEventManage) {
                    presenter.myEventList(false);
                } else {
                    presenter.eventList();
                }
            }

            @Override
            public void onLoadMore() {
                if (presenter == null) {
                    return;
                }
                if (isEventManage) {
                    presenter.myEventList(true);
                } else {
                    presenter.getHistoryList(true);
                }
            }
        }); // end setLoadingListener
        toolbar.scrollToTop(refreshList);
        // Starts the first load as soon as the list is set up.
        refreshList.startRefreshing(true);
    }

    @Override
    public void showEventList(List<Event> list, int page) {
        // Only management mode stops the indicators here; in the general mode they are stopped by
        // showHistoryEventList or showFail.
        if (isEventManage) {
            refreshList.refreshComplete();
            refreshList.loadMoreComplete();
        }

        // Page 1 is a fresh load: the empty view is updated and the adapter cleared before adding,
        // so a refresh replaces the items while later pages append.
        if (page == 1) {
            handleEmptyView(list);
            adapter.clearData();
        }
        adapter.addEventData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showHistoryEventList(List<Event> list, int page) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        adapter.addEventData(list);
        adapter.notifyDataSetChanged();

        // The empty text follows the adapter's total item count after appending, not the size of
        // this page, so an empty later page keeps it hidden.
        if (adapter.getItemCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFail(String obj) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        toast(obj);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.EventApplySuccessEvent event) {
        // Checks refreshList for null so a bus event that arrives after the views are unbound does
        // nothing.
        if (refreshList != null && isEventManage) {
            refreshList.startRefreshing(true);
        }
    }
}

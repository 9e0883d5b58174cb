/*
 * Lists the user's collected columns as a paged, pull-to-refresh feed list. onCreate builds the
 * presenter and then the list, whose refresh and load-more callbacks ask the presenter for a page.
 * Results come back through showColumnCollectionList: page 1 replaces the adapter's contents and
 * updates the empty view, and later pages are appended. Bus events restart the refresh, remove a
 * feed when it is deleted or uncollected, or refresh interaction info.
 */
package com.selbetix.piaou.ui.column;

import android.os.Bundle;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.column.contract.ColumnCollectionContract;
import com.selbetix.piaou.ui.column.presenter.ColumnCollectionPresenter;
import com.selbetix.piaou.ui.moment.adapter.FeedListAdapter;
import com.selbetix.piaou.ui.purse.RewardActivity;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.FeedDecoration;

import java.util.List;

@Deprecated
public class ColumnCollectionActivity extends RewardActivity
        implements ColumnCollectionContract.View{

    @BindView(R.id.refresh_list) public PuRefreshList refreshList;
    FeedListAdapter columnListAdapter;
    private ColumnCollectionContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_colection);
        // Created before initView so the listeners set up there can call it.
        presenter = new ColumnCollectionPresenter(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("收藏专栏");
        columnListAdapter = new FeedListAdapter();
        ViewUtils.initRefreshList(refreshList, new FeedDecoration(false), columnListAdapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.columnCollectionList(false);
            }

            @Override
            public void onLoadMore() {
                if (presenter == null) return;
                presenter.columnCollectionList(true);
            }
        });
        refreshList.startRefreshing(true);
    }

    @Override
    public void showColumnCollectionList(List<Feed> columnList, int page) {
        // A single callback serves both refresh and load-more, so both spinners are stopped.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        // Only the first page clears the adapter, and it also decides the inherited empty view
        // from that page alone.
        if (page == 1) {
            columnListAdapter.clearFeeds();
            handleEmptyView(columnList);
        }
        columnListAdapter.addFeeds(columnList);
        columnListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFail(String error) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        toast(error);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.StopStreamingEvent event) {
        if (refreshList != null) {
            refreshList.startRefreshing(true);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.DeleteFeedEvent event) {
        if (columnListAdapter != null) {
            columnListAdapter.removeFeedByColumnId(event.columnId);
        }
    }

    /**
     * Uncollecting a column removes its feed by column id, the same way a deletion does.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.DeleteColumnCollectionEvent event) {
        if (columnListAdapter != null) {
            columnListAdapter.removeFeedByColumnId(event.columnId);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.UserInteractEvent event) {
        if (columnListAdapter == null) return;
        columnListAdapter.refreshUserInteractInfo(event);
        dismissProgressDialog();
    }

}

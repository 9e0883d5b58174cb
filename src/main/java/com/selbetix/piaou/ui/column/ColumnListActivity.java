/*
 * Shows the column feed list with pull-to-refresh and paging, plus a toolbar button for publishing
 * a new column. The button appears only for a logged-in user whose stored profile has a non-empty
 * author auth. A refresh also reloads the logged-in user's info, and a RefreshUserInfoEvent can
 * reveal the button later. Loading more pages requires login. Bus events remove deleted or
 * reported feeds, mark lives as over, update interaction info, and report short-video compression
 * and upload in the toolbar title, inserting the new feed at the top once the upload succeeds.
 */
package com.selbetix.piaou.ui.column;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.model.UserInfoModel;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.column.contract.ColumnListContract;
import com.selbetix.piaou.ui.column.presenter.ColumnListPresenter;
import com.selbetix.piaou.ui.moment.adapter.FeedListAdapter;
import com.selbetix.piaou.ui.purse.RewardActivity;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.FeedDecoration;

import java.util.List;

@Deprecated
public class ColumnListActivity extends RewardActivity
        implements ColumnListContract.View{

    @BindView(R.id.refresh_list) public PuRefreshList refreshList;
    FeedListAdapter columnListAdapter;
    View createColumnButton;
    private ColumnListContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_list);
        presenter = new ColumnListPresenter(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("大咖说");
        createColumnButton = toolbar.addMenu(1, R.drawable.ic_toolbar_edit_feed);
        createColumnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.toNewColumnActivity(mActivity);
                stats(CommonStats.大咖说_发布专栏);
            }
        });
        // Hidden by default and shown only when the login and author-auth check passes; the
        // RefreshUserInfoEvent handler can only show it, never hide it.
        createColumnButton.setVisibility(View.GONE);
        if (BaseApplication.loginSuccess() && Utils.isNotEmpty(UserInfoDbService.getCurrentUser().getAuthorAuth())) {
            createColumnButton.setVisibility(View.VISIBLE);
        }

        columnListAdapter = new FeedListAdapter();
        ViewUtils.initRefreshList(refreshList, new FeedDecoration(false), columnListAdapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // The user info is refreshed only when logged in, and the list request goes out
                // either way.
                if (BaseApplication.loginSuccess()) {
                    UserInfoModel.refreshUserInfo(BaseApplication.uid());
                }
                presenter.columnList(false);
            }

            @Override
            public void onLoadMore() {
                if (presenter == null) return;
                // When notLoginIntercept returns false, the load-more spinner is stopped and no
                // next page is requested.
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    refreshList.loadMoreComplete();
                    return;
                }
                presenter.columnList(true);
            }
        });
        refreshList.startRefreshing(true);
    }

    @Override
    public void showFail(String error) {
        // The base handling runs first, then both spinners are stopped, because either a refresh
        // or a load-more may have failed.
        super.showFail(error);
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
    }

    @Override
    public void showColumnList(List<Feed> columnList, int page) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        if (page == 1) {
            columnListAdapter.clearFeeds();
            handleEmptyView(columnList);
        }
        columnListAdapter.addFeeds(columnList);
        columnListAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshUserInfoEvent event) {
        if (BaseApplication.loginSuccess() && Utils.isNotEmpty(UserInfoDbService.getCurrentUser().getAuthorAuth())) {
            createColumnButton.setVisibility(View.VISIBLE);
        }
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

    @Subscribe
    public void onEventMainThread(CommonEvent.ReportWasReportedEvent event) {
        if (columnListAdapter != null) {
            // For a reported item, the event's courseId is used as the column id to remove.
            columnListAdapter.removeFeedByColumnId(event.courseId);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.NotifyLiveIsOverEvent event) {
        // The adapter is touched only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (columnListAdapter == null) return;
                columnListAdapter.notifyLiveIsOver(event.columnId);
            }
        });

    }

    @Subscribe
    public void onEventMainThread(CommonEvent.UserInteractEvent event) {
        if (columnListAdapter == null) return;
        columnListAdapter.refreshUserInteractInfo(event);
        dismissProgressDialog();
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.ShortVideoUploadUpdateEvent event) {
        // A finishing activity ignores upload updates.
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toolbar == null) return;
                // status: 0 prepare, 1 progress, 2 success, 3 error
                if (event.status == 0) {
                    toolbar.setTitle("上传中..");
                } else if (event.status == 1) {
                    // Example: progress 42 shows the uploading title with 42%, while progress 100
                    // already restores the normal title before the success status arrives.
                    if (event.progress == 100) {
                        toolbar.setTitle("大咖说");
                    } else {
                        toolbar.setTitle("上传中.." + event.progress + "%");
                    }
                } else if (event.status == 2) {
                    if (columnListAdapter != null && event.feed != null) {
                        // The uploaded feed goes in at index 0 so it appears first, and the empty
                        // text is hidden because the list now has at least one item.
                        columnListAdapter.addFeed(0, event.feed);
                        columnListAdapter.notifyDataSetChanged();

                        if (emptyText != null) {
                            emptyText.setVisibility(View.GONE);
                        }
                    }
                    if (toolbar != null) {
                        toolbar.setTitle("大咖说");
                    }
                } else if (event.status == 3) {
                    // An empty error message falls back to a fixed failure toast.
                    if (Utils.isEmpty(event.errorMessage)) {
                        toast("短视频发布失败");
                    } else {
                        toast(event.errorMessage);
                    }
                    if (toolbar != null) {
                        toolbar.setTitle("大咖说");
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.ShortVideoCompressEvent event) {
        // A finishing activity ignores compression updates; compressing changes the title, and an
        // error shows a toast and restores the normal title.
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // status: 0 compressing, 1 error
                if (event.status == 0) {
                    toolbar.setTitle("视频压缩中.");
                } else if (event.status == 1) {
                    toast("视频压缩失败");
                    toolbar.setTitle("大咖说");
                }
            }
        });
    }
}

/*
 * Shows one author's page: a header with the author's photo and bio sits above a paged,
 * pull-to-refresh list of that author's feeds, under a toolbar that fades from transparent to
 * white as the list scrolls. onCreate reads the user id from the intent and builds the presenter
 * with it before setting up the toolbar and the list. The list's refresh and load-more callbacks
 * ask the presenter for a page, and the presenter answers through showColumnList or showFail. Bus
 * events restart the refresh, drop a deleted feed, or update interaction info on the adapter's
 * items.
 */
package com.selbetix.piaou.ui.column;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.AuthorInfo;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.column.contract.AuthorDetailContract;
import com.selbetix.piaou.ui.column.presenter.AuthorDetailPresenter;
import com.selbetix.piaou.ui.moment.adapter.FeedListAdapter;
import com.selbetix.piaou.ui.purse.RewardActivity;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.FeedDecoration;

import java.util.List;

@Deprecated
public class AuthorDetailActivity extends RewardActivity
        implements AuthorDetailContract.View {

    /**
     * Built in onCreate before any view setup, so the listeners registered afterwards always have
     * a presenter to call.
     */
    private AuthorDetailContract.Presenter presenter;
    @BindView(R.id.toolbar_box) public View toolbarBox;
    @BindView(R.id.refresh_list) public PuRefreshList refreshList;
    FeedListAdapter authorDetailAdapter;
    AuthorDetailHeaderView userDetailView;
    /**
     * Author id from the intent, -1 when the extra is absent; passed to the presenter and to the
     * share request.
     */
    int userId;
    ImageView iconShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_detail);
        userId = getIntent().getIntExtra(ExtraCode.EXTRA_USER_ID, -1);
        presenter = new AuthorDetailPresenter(userId, this);
        initView();
        initRecyclerView();
    }

    private void initView() {
        toolbar.setTitle("大咖专属主页");
        toolbar.getTitleTextView().setTextColor(Color.WHITE);
        toolbar.setBottomLineColor(Color.WHITE);
        toolbar.setNavi(R.drawable.svg_arrow_back_fff_24dp).setBackgroundColor(Color.TRANSPARENT);
        // The share icon is hidden straight after setup, and the scroll listener swaps its
        // drawable only while it is visible.
        iconShare = toolbar.addMenu(1, R.drawable.ic_toolbar_share_white);
        iconShare.setBackgroundColor(Color.TRANSPARENT);
        iconShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.shareAuthorInfo(userId);
                stats(CommonStats.大咖专属主页_分享);
            }
        });
        iconShare.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        authorDetailAdapter = new FeedListAdapter();
        ViewUtils.initRefreshList(refreshList, new FeedDecoration(true), authorDetailAdapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh passes false and load-more passes true; the resulting page number comes
                // back through showColumnList.
                presenter.authColumnList(false);
            }

            @Override
            public void onLoadMore() {
                presenter.authColumnList(true);
            }
        });
        refreshList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fade the toolbar from transparent to white as the list scrolls
                int offset = (int) (1.5 * recyclerView.computeVerticalScrollOffset());
                // The offset is 1.5 × the scroll distance, so 500 is about 333 px of scroll. When
                // the list was already past that point before this scroll, the listener returns
                // without touching the toolbar.
                if (offset > 500 && (int) (1.5 * (recyclerView.computeVerticalScrollOffset() - dy)) > 500) {
                    return;
                }

                // Example: 100 px of scroll gives offset 150, so the background alpha is 150 and
                // the white arrow and title stay. At 120 px the offset is 180, past 150, so they
                // switch to the dark variants while the background is still partly clear. From
                // about 170 px (offset 255) the toolbar is fully white with a grey bottom line.
                if (offset >=  255) {
                    toolbarBox.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    toolbar.setBottomLineColor(0xFFCCCCCC);
                    toolbar.getTitleTextView().setTextColor(0xFF333333);
                    toolbar.setNavi(R.drawable.svg_arrow_back_333_24dp);
                    if (iconShare.getVisibility() == View.VISIBLE) {
                        iconShare.setImageResource(R.drawable.svg_share_8c8_24dp);
                    }
                } else {
                    toolbarBox.setBackgroundColor(Color.argb(offset, 255, 255, 255));
                    toolbar.setBottomLineColor(Color.TRANSPARENT);
                    toolbar.setNavi(offset <= 150 ? R.drawable.svg_arrow_back_fff_24dp : R.drawable.svg_arrow_back_333_24dp);
                    toolbar.getTitleTextView().setTextColor(offset <= 150 ? Color.WHITE : 0xFF333333);
                    if (iconShare.getVisibility() == View.VISIBLE) {
                        iconShare.setImageResource(offset <= 150 ? R.drawable.svg_share_white_24dp : R.drawable.svg_share_8c8_24dp);
                    }
                }
            }
        });
        // The header is attached before the first refresh starts, so showColumnList always has a
        // header to bind into.
        userDetailView = AuthorDetailHeaderView.instance(mActivity);
        refreshList.setHeaderView(userDetailView);
        refreshList.startRefreshing(true);
    }

    @Override
    public void showColumnList(AuthorInfo authorInfo, List<Feed> columnList, int page) {
        // The header is bound only from the first page and only with non-null info; until then it
        // stays invisible.
        if (page == 1 && authorInfo != null) {
            userDetailView.bindData(authorInfo);
        }

        // Both completions are called because the same callback ends either a refresh or a
        // load-more.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        // Page 1 clears the old feeds first, so a refresh replaces the list instead of appending
        // duplicates, and the no-feed note reflects whether that first page is empty.
        if (page == 1) {
            authorDetailAdapter.clearFeeds();
            userDetailView.setNoFeedVisibility(Utils.isEmpty(columnList));
        }
        authorDetailAdapter.addFeeds(columnList);
        authorDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFail(String error) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        toast(error);
    }

    /**
     * Ending a stream restarts a full refresh of the author's list.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.StopStreamingEvent event) {
        if (refreshList != null) {
            refreshList.startRefreshing(true);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.DeleteFeedEvent event) {
        // After the removal, the no-feed note is shown again if the adapter has no feeds left.
        if (authorDetailAdapter != null && userDetailView != null) {
            authorDetailAdapter.removeFeedByColumnId(event.columnId);
            userDetailView.setNoFeedVisibility(Utils.isEmpty(authorDetailAdapter.getFeeds()));
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.UserInteractEvent event) {
        // Updates the matching items' interaction info and closes any progress dialog left open
        // for that action.
        if (authorDetailAdapter == null) return;
        authorDetailAdapter.refreshUserInteractInfo(event);
        dismissProgressDialog();
    }
}

/*
 * Shows a pull-to-refresh news list under a header banner of top news, fed by NewsListPresenter
 * through the NewsListContract.View callbacks. A refresh fetches the top news first while the
 * banner holds none; otherwise it reloads list page 1. Load-more asks for the next page once the
 * user passes the login check. Results for page 1 replace the adapter contents, and later pages
 * are appended. Opening a news item sets the shared Constant.currShowDetailNews marker; on return
 * this screen redraws the list and clears it.
 */
package com.selbetix.piaou.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.News;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.news.adapter.NewsListAdapter;
import com.selbetix.piaou.ui.news.contract.NewsListContract;
import com.selbetix.piaou.ui.news.presenter.NewsListPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

public class NewsListActivity extends BaseActivity implements NewsListContract.View {

    PuRefreshList refreshList;

    NewsListContract.Presenter presenter;
    NewsListAdapter newsListAdapter;
    NewsListHeaderView newsListHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        presenter = new NewsListPresenter(this);
        initView();
        initRecyclerView();
    }

    private void initView() {
        toolbar.setTitle(R.string.news);
        toolbar.addMenu(1, R.drawable.svg_share_8c8_24dp)
               .setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       ActivityLauncher.toPreviewShareResultActivity(mActivity);
                       CommonStats.stats(mActivity, CommonStats.资讯_右上角_分享);
                   }
               });
        toolbar.scrollToTop(refreshList);
    }

    private void initRecyclerView() {
        newsListAdapter = new NewsListAdapter();
        ViewUtils.initRefreshList(refreshList, newsListAdapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // topLineSize stays 0 until the banner is bound with a non-empty list, so each
                // refresh retries the top list until it arrives.
                if(newsListHeaderView.getTopLineSize() == 0){
                    presenter.getNewsTopList();
                } else {
                    presenter.getNewsList(false);
                }
            }

            @Override
            public void onLoadMore() {
                // When the login check blocks, the loading indicator is closed here, since no
                // request will finish it.
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    refreshList.loadMoreComplete();
                    return;
                }
                presenter.getNewsList(true);
                CommonStats.stats(mActivity, CommonStats.资讯_更多);
            }
        });
        // The header is created after the listener is set but before startRefreshing. onRefresh
        // reads newsListHeaderView and would fail on null if a refresh ran before this assignment.
        newsListHeaderView = NewsListHeaderView.instance(mActivity);
        refreshList.setHeaderView(newsListHeaderView);
        refreshList.startRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.newsListHeaderView == null) return;
        // Banner auto-scroll resumes with the activity, paging every 5000 ms, and onPause stops
        // it.
        if(newsListHeaderView.convenientBanner!=null) {
            if (!newsListHeaderView.convenientBanner.isTurning())
                newsListHeaderView.convenientBanner.startTurning(5000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(newsListHeaderView!=null) {
            if(newsListHeaderView.convenientBanner!=null) {
                newsListHeaderView.convenientBanner.stopTurning();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A news item was opened from this screen, so redraw the list and then clear the marker.
        // The marker is kept if the adapter does not exist yet.
        if (Constant.currShowDetailNews != null) {
            if (newsListAdapter != null) {
                newsListAdapter.notifyDataSetChanged();
                Constant.currShowDetailNews = null;
            }
        }
    }

    @Override
    public void getNewsListResult(List<News> newsList, int page) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // Page 1 means a refresh: old items are cleared and the empty view is decided from this
        // list. Other pages are appended.
        if (page == 1) {
            newsListAdapter.clearDatas();
            super.handleEmptyView(newsList);
        }
        newsListAdapter.addNewsList(newsList);
        newsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNewsTopListSuccess(List<News> newsList) {
        // An empty or missing top list leaves the header untouched, so topLineSize keeps its
        // previous value.
        if(Utils.isNotEmpty(newsList)){
            newsListHeaderView.bindData(newsList);
        }
    }

    @Override
    protected void onDestroy() {
        // The static marker is cleared so it does not outlive this screen.
        Constant.currShowDetailNews = null;
        super.onDestroy();
    }
}

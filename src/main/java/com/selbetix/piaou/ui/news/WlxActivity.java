/*
 * Shows a refreshable activity list headed by an intro image, fed by WlxPresenter through the
 * WlxContract.View callbacks. A refresh fetches the intro first while none is held; otherwise it
 * reloads list page 1. Load-more requires passing the login check. Once the intro has loaded,
 * tapping it after the login check opens it in the browser and sets Constant.currShowDetailNews.
 * onActivityResult uses that marker to redraw the list and then clears it.
 */
package com.selbetix.piaou.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.News;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.news.adapter.WlxAdapter;
import com.selbetix.piaou.ui.news.contract.WlxContract;
import com.selbetix.piaou.ui.news.presenter.WlxPresenter;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

@Deprecated
public class WlxActivity extends BaseActivity implements WlxContract.View {

    PuRefreshList refreshList;

    WlxAdapter wlxAdapter;
    ImageView wlxIntroView;
    News wlxIntro;

    private WlxContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wlx);
        presenter = new WlxPresenter(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle(R.string.wlx_title);
        // The header image is built in code at full width and 112 dp high, center-cropped to fill
        // that strip.
        wlxIntroView = new ImageView(this);
        wlxIntroView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.$dp2px(112.0F)));
        wlxIntroView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        wlxIntroView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.notLoginIntercept(mActivity)) return;
                // Taps before the intro has loaded do nothing.
                if (Utils.isNotNull(wlxIntro)) {
                    ActivityLauncher.toBrowserActivity(mActivity, wlxIntro.getUrl(),
                            wlxIntro.getTitle());
                    CommonStats.stats(mActivity, CommonStats.万里行_头条);
                    Constant.currShowDetailNews = wlxIntro;
                }
            }
        });
        wlxAdapter = new WlxAdapter();
        ViewUtils.initRefreshList(refreshList, wlxAdapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // wlxIntro stays null until showActivityIntro receives one, so each refresh asks
                // for the intro until it arrives.
                if (Utils.isNull(wlxIntro)) {
                    presenter.getActivityIntro();
                } else {
                    presenter.getActivityList(false);
                }
            }

            @Override
            public void onLoadMore() {
                // A blocked load-more closes the loading indicator here, since no request is made.
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    refreshList.loadMoreComplete();
                    return;
                }
                presenter.getActivityList(true);
            }
        });
        refreshList.setHeaderView(wlxIntroView);
        refreshList.startRefreshing(true);
    }

    @Override
    public void showActivityListResult(List<News> newsList, int page) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // Page 1 replaces the list and updates the empty view; later pages are appended.
        if (page == 1) {
            wlxAdapter.clearDatas();
            super.handleEmptyView(newsList);
        }

        wlxAdapter.addDataList(newsList);
        wlxAdapter.notifyDataSetChanged();
    }

    @Override
    public void showActivityIntro(News wlxIntro) {
        if (wlxIntro != null) {
            this.wlxIntro = wlxIntro;
            ImageDisplayWrapper.displayImage(wlxIntroView, wlxIntro.getBigImage());
            wlxIntroView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the header but keeps its 112 dp space; wlxIntro keeps any earlier
            // value.
            wlxIntroView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The shared marker is cleared so it does not carry past this screen.
        Constant.currShowDetailNews = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraw only when an item was opened from here; the marker is cleared only once the
        // adapter exists.
        if (Constant.currShowDetailNews != null) {
            if (wlxAdapter != null) {
                wlxAdapter.notifyDataSetChanged();
                Constant.currShowDetailNews = null;
            }
        }
    }
}

/*
 * Lists users across the country in a pull-to-refresh list with paging, filtered by province, city
 * and a label string. The three filter fields are shared state. The two filter dialogs write them
 * and restart refreshing, and both refresh and load-more read them when they call the presenter's
 * nearbyFilter. Results come back through showFriends, which replaces the rows for page 1 and
 * appends them for later pages. onCreate presets the label filter before the list is built, so the
 * first request already carries it.
 */
package com.selbetix.piaou.ui.friend;

import android.os.Bundle;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.friend.adapter.FriendAdapter;
import com.selbetix.piaou.ui.friend.contract.CountryUserContract;
import com.selbetix.piaou.ui.friend.presenter.CountryUserPresenter;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.dialog.SelectAreaFilterDialog;
import com.selbetix.piaou.widget.dialog.SelectLabelsDialog;

import java.util.List;

/**
 * 查找全国票友
 */
public class CountryUserActivity extends BaseActivity implements CountryUserContract.View {

    TextView filterLabelsText;
    TextView filterAreaText;
    PuRefreshList refreshList;

    CountryUserContract.Presenter presenter;
    FriendAdapter friendAdapter;
    // 选择筛选条件 弹窗
    SelectAreaFilterDialog selectAreaDialog;
    SelectLabelsDialog selectLabelsDialog;
    // 附近 筛选全局变量
    private String mNearFilterAreaProv = null;  // 省
    private String mNearFilterAreaCity = null;  // 市
    private String mNearFilterLabels = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_country_user);
        presenter = new CountryUserPresenter(this);
        // Set before initRecyclerView, which starts refreshing, so the label is in place for the
        // first request.
        mNearFilterLabels = "\u5927\u989d\u7eb8\u7968";
        initToolbar();
        initRecyclerView();
    }

    private void initToolbar() {
        toolbar.setTitle("全国票友");
    }

    private void initRecyclerView() {
        friendAdapter = new FriendAdapter(mActivity, 3);

        ViewUtils.initRefreshList(refreshList, friendAdapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // false asks for a fresh first page; onLoadMore passes true to ask for the next
                // page.
                presenter.nearbyFilter(mNearFilterAreaProv, mNearFilterAreaCity, mNearFilterLabels, false);
            }

            @Override
            public void onLoadMore() {
                // When the login check returns false, the load-more indicator is stopped and no
                // page is requested.
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    refreshList.loadMoreComplete();
                    return;
                }
                presenter.nearbyFilter(mNearFilterAreaProv, mNearFilterAreaCity, mNearFilterLabels, true);
            }
        });
        // The loading listener is attached before this call, so the refresh it starts reaches
        // onRefresh.
        refreshList.startRefreshing(true);
        toolbar.scrollToTop(refreshList);
    }

    /**
     * 筛选 标签
     */
    void clickFilterLabels() {
        // The labels dialog is built once and reused, but its data and listener are set again on
        // every click.
        if (selectLabelsDialog == null)
            selectLabelsDialog = new SelectLabelsDialog(mActivity);
        selectLabelsDialog.setData(TextTools.buildGlobalLabels());
        selectLabelsDialog.setOnEventListener(new SelectLabelsDialog.OnEventListener() {
            @Override
            public void done(String labels) {
                mNearFilterLabels = labels;
                // The label choice goes into filterAreaText, which the binding class ties to
                // filter_labels_text.
                filterAreaText.setText(mNearFilterLabels);
                refreshList.startRefreshing(true);
                CommonStats.stats(mActivity, CommonStats.条件查找_标签_确定);
            }
        });
        selectLabelsDialog.show();
        CommonStats.stats(mActivity, CommonStats.条件查找_标签);
    }

    /**
     * 筛选 地区
     */
    void clickFilterArea() {
        // Unlike the labels dialog, a new area dialog is created on every click.
        selectAreaDialog = new SelectAreaFilterDialog(mActivity);
        selectAreaDialog.setData();
        selectAreaDialog.setOnEventListener(new SelectAreaFilterDialog.OnEventListener() {
            @Override
            public void done(String prov, String city) {
                mNearFilterAreaProv = prov;
                mNearFilterAreaCity = city;
                // Province and city are joined with no separator, so province A and city B show as
                // AB. filterLabelsText is bound to filter_area_text, so this text lands in the
                // area view.
                filterLabelsText.setText(mNearFilterAreaProv + mNearFilterAreaCity);
                refreshList.startRefreshing(true);
                CommonStats.stats(mActivity, CommonStats.条件查找_区域_确定);
            }
        });
        selectAreaDialog.show();
        CommonStats.stats(mActivity, CommonStats.条件查找_区域);
    }

    @Override
    public void showFriends(List<UserInfo> userInfos, int pageNow) {
        // Both indicators are stopped because this call may answer either a refresh or a
        // load-more.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // Only page 1 clears the rows and checks for an empty result. For example, an empty page 1
        // shows the empty view, while an empty page 3 adds nothing and leaves earlier rows in
        // place.
        if (pageNow == 1) {
            friendAdapter.clearUserInfos();
            super.handleEmptyView(userInfos);
        }
        friendAdapter.addUserInfos(userInfos);
        friendAdapter.notifyDataSetChanged();
    }
}

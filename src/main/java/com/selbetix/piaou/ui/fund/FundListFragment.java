/*
 * A paged fund list with pull-to-refresh and load-more, backed by FundListPresenter. Refresh
 * requests page one and load-more asks for the next page, which requires login; the presenter
 * answers through showFundList or getFundListFailure with the page number it used. Page one clears
 * the adapter before adding, later pages append. A promotional box follows the presenter's hasNext
 * flag until the user closes it, and an empty-state image retries loading page one.
 */
package com.selbetix.piaou.ui.fund;

import android.os.Bundle;
import android.view.View;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.fund.adapter.FundListAdapter;
import com.selbetix.piaou.ui.fund.contract.FundListContract;
import com.selbetix.piaou.ui.fund.presenter.FundListPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.FundListDecoration;

import java.util.List;

public class FundListFragment extends BaseFragment implements FundListContract.View{

    /**
     * The three views below are assigned by FundListFragment_ViewBinding, and their click methods
     * are wired there.
     */
    PuRefreshList refreshList;
    View fundCooperateBox;
    View emptyImageView;

    private FundListContract.Presenter presenter;
    FundListAdapter fundListAdapter;
    /**
     * Once true, the promo box is no longer shown or hidden by list results.
     */
    boolean isCloseFundCooperateImage = false;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fund_list);
        // The presenter is created before the list is set up, because starting the refresh below
        // can call it.
        presenter = new FundListPresenter(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        fundListAdapter = new FundListAdapter();

        ViewUtils.initRefreshList(refreshList,
                new FundListDecoration(),
                fundListAdapter);
        
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.getFundList(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more does nothing until the presenter exists, and without login it stops
                // the loading indicator so the list does not stay stuck in loading.
                if (presenter ==  null) return;
                if(!ViewUtils.notLoginIntercept(mActivity)){
                    refreshList.loadMoreComplete();
                    return;
                }
                presenter.getFundList(true);
            }
        });

        refreshList.startRefreshing(true);
    }

    @Override
    public void showFundList(List<Fund> fundList, boolean hasNext, int currentPage) {
        // Both indicators are stopped because the same callback answers both refresh and
        // load-more.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        dismissProgressDialog();
        emptyImageView.setVisibility(View.GONE);
        refreshList.setVisibility(View.VISIBLE);

        // Only the first page replaces the contents; an empty first page swaps the list for the
        // empty-state image.
        if(currentPage == 1){
            if(Utils.isEmpty(fundList)){
                emptyImageView.setVisibility(View.VISIBLE);
                refreshList.setVisibility(View.GONE);
            }
            fundListAdapter.clearFundList();
        }

        fundListAdapter.addFundList(fundList);
        fundListAdapter.notifyDataSetChanged();

        if (!isCloseFundCooperateImage) {
            // The presenter's hasNext flag decides whether the promo box is visible.
            this.fundCooperateBox.setVisibility(hasNext ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void getFundListFailure(int currentPage, String msg) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        dismissProgressDialog();
        // A failed first page clears the stale list before the error message is shown.
        if (currentPage == 1) fundListAdapter.clearFundList();
        toast(msg);
    }

    void clickOpenFundCooperateAd(View view){
        CommonStats.stats(mActivity, CommonStats.资金产品_招商广告);
        ActivityLauncher.toBrowserActivity(mActivity, Constant.FUND_COOPERATE_AD_URL, null, false);
    }

    void clickCloseFundCooperateAd(View view){
        isCloseFundCooperateImage = true;
        // Fades the box out only; it keeps its layout space, and the flag stops showFundList from
        // showing it again.
        fundCooperateBox.animate()
                .alpha(0)
                .start();
        CommonStats.stats(mActivity, CommonStats.资金产品_招商广告_关闭);
    }

    void clickEmptyImageView(View view){
        // Shows a progress dialog and reloads from page one; showFundList or getFundListFailure
        // dismisses the dialog.
        showProgressDialog();
        presenter.getFundList(false);
    }

}

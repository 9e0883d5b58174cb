/*
 * Shows a fund's detail header above a paged list of evaluations inside a pull-to-refresh list.
 * The intent supplies the fund serial, an editable flag and an optional fund snapshot. With a
 * snapshot, the header is filled at once and only evaluations are fetched. Without one, the
 * initial refresh asks the presenter for the fund detail. Presenter callbacks stop the refresh and
 * load-more indicators and update the header or adapter. A successful offer commit opens the
 * result screen, clears the header and refreshes again.
 */
package com.selbetix.piaou.ui.fund;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.FundEval;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.fund.adapter.FundDetailAdapter;
import com.selbetix.piaou.ui.fund.contract.FundDetailContract;
import com.selbetix.piaou.ui.fund.presenter.FundDetailPresenter;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.util.List;

public class FundDetailActivity extends BaseActivity implements FundDetailContract.View {

    /**
     * An intent extra key that, when true, makes the first evaluation result scroll the list to
     * the evaluations once.
     */
    public static String EXTRA_TO_EVALUATION = "EXTRA_TO_EVALUATION";
    private FundDetailContract.Presenter presenter;
    /**
     * When non-null, a refresh reloads only the evaluation list and never asks the presenter for
     * the fund detail.
     */
    private Fund fundSnapshot;
    private String serino;
    private boolean editable;

    @BindView(R.id.refresh_list)
    PuRefreshList refreshList;

    private FundDetailAdapter fundDetailAdapter;
    private FundDetailHeaderView fundDetailHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_detail);

        presenter = new FundDetailPresenter(this);
        serino = getIntent().getStringExtra(ExtraCode.EXTRA_FUND_SERINO);
        // Defaults to true. When false, the share menu is left out and the header is told it is
        // read-only.
        editable = getIntent().getBooleanExtra(ExtraCode.EXTRA_EDITABLE, true);
        fundSnapshot = (Fund) getIntent().getParcelableExtra(ExtraCode.EXTRA_FUND_SNAPSHOT);

        initToolbar();
        initRecyclerView();
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.fund_detail_title);
        // Menu 1 opens a two-option dialog. Index 0 starts an online chat; any other index places
        // a phone call.
        toolbar.addMenu(1, R.drawable.ic_toolbar_customer)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stat key is built from whatever title the toolbar currently shows
                        // plus a fixed suffix.
                        stats(toolbar.getTitleTextView().getText() + "_咨询客服");
                        PuItemSelectDialog.showDialog(v.getContext(), new String[]{"在线咨询", "电话咨询"}, new PuItemSelectDialog.OnSelectedListener() {
                            @Override
                            public void onSelected(Context context, int i, String text) {
                                if (i == 0) {
                                    CommonStats.stats(toolbar.getContext(), CommonStats.资金产品_在线咨询);
                                    ActivityLauncher.toChatActivity(toolbar.getContext(), "service_account_01");
                                } else {
                                    CommonStats.stats(toolbar.getContext(), CommonStats.资金产品_电话咨询);
                                    CallUtils.call(toolbar.getContext(), "4000000000");
                                }
                            }
                        });
                    }
                });

        // Sharing is offered only on editable screens.
        if (editable)
            toolbar.addMenu(2, R.drawable.svg_share_8c8_24dp)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores taps while the serial is null or empty, so no share request
                            // is sent without an id.
                            if (Utils.isEmpty(serino))
                                return;
                            stats(CommonStats.资金产品详情_分享);
                            presenter.shareFund(serino);
                        }
                    });
    }

    private void initRecyclerView() {
        fundDetailAdapter = new FundDetailAdapter();
        ViewUtils.initRefreshList(refreshList, null, fundDetailAdapter);

        fundDetailHeaderView = FundDetailHeaderView.instance(mActivity);
        fundDetailHeaderView.setEditable(editable);
        refreshList.setHeaderView(fundDetailHeaderView);
        // Together with setFocusable, this makes the list take focus before any of its children,
        // the header included.
        refreshList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        refreshList.setFocusable(true);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // Chooses the refresh target: the fund detail when no snapshot was passed,
                // otherwise page one of evaluations (false meaning not a load-more).
                if (fundSnapshot == null)
                    presenter.getFundDetail(serino);
                else
                    presenter.getEvalList(serino, false);
            }

            @Override
            public void onLoadMore() {
                // Load-more always asks for the next evaluation page.
                presenter.getEvalList(serino, true);
            }
        });

        // Without a snapshot, the first load happens through the refresh listener; with one, the
        // header is shown directly and evaluations are requested.
        if (fundSnapshot == null) {
            refreshList.startRefreshing(true);
        } else {
            showFundDetail(fundSnapshot);
            presenter.getEvalList(serino, false);
        }
    }

    @Override
    public void showFundDetail(Fund fund) {
        // Both indicators are stopped because this callback can follow either a refresh or a
        // load-more.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        fundDetailHeaderView.bindData(presenter, fund);
    }

    @Override
    public void getFundDetailFailure(String error) {
        toast(error);
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // Re-enables the commit button, guarded in case the header has not created one, so the
        // user can try again after a failure.
        if (fundDetailHeaderView.getCommitButton() != null)
            fundDetailHeaderView.getCommitButton().setEnabled(true);
    }

    @Override
    public void billOfferCommitSuccess(String offerBillId) {
        dismissProgressDialog();
        ActivityLauncher.toFundResultActivity(mActivity, offerBillId);

        // Clears the header before the refresh that follows, so the old fund data is not left
        // showing while it reloads.
        if (fundDetailHeaderView != null)
            fundDetailHeaderView.clearData();

        refreshList.startRefreshing(true);
    }

    @Override
    public void billOfferCommitFailure(String error) {
        // Gives the user the commit button back, then closes the dialog and shows the error.
        if (fundDetailHeaderView != null)
            fundDetailHeaderView.getCommitButton().setEnabled(true);

        dismissProgressDialog();
        toast(error);
    }

    @Override
    public void showEvalList(List<FundEval> evalList, int evalCount, int page) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        // Page 1 replaces the list; later pages append. For example, page 1 with no items clears
        // the adapter, shows the empty placeholder and disables load-more, while page 2 with three
        // items adds them to the end.
        if (page == 1) {
            fundDetailAdapter.clearEvalList();
            if (Utils.isEmpty(evalList)) {
                fundDetailHeaderView.showNoEvalListView(View.VISIBLE);
                refreshList.setNoMore(true);
            } else {
                fundDetailHeaderView.showNoEvalListView(View.GONE);
            }
        }
        fundDetailAdapter.addEvalList(evalList);
        // The count comes from the callback argument, not from the size of the list received.
        fundDetailHeaderView.setEvaluationCount(evalCount);
        fundDetailAdapter.notifyDataSetChanged();

        // A one-shot jump: the flag is reset in the intent so later refreshes do not scroll again.
        if (getIntent().getBooleanExtra(EXTRA_TO_EVALUATION, false)) {
            getIntent().putExtra(EXTRA_TO_EVALUATION, false);
            if (refreshList != null && refreshList.getRecyclerView() != null) {
                try {
                    // Child 1 is the second attached view below the header; scrolling by its top
                    // offset brings it to the top of the list. Any exception is printed and
                    // otherwise ignored.
                    View view = refreshList.getRecyclerView().getChildAt(1);
                    if (view != null) {
                        refreshList.getRecyclerView().scrollBy(0, view.getTop());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

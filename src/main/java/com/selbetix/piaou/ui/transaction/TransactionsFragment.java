/*
 * Runs the home transaction list screen: it builds a transaction presenter and a partner
 * presenter, and both report back through the View callbacks below. A pull-to-refresh loads header
 * ads first when the header has no top lines, and the ads callback then asks for page one;
 * otherwise page one is requested directly. Page-one results replace the adapter contents and
 * older pages append. A failed page one falls back to transactions cached in preferences. Otto
 * events can trigger a refresh, a delayed row removal, a redraw or a scroll to top, and a
 * connectivity receiver is registered in onResume and unregistered in onPause.
 */
package com.selbetix.piaou.ui.transaction;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.result.PartnerListResult;
import com.selbetix.piaou.net.result.TransactionAdsResult;
import com.selbetix.piaou.receiver.ConnectivityChangeReceiver;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.transaction.adapter.TransactionsAdapter;
import com.selbetix.piaou.ui.transaction.contract.PartnerContract;
import com.selbetix.piaou.ui.transaction.contract.TransactionContract;
import com.selbetix.piaou.ui.transaction.presenter.PartnerPresenter;
import com.selbetix.piaou.ui.transaction.presenter.TransactionPresenter;
import com.selbetix.piaou.utils.DateUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.MessageCenterDrawable;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;
import com.selbetix.piaou.widget.dialog.PuAlertNewTransactionLimitDialog;

import java.util.List;

/**
 * 交易列表
 */
public class TransactionsFragment extends BaseFragment implements TransactionContract.View, PartnerContract.View {

    public PuRefreshList refreshList;
    public ImageView fabNewTransaction;

    /**
     * Owns the rows; the list callbacks below clear, append and notify it.
     */
    TransactionsAdapter transactionsAdapter;
    /**
     * Kept as the contract type but cast to TransactionPresenter in onLoadMore to read
     * currentPage.
     */
    public TransactionContract.Presenter presenter;
    ImageView toolbarMenuTwo;
    private PartnerContract.Presenter partnerPresenter;

    TransactionHeaderView transactionHeaderView ;
    /**
     * The partner list is requested here once and again on every pull-to-refresh.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_transactions);
        presenter = new TransactionPresenter(this);
        partnerPresenter = new PartnerPresenter(this);
        partnerPresenter.getPartnerList();
        initToolbar();
        initRecyclerView();
    }

    private void initToolbar() {
        toolbar.cancelNavi();
        toolbar.setTitle("首页");
        toolbarMenuTwo = toolbar.addMenu(2,new MessageCenterDrawable(getContext(), R.drawable.ic_toolbar_search));
        toolbarMenuTwo.setVisibility(View.VISIBLE);
        toolbarMenuTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.toTransactionSearchActivity(mActivity);
            }
        });
    }

    /**
     * Wires the list, its header, the load listener and the new-transaction button; the header
     * must exist before onRefresh, onResume or any callback uses it.
     */
    private void initRecyclerView() {
        transactionsAdapter = new TransactionsAdapter(this);
        ViewUtils.initRefreshList(refreshList, new SmallLineDecoration(), transactionsAdapter);

        transactionHeaderView = TransactionHeaderView.instance(mActivity);
        refreshList.setHeaderView(transactionHeaderView);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // With no top lines yet, the ads request goes first and getTransactionAdsSuccess
                // then fetches page one, so a single refresh never issues both requests at once.
                if (transactionHeaderView.getTopLineSize() == 0) {
                    presenter.transactionAds();
                } else {
                    presenter.getTransactionList(false);
                }
                if (transactionHeaderView!=null)
                    transactionHeaderView.refreshNetworkState();
                partnerPresenter.getPartnerList();
            }

            @Override
            public void onLoadMore() {
                // From page 3 on, loading more is stopped unless notLoginIntercept returns true,
                // the same check that gates the new-transaction button.
                if (((TransactionPresenter) presenter).currentPage >= 3 && !ViewUtils.notLoginIntercept(mActivity)) {
                    refreshList.loadMoreComplete();
                    return;
                }
                presenter.getTransactionList(true);
                CommonStats.stats(mActivity, CommonStats.甩单_更多);
            }
        });
        // Placed after setLoadingListener so the refresh it starts has a listener to reach.
        refreshList.startRefreshing(true);
        //初始化recyclerView
        refreshList.getRecyclerView().setId(R.id.transaction_recycler_view);

        fabNewTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    return;
                }
                int hourOfDay = DateUtils.hourOfDay();
                // Posting is allowed for hours 4 through 21 or when the preference flag is set;
                // for example, hour 22 or hour 3 shows the limit dialog instead.
                if (((hourOfDay < 22) && (hourOfDay >= 4))
                        || CommonPreferences.getInstance().getNeverNewTransactionLimit()) { //允许发单时间是4：00-22：00之间
                    ActivityLauncher.toNewTransactionActivity(getActivity());
                    CommonStats.stats(mActivity, CommonStats.甩单_我要甩单);
                } else {
                    PuAlertNewTransactionLimitDialog.showDialog(mActivity);
                }
            }
        });
    }

    /**
     * Only refreshes the header's network state; registration is tied to onResume and onPause.
     */
    ConnectivityChangeReceiver changeReceiver = new ConnectivityChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (transactionHeaderView!=null)
            transactionHeaderView.refreshNetworkState();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume before the list is shown again.
        transactionsAdapter.currTopItemView=null;
        if (transactionHeaderView!=null)
            transactionHeaderView.refreshNetworkState();
        if (transactionHeaderView!=null&&transactionHeaderView.convenientBanner!=null&&!transactionHeaderView.convenientBanner.isTurning())
            transactionHeaderView.convenientBanner.startTurning(5000);
        // Registered on each resume and unregistered on each pause, so the two calls stay paired.
        this.getActivity().registerReceiver(changeReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (transactionHeaderView!=null&&transactionHeaderView.convenientBanner!=null)
            transactionHeaderView.convenientBanner.stopTurning();
        this.getActivity().unregisterReceiver(changeReceiver);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.TransactionFilterEvent event) {
        refreshList.startRefreshing(true);
    }

    @Override
    public void getTransactionListSuccess(List<Transaction> transactions, int offset) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        if (transactions != null) {
            if (offset == 1) {
                transactionsAdapter.clearTransactions();
                handleEmptyView(transactions);
            }
            transactionsAdapter.addTransactions(transactions);
            transactionsAdapter.notifyDataSetChanged();
        }
        transactionsAdapter.tryToScrollTop();
    }

    @Override
    public void getTransactionListFail(String errorMsg, int offset) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        toast(errorMsg);
        if (offset == 1) {
            this.transactionsAdapter.clearTransactions();
            if (this.transactionsAdapter.getTransactionCount() == 0) {
                List<Transaction> cachedTransaction = CommonPreferences.getInstance().getTransactions();
                if (cachedTransaction != null){
                    transactionsAdapter.addTransactions(cachedTransaction);
                    transactionsAdapter.notifyDataSetChanged();
                }
                handleEmptyView(cachedTransaction);
            }
        }
    }

    @Override
    public void getTransactionAdsSuccess(List<TransactionAdsResult.Data> dataList) {
        transactionHeaderView.bindData(dataList);
        presenter.getTransactionList(false);
    }

    @Override
    public void getPartnerListSuccess(List<PartnerListResult.Data> dataList) {
        transactionHeaderView.bindTollData(dataList);
    }

    /**
     * A failed partner request leaves the header as it was.
     */
    @Override
    public void getPartnerListFail(String errorMsg) {

    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.RemoveTransactionListEvent event) {
        if (refreshList != null && transactionsAdapter != null) {
            // The removal runs 1000 ms later on the refresh list's handler, and only if both the
            // list and the adapter already exist.
            refreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    transactionsAdapter.removeTransaction(event.removeTid);
                }
            }, 1000);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.NotifyTransactionListDataSetChangedEvent event) {
        if (refreshList != null && transactionsAdapter != null) {
            transactionsAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.ScrollToTopEvent event) {
        if (refreshList == null) return;
        // Only events tagged "home_transaction_list" scroll, and only when the host is
        // MainActivity.
        if (Utils.equals(event.tag, "home_transaction_list") && getActivity() instanceof MainActivity) {
            refreshList.scrollToPosition(0);
        }
    }
}

/*
 * Shows a paged list of transactions through SelectedAdapter and loads it through
 * TransactionPresenter. Refresh calls getTransactionList(false), and load more calls it with true.
 * Results return through getTransactionListSuccess or getTransactionListFail. If the first page
 * fails, the list falls back to transactions stored in CommonPreferences. Methods marked
 * @Subscribe react to bus events by refreshing, removing a transaction after a delay, redrawing,
 * or scrolling to the top. A connectivity receiver is registered in onResume and unregistered in
 * onPause.
 */
package com.selbetix.piaou.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.result.TransactionAdsResult;
import com.selbetix.piaou.receiver.ConnectivityChangeReceiver;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.transaction.adapter.SelectedAdapter;
import com.selbetix.piaou.ui.transaction.contract.TransactionContract;
import com.selbetix.piaou.ui.transaction.presenter.TransactionPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;

import java.util.List;

public class SelectedActivity extends BaseActivity implements TransactionContract.View {


    public TransactionContract.Presenter presenter;
    SelectedAdapter selectedAdapter;
    public PuRefreshList selectedList;
    ConnectivityChangeReceiver changeReceiver = new ConnectivityChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected);
        presenter = new TransactionPresenter(this);
        initView();
        initRecyclerView();
    }

    private void initView() {
        toolbar.setTitle("精选票");
    }

    private void initRecyclerView() {
        selectedAdapter = new SelectedAdapter(this);
        ViewUtils.initRefreshList(selectedList, new SmallLineDecoration(), selectedAdapter);
        selectedList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.getTransactionList(false);
            }

            @Override
            public void onLoadMore() {
                // Beyond page 3, loading more requires a logged-in user
                if (((TransactionPresenter) presenter).currentPage < 3 || ViewUtils.notLoginIntercept(mActivity)) {
                    // The || short-circuits, so notLoginIntercept is consulted only once
                    // currentPage reaches 3. At page 2 the request always goes out, and at page 3
                    // it goes out only if that check returns true.
                    presenter.getTransactionList(true);
                    CommonStats.stats(mActivity, CommonStats.甩单_更多);
                } else {
                    // When the load is refused, the load-more state is ended without sending any
                    // request.
                    selectedList.loadMoreComplete();
                }
            }
        });
        selectedList.startRefreshing(true);
        selectedList.getRecyclerView().setId(R.id.transaction_recycler_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        selectedAdapter.currTopItemView = null;
        // Each registration here is paired with the unregisterReceiver in onPause. Without that
        // pairing, unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        registerReceiver(changeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(changeReceiver);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.TransactionFilterEvent event) {
        // A filter change reloads from the top, as a pull-down would.
        selectedList.startRefreshing(true);
    }

    @Override
    public void getTransactionListSuccess(List<Transaction> transactions, int currentPage) {
        selectedList.refreshComplete();
        selectedList.loadMoreComplete();
        // A null list leaves the rows unchanged, yet tryToScrollTop below still runs.
        if (transactions != null) {
            // Page 1 replaces the rows and sets the empty state from that page alone, and later
            // pages only append.
            if (currentPage == 1) {
                selectedAdapter.clearTransactions();
                handleEmptyView(transactions);
            }
            selectedAdapter.addTransactions(transactions);
            selectedAdapter.notifyDataSetChanged();
        }
        selectedAdapter.tryToScrollTop();
    }

    @Override
    public void getTransactionListFail(String message, int currentPage) {
        selectedList.refreshComplete();
        selectedList.loadMoreComplete();
        toast(message);
        // Only a first-page failure touches the rows. Later failures keep what is shown and just
        // report the message.
        if (currentPage == 1) {
            selectedAdapter.clearTransactions();
            if (selectedAdapter.getTransactionCount() == 0) {
                // The stored list is shown as a fallback, and handleEmptyView runs even when it is
                // null.
                List<Transaction> transactions = CommonPreferences.getInstance().getTransactions();
                if (transactions != null) {
                    selectedAdapter.addTransactions(transactions);
                    selectedAdapter.notifyDataSetChanged();
                }
                handleEmptyView(transactions);
            }
        }
    }

    @Override
    public void getTransactionAdsSuccess(List<TransactionAdsResult.Data> datas) {
        // After the ads arrive, the list is reloaded with getTransactionList(false).
        presenter.getTransactionList(false);
    }


    @Subscribe
    public void onEventMainThread(final CommonEvent.RemoveTransactionListEvent event) {
        // The null checks cover events that arrive before the views are bound or after unbind has
        // nulled selectedList.
        if (selectedList == null || selectedAdapter == null) {
            return;
        }

        // The removal runs 1000 ms later on the list's handler. The runnable captures event, so it
        // removes the id carried at post time.
        selectedList.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedAdapter.removeTransaction(event.removeTid);
            }
        }, 1000);
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.NotifyTransactionListDataSetChangedEvent event) {
        if (selectedList == null || selectedAdapter == null) {
            return;
        }
        selectedAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.ScrollToTopEvent event) {
        if (selectedList == null) {
            return;
        }
        // Only a ScrollToTopEvent tagged home_transaction_list jumps to position 0, and events
        // with other tags are ignored.
        if (Utils.equals(event.tag, "home_transaction_list")) {
            selectedList.scrollToPosition(0);
        }
    }
}

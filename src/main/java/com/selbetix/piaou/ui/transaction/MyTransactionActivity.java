/*
 * Lists the user's transactions in a refreshable list filtered by state tabs. An intent extra
 * picks one of two modes: transaction management with four tabs, or bid management with three. A
 * tab click sets transactionState, clears the adapter and starts a refresh; the refresh listeners
 * then call the presenter with the current mode and state. Results return through
 * getTransactionListSuccess. Otto events trigger a delayed reload, a delayed removal of one item,
 * or leaving the page.
 */
package com.selbetix.piaou.ui.transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.TransactionState;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.transaction.adapter.MyTransactionAdapter;
import com.selbetix.piaou.ui.transaction.contract.MyTransactionContract;
import com.selbetix.piaou.ui.transaction.presenter.MyTransactionPresenter;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

public class MyTransactionActivity extends BaseActivity implements MyTransactionContract.View {

    /**
     * Intent extra key for the mode; a missing extra defaults to transaction management (true).
     */
    public final static String EXTRA_IS_TRANSACTION_MANAGE = "EXTRA_IS_TRANSACTION_MANAGE";

    PuRefreshList refreshList;
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    RadioButton radioButton4;

    MyTransactionContract.Presenter presenter;

    MyTransactionAdapter transactionsAdapter;

    /**
     * Stays NONE until the first tab click. Since NONE matches no tab's state, that first click
     * always passes the same-state check in stateOptionListener and loads data.
     */
    TransactionState transactionState = TransactionState.NONE;

    boolean isTransactionManage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_transaction);
        // Read before the views are set up, because initView and initRadioButton both branch on
        // this mode.
        isTransactionManage = getIntent().getBooleanExtra(EXTRA_IS_TRANSACTION_MANAGE, true);
        presenter = new MyTransactionPresenter(this);

        initView();
        initRadioButton();

        // 初始化完成后，激活0个状态
        radioButton1.postDelayed(new Runnable() {
            @Override
            public void run() {
                radioButton1.performClick();
            }
        }, 100);
    }

    private void initView() {
        toolbar.setBottomLineColor(0xffffffff);
        if (isTransactionManage) {
            toolbar.setTitle(R.string.transactions_manage);
        } else {
            toolbar.setTitle(R.string.bid_manage);
        }

        transactionsAdapter = new MyTransactionAdapter(mActivity, isTransactionManage);
        ViewUtils.initRefreshList(refreshList, transactionsAdapter);
        // Pull-to-refresh asks for the first page (loadMore false) and reaching the end asks for
        // more (true). The page number comes back with each result in getTransactionListSuccess.
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.myTransactions(isTransactionManage, transactionState, false);
            }

            @Override
            public void onLoadMore() {
                presenter.myTransactions(isTransactionManage, transactionState, true);
            }
        });
    }

    /**
     * Maps the clicked tab to a state for the current mode, so one tab id means different states
     * per mode. For example, radio_button1 is AUDITING in transaction management but PICKING in
     * bid management. Clicking the tab whose state is already active returns early, so the list is
     * not cleared and reloaded.
     */
    public View.OnClickListener stateOptionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (isTransactionManage) {
                // 交易管理
                if (v.getId() == R.id.radio_button1) {
                    if (transactionState == TransactionState.AUDITING) return;
                    transactionState = TransactionState.AUDITING;
                } else if (v.getId() == R.id.radio_button2) {
                    if (transactionState == TransactionState.PICKING) return;
                    transactionState = TransactionState.PICKING;
                } else if (v.getId() == R.id.radio_button3) {
                    if (transactionState == TransactionState.TRANSACTING) return;
                    transactionState = TransactionState.TRANSACTING;
                } else if (v.getId() == R.id.radio_button4) {
                    if (transactionState == TransactionState.SUCCESS) return;
                    transactionState = TransactionState.SUCCESS;
                }
            } else {
                // 我的接单
                if (v.getId() == R.id.radio_button1) {
                    if (transactionState == TransactionState.PICKING) return;
                    transactionState = TransactionState.PICKING;
                } else if (v.getId() == R.id.radio_button2) {
                    if (transactionState == TransactionState.TRANSACTING) return;
                    transactionState = TransactionState.TRANSACTING;
                } else if (v.getId() == R.id.radio_button3) {
                    if (transactionState == TransactionState.SUCCESS) return;
                    transactionState = TransactionState.SUCCESS;
                }
            }

            // Clearing and notifying before startRefreshing empties the list at once, so items of
            // the previous state are not shown while the new state loads.
            transactionsAdapter.clearTransactions();
            transactionsAdapter.notifyDataSetChanged();
            refreshList.startRefreshing(true);
        }
    };

    private void initRadioButton() {
        radioButton1.setOnClickListener(stateOptionListener);
        radioButton2.setOnClickListener(stateOptionListener);
        radioButton3.setOnClickListener(stateOptionListener);
        radioButton4.setOnClickListener(stateOptionListener);

        if (isTransactionManage) {
            radioButton1.setText("审核中");
            radioButton2.setText("接单中");
            radioButton3.setText("交易中");
            radioButton4.setText("已结束");
        } else {
            radioButton1.setText("接单中");
            radioButton2.setText("交易中");
            radioButton3.setText("已结束");
            // Bid management has three states, so the fourth tab is hidden; in this mode the
            // listener has no branch for it.
            radioButton4.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshTransactionListEvent event) {
        // Returns if the list is not bound. Otherwise the adapter is cleared and a full refresh
        // starts one second after the event.
        if (refreshList == null) return;
        refreshList.postDelayed(new Runnable() {
            @Override
            public void run() {
                transactionsAdapter.clearTransactions();
                transactionsAdapter.notifyDataSetChanged();
                refreshList.startRefreshing(true);
            }
        }, 1000);
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.RemoveTransactionListEvent event) {
        if (refreshList == null || transactionsAdapter == null) return;
        refreshList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removes only the item with the event's id and updates the empty view from the
                // remaining items, without asking the server again.
                transactionsAdapter.removeTransaction(event.removeTid);
                handleEmptyView(transactionsAdapter.getTransactions());
            }
        }, 1000);
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.RemoveBidListEvent event) {
        // Bid removal events are handled the same way as transaction removal events: a one-second
        // delay, then a local removal of that id.
        if (refreshList == null || transactionsAdapter == null) return;
        refreshList.postDelayed(new Runnable() {
            @Override
            public void run() {
                transactionsAdapter.removeTransaction(event.removeTid);
                handleEmptyView(transactionsAdapter.getTransactions());
            }
        }, 1000);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.ModifyTransactionSuccessEvent event) {
        // A successful modification closes this page through onPageBack instead of refreshing the
        // list.
        onPageBack();
    }

    @Override
    public void getTransactionListSuccess(List<Transaction> result, int page) {
        // Both completion calls are made because the result does not say whether it answers a
        // refresh or a load-more.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        // Page 1 replaces the list, which covers refreshes and tab switches; later pages are
        // appended to what is already shown.
        if (page == 1) {
            transactionsAdapter.clearTransactions();
        }
        transactionsAdapter.addTransactions(result);
        transactionsAdapter.notifyDataSetChanged();
        // The empty text follows the adapter's total count after merging, so an empty later page
        // does not show it while earlier items remain.
        emptyText.setVisibility(transactionsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}

/*
 * Shows a paged transaction search result list under a fixed toolbar title, and sets no search
 * terms itself; TransactionSearchResultPresenter fetches the pages. Pull-to-refresh requests the
 * first page and load more requests the next one. The presenter reports back through
 * getTransactionListSuccess or showFail, and both stop the list's spinners.
 */
package com.selbetix.piaou.ui.transaction;

import android.os.Bundle;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.transaction.adapter.TransactionSearchResultAdapter;
import com.selbetix.piaou.ui.transaction.contract.TransactionSearchResultContract;
import com.selbetix.piaou.ui.transaction.presenter.TransactionSearchResultPresenter;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

public class TransactionSearchResultActivity extends BaseActivity implements TransactionSearchResultContract.View{

    public TransactionSearchResultContract.Presenter presenter;
    public PuRefreshList refreshList;

    TransactionSearchResultAdapter transactionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactrion_search_result);
        presenter = new TransactionSearchResultPresenter( this);
        initView();
    }


    private void initView() {
        toolbar.setTitle("搜索结果");
        transactionsAdapter = new TransactionSearchResultAdapter();
        ViewUtils.initRefreshList(refreshList, null, transactionsAdapter);

        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.getTransactionList(false);
            }

            @Override
            public void onLoadMore() {
                // A false result from notLoginIntercept ends the load-more animation without
                // sending a request.
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    refreshList.loadMoreComplete();
                    return;
                }
                presenter.getTransactionList(true);
            }
        });
        refreshList.startRefreshing(true);
        toolbar.scrollToTop(refreshList);
    }


    @Override
    public void getTransactionListSuccess(List<Transaction> data, int size) {
        // refreshList is null once the binding is unbound, so a late reply is ignored.
        if (refreshList == null) {
            return;
        }
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        if (data != null) {
            // Size 1 clears the rows and refreshes the empty view first, so that reply replaces
            // the list; a reply of size 2, for example, is appended below the existing rows.
            if (size == 1) {
                transactionsAdapter.clearTransactions();
                handleEmptyView(data);
            }
            transactionsAdapter.addTransactions(data);
            transactionsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showFail(String msg) {
        super.showFail(msg);
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
    }
}

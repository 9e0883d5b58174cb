/*
 * List page of transaction helper entries driven by a presenter. onCreate creates the presenter
 * with this view, sets the title and wires a PuRefreshList to the adapter. Pull-to-refresh asks
 * the presenter for the first page, load-more asks for the next one, and startRefreshing(true)
 * triggers the first load. The presenter answers through showTransactionHelpers, which ends both
 * loading states and appends the results, clearing the list first when the page is 1.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;

import butterknife.BindView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.TransactionHelper;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.adapter.TransactionHelperAdapter;
import com.selbetix.piaou.ui.chat.contract.TransactionHelperContract;
import com.selbetix.piaou.ui.chat.presenter.TransactionHelperPresenter;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

@Deprecated
public class TransactionHelperActivity extends BaseActivity implements TransactionHelperContract.View {
    @BindView(R.id.refresh_list)
    PuRefreshList refreshList;

    private TransactionHelperContract.Presenter presenter;
    TransactionHelperAdapter transactionHelperAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_page);
        // The presenter must exist before initRecyclerView, because the adapter is constructed
        // with it.
        presenter = new TransactionHelperPresenter(this);
        initView();
        initRecyclerView();
    }

    public void initView() {
        toolbar.setTitle(R.string.transaction_helper);
    }

    private void initRecyclerView() {
        transactionHelperAdapter = new TransactionHelperAdapter(mActivity, presenter);
        ViewUtils.initRefreshList(refreshList,
                transactionHelperAdapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.getTransactions(false);
            }

            @Override
            public void onLoadMore() {
                presenter.getTransactions(true);
            }
        });
        refreshList.startRefreshing(true);
    }


    @Override
    public void showTransactionHelpers(List<TransactionHelper> helpers, int page) {
        // Both completion calls run on every response, so whichever of refresh or load-more was
        // active stops its indicator.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        // Page 1 marks a refresh: old rows are dropped and the empty view is updated from the new
        // list before appending. Later pages only append.
        if (page == 1) {
            transactionHelperAdapter.clearDatas();
            handleEmptyView(helpers);
        }

        transactionHelperAdapter.addDatas(helpers);
        transactionHelperAdapter.notifyDataSetChanged();
    }

    public TransactionHelperAdapter getTransactionHelperAdapter() {
        return transactionHelperAdapter;
    }

}

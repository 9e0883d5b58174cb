/*
 * Runs the transaction search screen: a SearchView with type-ahead suggestions, a list of past
 * keywords kept in CommonPreferences, and a paged result list. Two presenters serve it.
 * TransactionSearchPresenter answers suggestion requests through showTransactionSearchSuccess, and
 * TransactionSearchResultPresenter fills the result list through getTransactionListSuccess or
 * showFail. A search can be submitted, picked from the suggestions or picked as a bank in the
 * dialog; each way clears the shared TransactionSearchCondition singleton, sets its keywords and
 * asks for the first result page. The view fields are assigned by
 * TransactionSearchNewActivity_ViewBinding and must be bound before initSearchView and initView
 * dereference them.
 */
package com.selbetix.piaou.ui.transaction;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.TransactionSearchCondition;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.transaction.adapter.TransactionSearchAdapter;
import com.selbetix.piaou.ui.transaction.adapter.TransactionSearchResultAdapter;
import com.selbetix.piaou.ui.transaction.contract.TransactionSearchContract;
import com.selbetix.piaou.ui.transaction.contract.TransactionSearchResultContract;
import com.selbetix.piaou.ui.transaction.presenter.TransactionSearchPresenter;
import com.selbetix.piaou.ui.transaction.presenter.TransactionSearchResultPresenter;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;
import com.selbetix.piaou.widget.dialog.SelectLabelsDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的搜索历史界面.
 */
public class TransactionSearchNewActivity extends BaseActivity implements
        TransactionSearchContract.View,TransactionSearchResultContract.View{

    public SearchView searchView;
    RecyclerView searchHistoryRecyclerView;
    public PuRefreshList refreshList;
    LinearLayout focus;

    /**
     * Shows the saved keywords; toSearchWithKeywords adds to it and writes its whole list back to
     * preferences.
     */
    TransactionSearchAdapter searchHistoryAdapter;

    /**
     * Drop-down adapter that maps a cursor's text column into android.R.id.text1. It starts with
     * no cursor and receives a two-column (_id, text) MatrixCursor on each update.
     */
    private SimpleCursorAdapter searchSuggestionsAdapter;

    /**
     * Serves suggestion lookups only; result pages go through transactionSearchpresenter.
     */
    TransactionSearchContract.Presenter presenter;

    public TransactionSearchResultContract.Presenter transactionSearchpresenter;

    /**
     * Keys are query strings typed into the box; a suggestion reply is shown only while the box's
     * current text has a non-null entry here.
     */
    Map<String, String> requestMap = new HashMap<>();

    TransactionSearchResultAdapter transactionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactrion_search);
        presenter = new TransactionSearchPresenter(this);
        initSearchView();
        initView();
        // Resets the shared singleton, which toSearchWithKeywords and clickLayoutBank also clear
        // before setting keywords.
        TransactionSearchCondition.INSTANCE.clear();
    }


    private void initSearchView(){

        transactionSearchpresenter = new TransactionSearchResultPresenter(this);
        transactionsAdapter = new TransactionSearchResultAdapter();
        ViewUtils.initRefreshList(refreshList, null, transactionsAdapter);
        // Pull-to-refresh asks for the first page (false), and load more asks for the next one
        // (true).
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                transactionSearchpresenter.getTransactionList(false);
            }

            @Override
            public void onLoadMore() {
                // When notLoginIntercept returns false, the load-more spinner is stopped and no
                // page is requested, so only a true result lets paging continue.
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    refreshList.loadMoreComplete();
                    return;
                }
                transactionSearchpresenter.getTransactionList(true);
            }
        });
        refreshList.startRefreshing(true);
        toolbar.scrollToTop(refreshList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the screen comes back to the foreground.
        KeyBoardUtils.hide(this, searchView);
    }

    private void initView() {
        searchHistoryAdapter = new TransactionSearchAdapter();
        searchHistoryAdapter.setData(CommonPreferences.getInstance().getTransactionSearchHistory());
        searchHistoryRecyclerView.addItemDecoration(new SmallLineDecoration());
        searchHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        searchHistoryRecyclerView.setAdapter(searchHistoryAdapter);

        searchView.setSubmitButtonEnabled(true);

        //建议
        searchSuggestionsAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1, null,
                new String[]{"text"}, new int[]{android.R.id.text1},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        searchView.setSuggestionsAdapter(searchSuggestionsAdapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                if (searchSuggestionsAdapter == null) {
                    return false;
                }
                // CursorAdapter.getItem returns the adapter's cursor moved to this row, so column
                // 1 below is the text column of the (_id, text) layout.
                MatrixCursor matrixCursor  = (MatrixCursor) searchSuggestionsAdapter.getItem(position);
                if (matrixCursor  == null) {
                    return false;
                }
                String query = matrixCursor.getString(1);
                stats(CommonStats.甩单搜索_点击搜索建议);
                toSearchWithKeywords(query);
                // Returning true marks the click as handled, so SearchView skips its own
                // suggestion handling.
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // An empty submission returns false, which leaves SearchView's default handling in
                // place and starts no search.
                if (Utils.isEmpty(s)) {
                    return false;
                }
                stats(CommonStats.甩单搜索_关键字搜索);
                toSearchWithKeywords(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (s == null) {
                    return false;
                }
                // Each non-empty keystroke records the text in requestMap and requests
                // suggestions; for example, typing ab records a and then ab and sends two
                // requests.
                if (Utils.isNotEmpty(s)) {
                    requestMap.put(s, getPageTag());
                    presenter.transactionSearchSuggest(s);
                } else {
                    //取消搜索
                    searchView.setSuggestionsAdapter(searchSuggestionsAdapter);
                    // Cleared text swaps in an empty cursor with the same columns; changeCursor
                    // also closes the previous cursor.
                    searchSuggestionsAdapter.changeCursor(new MatrixCursor(new String[]
                            {"_id", "text"}));
                }
                return true;
            }
        });
        // The cast sits in a try block, so a view under search_src_text that is not an
        // AutoCompleteTextView only logs a stack trace.
        try {
            AutoCompleteTextView searchTextView = (AutoCompleteTextView)
                    searchView.findViewById(R.id.search_src_text);
            if (searchTextView != null) {
                // A threshold of 1 lets the drop-down open after a single typed character.
                searchTextView.setThreshold(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Focus is dropped 50 ms after setup, so the search box is not left focused when the
        // screen opens.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                searchView.clearFocus();
            }
        }, 50);
    }

    /**
     * Empty keys are ignored. Otherwise the condition is replaced rather than merged, so earlier
     * keywords are gone; then the first page is requested and the key is saved to history.
     */
    private void toSearchWithKeywords(String key) {
        if (Utils.isEmpty(key)) {
            return;
        }
        TransactionSearchCondition.INSTANCE.clear();
        TransactionSearchCondition.INSTANCE.setKeywords(key);
        transactionSearchpresenter.getTransactionList(false);
        searchHistoryAdapter.addData(key);
        // Persists the adapter's full history list each time, not just the new key, and the list
        // is redrawn 300 ms later.
        CommonPreferences.getInstance().setTransactionSearchHistory(searchHistoryAdapter.getSearchHistoryList());
        Utils.postDelayed(mActivity, 300, new Runnable() {
            @Override
            public void run() {
                searchHistoryAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showTransactionSearchSuccess(List<String> data) {
        // Replies that Utils.isEmpty rejects leave the current suggestions in place.
        if (Utils.isEmpty(data)) {
            return;
        }
        // Drops the reply unless the current query has an entry recorded in onQueryTextChange.
        if (requestMap.get(searchView.getQuery().toString()) == null) {
            return;
        }

        // A lone suggestion equal to the typed text is removed; for example, query abc with reply
        // [abc] yields an empty cursor and no drop-down rows. This also empties the list passed
        // in.
        if (data.size() == 1 && Utils.equals(data.get(0), searchView.getQuery())) {
            data.clear();
        }

        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "text"});

        // The loop index becomes _id and null items are skipped, so [a, null, b] gives rows with
        // ids 0 and 2.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) != null) {
                matrixCursor.addRow(new Object[]{i, data.get(i)});
            }
        }
        searchView.setSuggestionsAdapter(searchSuggestionsAdapter);
        searchSuggestionsAdapter.changeCursor(matrixCursor);
    }

    @Override
    public void getTransactionListSuccess(List<Transaction> data, int size) {
        // refreshList is null after the binding's unbind, so a reply that arrives later is
        // dropped.
        if (refreshList == null) {
            return;
        }
        // Both spinners stop whatever comes back; null data leaves the list as it was.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        if (data != null) {
            // Size 1 clears the old rows and updates the empty view before adding, so that reply
            // replaces the list; any other size appends.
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
        // Stops both spinners so the list does not stay in its loading state after an error.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
    }

    /**
     * Runs when the binding reports a layout_bank click, and offers the bank names from
     * Constant.nationalShareBanks in a non-cyclic picker.
     */
    void clickLayoutBank() {
        SelectLabelsDialog dialog = new SelectLabelsDialog(this);
        dialog.setData(Arrays.asList(Constant.nationalShareBanks));
        dialog.setCyclic(false);
        dialog.setOnEventListener(new SelectLabelsDialog.OnEventListener() {
            @Override
            public void done(String item) {
                // A chosen bank replaces the condition's keywords and reloads the first page as
                // toSearchWithKeywords does, but it is not added to search history.
                TransactionSearchCondition.INSTANCE.clear();
                TransactionSearchCondition.INSTANCE.setKeywords(item);
                transactionSearchpresenter.getTransactionList(false);
            }
        });
        dialog.show();
        // Once the dialog is shown, focus is removed and the keyboard is closed while the user
        // picks.
        searchView.clearFocus();
        KeyBoardUtils.hide(this, searchView);
    }
}

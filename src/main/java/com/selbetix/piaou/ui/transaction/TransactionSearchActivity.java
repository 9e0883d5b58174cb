/*
 * Search screen for transactions. It shows saved search history, asks the presenter for
 * suggestions while the user types, and fills a cursor-backed suggestion dropdown with the
 * results. Submitting a query or tapping a suggestion resets the shared
 * TransactionSearchCondition, stores the keywords there and opens the result screen. It also
 * appends the keywords to history and saves it to preferences. searchView and
 * searchHistoryRecyclerView are assigned by the generated binding class and must be bound before
 * initView runs.
 */
package com.selbetix.piaou.ui.transaction;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.AutoCompleteTextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.TransactionSearchCondition;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.transaction.adapter.TransactionSearchAdapter;
import com.selbetix.piaou.ui.transaction.contract.TransactionSearchContract;
import com.selbetix.piaou.ui.transaction.presenter.TransactionSearchPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionSearchActivity extends BaseActivity implements TransactionSearchContract.View {

    public SearchView searchView;

    private SimpleCursorAdapter searchSuggestionsAdapter;

    TransactionSearchAdapter searchHistoryAdapter;

    RecyclerView searchHistoryRecyclerView;

    TransactionSearchContract.Presenter presenter;

    /**
     * Maps each typed text that has been sent for suggestions to the page tag; responses are only
     * shown while the current query has an entry here.
     */
    Map<String, String> requestMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactrion_search);
        presenter = new TransactionSearchPresenter(this);

        initView();

        // The shared search condition is cleared on every open, so older filters do not carry into
        // this search.
        TransactionSearchCondition.INSTANCE.clear();
    }

    private void initView() {
        // 搜索历史
        searchHistoryAdapter = new TransactionSearchAdapter();
        searchHistoryAdapter.setData(CommonPreferences.getInstance().getTransactionSearchHistory());
        searchHistoryRecyclerView.addItemDecoration(new SmallLineDecoration());
        searchHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        searchHistoryRecyclerView.setAdapter(searchHistoryAdapter);

        // 设置可以搜索
        searchView.setSubmitButtonEnabled(true);

        // 搜索建议
        searchSuggestionsAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1
                , null, new String[]{"text"}, new int[]{android.R.id.text1}, 2);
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

                // getItem returns the adapter's cursor moved to the clicked row; column 1 is
                // "text".
                MatrixCursor matrixCursor = (MatrixCursor) searchSuggestionsAdapter.getItem(position);
                if (matrixCursor == null) {
                    return false;
                }
                String suggestion = matrixCursor.getString(1);
                stats(CommonStats.甩单搜索_点击搜索建议);
                toSearchWithKeywords(suggestion);
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (Utils.isEmpty(query)) return false;
                stats(CommonStats.甩单搜索_关键字搜索);
                toSearchWithKeywords(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText == null) return false;
                if (Utils.isNotEmpty(newText)) {
                    requestMap.put(newText, getPageTag());
                    presenter.transactionSearchSuggest(newText);
                } else {
                    // Clearing the text swaps in an empty cursor so old suggestions disappear
                    // instead of staying for the empty query.
                    searchView.setSuggestionsAdapter(searchSuggestionsAdapter);
                    searchSuggestionsAdapter.changeCursor(new MatrixCursor(new String[]{"_id", "text"}));
                }
                return true;
            }
        });

        try {
            AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
            if (searchTextView != null) {
                // Lets the dropdown open after a single character rather than the widget's default
                // of two. The cast is guarded because the inner view is looked up by id.
                searchTextView.setThreshold(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the condition is cleared and filled before the result screen opens so it
     * reads the new keywords. History is saved after the adapter has added the entry, and the
     * on-screen refresh is scheduled 300 ms later.
     */
    private void toSearchWithKeywords(String keywords) {
        if (Utils.isEmpty(keywords)) return;
        TransactionSearchCondition.INSTANCE.clear();
        TransactionSearchCondition.INSTANCE.setKeywords(keywords);
        ActivityLauncher.toTransactionSearchResultActivity(mActivity);
        searchHistoryAdapter.addData(keywords);
        CommonPreferences.getInstance().setTransactionSearchHistory(searchHistoryAdapter.getSearchHistoryList());
        // 延时刷新搜索历史
        Utils.postDelayed(mActivity, 300, new Runnable() {
            @Override
            public void run() {
                searchHistoryAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showTransactionSearchSuccess(List<String> list) {
        if (Utils.isEmpty(list)) {
            return;
        }
        // Drops results when the text now in the box was never sent as a suggestion request.
        if (requestMap.get(searchView.getQuery().toString()) == null) {
            return;
        }
        // A single suggestion equal to the query adds nothing, so the list is emptied and the
        // cursor below ends up with no rows.
        if (list.size() == 1 && Utils.equals(list.get(0), searchView.getQuery())) {
            list.clear();
        }
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "text"});
        // Null entries are skipped but keep their index as _id, e.g. ["a", null, "b"] gives rows
        // (0, "a") and (2, "b").
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) continue;
            matrixCursor.addRow(new Object[]{i, list.get(i)});
        }
        searchView.setSuggestionsAdapter(searchSuggestionsAdapter);
        searchSuggestionsAdapter.changeCursor(matrixCursor);
    }
}

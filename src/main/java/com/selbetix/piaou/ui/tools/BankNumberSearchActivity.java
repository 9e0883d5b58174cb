/*
 * Lets the user look up a bank's number by typing its name. Each non-empty change of the text goes
 * to the presenter, and showBankSearchSuccess turns the results into suggestion rows in a cursor.
 * Clicking a suggestion finds the bank by its full name, opens the result screen and adds the bank
 * to a search history loaded from preferences at start.
 */
package com.selbetix.piaou.ui.tools;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.AutoCompleteTextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.BankSearch;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.fund.contract.BankSearchContract;
import com.selbetix.piaou.ui.fund.presenter.BankSearchPresenter;
import com.selbetix.piaou.ui.transaction.adapter.BankNumberSearchAdapter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankNumberSearchActivity extends BaseActivity implements BankSearchContract.View {

    BankSearchContract.Presenter presenter;
    public SearchView searchView;
    RecyclerView searchHistoryRecyclerView;
    /**
     * The latest non-empty search results. Suggestion clicks resolve their row text against this
     * list.
     */
    List<BankSearch> bankSuggestionList;
    /**
     * Holds each query text sent to the presenter, mapped to this page's tag. Results are shown
     * only when the current query is a key here.
     */
    Map<String, String> requestMap = new HashMap<>();
    private SimpleCursorAdapter searchSuggestionsAdapter;
    BankNumberSearchAdapter searchHistoryAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_number_search);
        presenter = new BankSearchPresenter(this);
        initView();
    }

    private void initView() {
        searchHistoryAdapter = new BankNumberSearchAdapter();
        searchHistoryAdapter.setData(CommonPreferences.getInstance().getBankNumberSearchHistory());
        searchHistoryRecyclerView.addItemDecoration(new SmallLineDecoration());
        searchHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        searchHistoryRecyclerView.setAdapter(searchHistoryAdapter);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint(getString(R.string.input_bank_hint));
        // Starts with no cursor. Each search replaces it through changeCursor, which also closes
        // the old one.
        searchSuggestionsAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null,
                new String[]{"text"}, new int[]{android.R.id.text1}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        searchView.setSuggestionsAdapter(searchSuggestionsAdapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                if (searchSuggestionsAdapter == null || bankSuggestionList == null) {
                    return false;
                }
                // getItem returns the adapter's cursor moved to the clicked row, so its text
                // column holds the bank's full name.
                MatrixCursor selectedItem = (MatrixCursor) searchSuggestionsAdapter.getItem(position);
                BankSearch bankSearch = getBankSearchByName(selectedItem);
                if (bankSearch == null) {
                    return false;
                }
                ActivityLauncher.toBankNumberSearchResultActivity(mActivity, bankSearch.getBankFullName(), bankSearch.getBankNumber());
                stats(CommonStats.行号查询_点击查询结果);
                searchHistoryAdapter.addData(bankSearch);
                // Redraws the history list 300 ms after the bank is added, through the shared
                // delay helper.
                Utils.postDelayed(mActivity, 300L, new Runnable() {
                    @Override
                    public void run() {
                        searchHistoryAdapter.notifyDataSetChanged();

                    }
                });
                // Returning true tells the SearchView the click was handled, so it does not run
                // its own suggestion action.
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is disabled and consumed, so pressing enter starts no search of its own;
                // searching happens on each text change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText == null) {
                    return false;
                }
                if (Utils.isNotEmpty(newText)) {
                    requestMap.put(newText, getPageTag());
                    presenter.getBankSearch(newText);
                } else {

                    // An empty query installs an empty cursor with the same columns, which clears
                    // the old suggestions. Cursor adapters need the _id column.
                    searchView.setSuggestionsAdapter(searchSuggestionsAdapter);
                    MatrixCursor dataCursor = new MatrixCursor(new String[]{"_id",
                            "text"});
                    searchSuggestionsAdapter.changeCursor(dataCursor);
                }
                return true;
            }
        });
        try {
            // Lowers the dropdown threshold to one character so suggestions show after the first
            // letter. The lookup is guarded in case the inner view is not an AutoCompleteTextView.
            AutoCompleteTextView searchText = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
            if (searchText != null) {
                searchText.setThreshold(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showBankSearchSuccess(List<BankSearch> bankSearchList) {
        // An empty result leaves the previous suggestions and suggestion list untouched.
        if (Utils.isEmpty(bankSearchList)) {
            return;
        }
        bankSuggestionList = bankSearchList;
        // Drops results when the current text was never requested. For example, once the field is
        // cleared the empty text is not a key, so a late reply shows nothing.
        if (requestMap.get(searchView.getQuery().toString()) == null) {
            return;
        }

        if (bankSearchList.size() == 1 && Utils.equals(bankSearchList.get(0), searchView.getQuery())) {
            bankSearchList.clear();
        }

        // Each row's _id is the result's index, and its text column holds the bank's full name.
        // Null entries are skipped, so ids can have gaps.
        final MatrixCursor dataCursor = new MatrixCursor(new String[]{"_id", "text"});
        for (int i = 0; i < bankSearchList.size(); i++) {
            if (bankSearchList.get(i) != null) {
                dataCursor.addRow(new Object[]{i, bankSearchList.get(i).getBankFullName()});
            }
        }
        searchView.setSuggestionsAdapter(searchSuggestionsAdapter);
        searchSuggestionsAdapter.changeCursor(dataCursor);
    }

    @Override
    public void getBankSearchFail(String e) {

    }

    /**
     * Returns the result whose full name equals the clicked row's text. With duplicate names the
     * first in the list wins, and null comes back when the row has no text or nothing matches.
     */
    public BankSearch getBankSearchByName(MatrixCursor selectedItem) {
        if (selectedItem == null) {
            return null;
        }
        String selectedName = selectedItem.getString(1);

        if (selectedName == null) {
            return null;
        }
        for (BankSearch bank : bankSuggestionList) {
            if (bank != null && Utils.equals(bank.getBankFullName(), selectedName)) {
                return bank;
            }
        }
        return null;
    }
}

/*
 * Shows bank-number search history as rows of bank full names followed by one row that clears the
 * history. The in-memory list is saved to preferences after each add, reorder or clear. New
 * entries go to the front, any entry with the same full name is dropped, and the list holds at
 * most 10 entries. Tapping an entry opens its result page and moves it to the front.
 */
package com.selbetix.piaou.ui.transaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.BankSearch;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行号查询历史记录
 */
public class BankNumberSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SEARCH_HISTORY = 1;
    private static final int TYPE_CLEAR_HISTORY = 2;

    /**
     * Ordered newest first; index 0 is the top row.
     */
    private ArrayList<BankSearch> searchHistoryList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_SEARCH_HISTORY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_transaction_search_history, parent, false);
            return new SearchHistoryViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_transaction_search_clean_history, parent, false);
            return new CleanSearchHistoryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchHistoryViewHolder) {
            SearchHistoryViewHolder searchHistoryViewHolder = (SearchHistoryViewHolder) holder;
            searchHistoryViewHolder.bindData(position);
        } else if (holder instanceof CleanSearchHistoryViewHolder) {
            CleanSearchHistoryViewHolder cleanSearchHistoryViewHolder = (CleanSearchHistoryViewHolder) holder;
            cleanSearchHistoryViewHolder.bindData();
        }
    }

    @Override
    public int getItemCount() {
        // An empty history shows no rows at all, not even the clear row. With 3 entries there are
        // 4 rows: positions 0 to 2 are names and position 3 is the clear row (see
        // getItemViewType).
        if (searchHistoryList.size() == 0) return 0;
        return searchHistoryList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == searchHistoryList.size()) {
            return TYPE_CLEAR_HISTORY;
        } else {
            return TYPE_SEARCH_HISTORY;
        }
    }

    /**
     * Appends without clearing or removing duplicates, ignores null or empty input, and does not
     * call notifyDataSetChanged itself.
     */
    public void setData(List<BankSearch> searchHistoryList) {
        if (Utils.isEmpty(searchHistoryList)) {
            return;
        }

        this.searchHistoryList.addAll(searchHistoryList);
    }

    public void addData(BankSearch bankSearch) {
        if (Utils.isNull(bankSearch)) {
            return;
        }
        //移除集合中已存在的同名银行记录
        this.searchHistoryList.remove(getBankSearchByName(bankSearch.getBankFullName()));

        // Drops the last, oldest entry before inserting; for example, 10 entries become 9 and then
        // 10 again, so the size never passes 10.
        if (this.searchHistoryList.size() >= 10) {
            // 保留10条行号查询历史记录
            this.searchHistoryList.remove(this.searchHistoryList.size() - 1);
        }
        //添加搜索行号
        this.searchHistoryList.add(0, bankSearch);
        CommonPreferences.getInstance().setBankNumberSearchHistory(this.searchHistoryList);
    }

    /**
     * Linear scan that returns the first entry whose full name matches and skips null entries.
     */
    private BankSearch getBankSearchByName(String BankFullName) {
        for (BankSearch bankSearch : searchHistoryList) {
            if (bankSearch != null && Utils.equals(bankSearch.getBankFullName(), BankFullName)) {
                return bankSearch;
            }
        }
        return null;
    }

    private class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView item;

        SearchHistoryViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            item = (TextView) itemView.findViewById(R.id.item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the entry by its displayed text, which relies on full names being
                    // unique, as addData keeps them.
                    BankSearch bankSearch = getBankSearchByName(Utils.text(item));
                    if (bankSearch == null) return;
                    //跳转到搜索结果页面
                    ActivityLauncher.toBankNumberSearchResultActivity(itemView.getContext(), bankSearch.getBankFullName(), bankSearch.getBankNumber());
                    CommonStats.stats(itemView.getContext(), CommonStats.行号查询_搜索历史);
                    BankNumberSearchAdapter.this.searchHistoryList.remove(bankSearch);
                    BankNumberSearchAdapter.this.searchHistoryList.add(0, bankSearch);
                    CommonPreferences.getInstance().setBankNumberSearchHistory(BankNumberSearchAdapter.this.searchHistoryList);
                    // The moved entry is saved at once, but the list is redrawn with the new order
                    // only 300 ms later.
                    Utils.postDelayed(Utils.getActivityFromView(itemView), 300, new Runnable() {
                        @Override
                        public void run() {
                            BankNumberSearchAdapter.this.notifyDataSetChanged();
                        }
                    });

                }
            });
        }

        private void bindData(int position) {
            item.setText(searchHistoryList.get(position).getBankFullName());
        }
    }

    private class CleanSearchHistoryViewHolder extends RecyclerView.ViewHolder {

        CleanSearchHistoryViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the list in memory, redraws it, then saves the now empty list.
                    BankNumberSearchAdapter.this.searchHistoryList.clear();
                    BankNumberSearchAdapter.this.notifyDataSetChanged();
                    CommonStats.stats(itemView.getContext(), CommonStats.行号查询_清除搜索历史);
                    CommonPreferences.getInstance().setBankNumberSearchHistory(searchHistoryList);
                }
            });
        }

        /**
         * The clear row has no data to bind.
         */
        private void bindData() {

        }
    }


}

/*
 * Lists bank search results in a RecyclerView, highlights the current keywords in each bank's full
 * name, and hands the tapped bank back to the hosting screen. Callers fill the list through
 * addDataList and empty it with clearDataList. Neither method notifies the RecyclerView, so the
 * caller must trigger the refresh. Each row holder keeps the BankSearch it last bound, and its
 * click listener reads that field, so a tap reports the row currently shown.
 */
package com.selbetix.piaou.ui.fund.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.BankSearch;
import com.selbetix.piaou.ui.fund.BankSearchFragment;
import com.selbetix.piaou.ui.fund.BillingInformationActivity;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gives the click handler access to the host activity, and is hidden once a bank is chosen.
     */
    private BankSearchFragment fragment;
    private List<BankSearch> bankSearches = new ArrayList<>();
    /**
     * Term passed to TextTools.strong for every row. It starts empty.
     */
    private String currKeywords = "";

    public SearchBankAdapter(BankSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_search_bank, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return bankSearches.size();
    }

    /**
     * Appends rows with an empty keyword, so every row is then bound with an empty highlight term.
     */
    public void addDataList(List<BankSearch> datas) {
        this.addDataList(datas, "");
    }

    /**
     * A null or empty list is ignored entirely. The keywords therefore change only when rows are
     * actually added, and an empty result keeps the previous term.
     */
    public void addDataList(List<BankSearch> datas, String keywords) {
        if (Utils.isNotEmpty(datas)) {
            bankSearches.addAll(datas);
            currKeywords = keywords;
        }
    }

    /**
     * Leaves currKeywords unchanged, so the old highlight term stays until a non-empty list is
     * added.
     */
    public void clearDataList() {
        bankSearches.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        BankSearch bankSearch;
        TextView bankName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            bankName = (TextView) itemView.findViewById(R.id.bank_name);
            // Registered once per holder. The listener resolves the bank at tap time through the
            // bankSearch field, which bindData overwrites on each rebind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a fragment hosted by a BillingInformationActivity passes the selection
                    // on; on any other host the tap does nothing.
                    if (fragment != null && fragment.getActivity() instanceof BillingInformationActivity) {
                        ((BillingInformationActivity) fragment.getActivity()).setBankInfo(bankSearch);
                        fragment.hide();
                    }
                }
            });
        }

        private void bindData(int position) {
            bankSearch = bankSearches.get(position);
            bankName.setText(TextTools.strong(bankSearch.getBankFullName(), currKeywords));
        }
    }
}

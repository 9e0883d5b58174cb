/*
 * Lists OfferBill entries in a RecyclerView, with each row an OfferBillView built in code. Tapping
 * a row opens the user's offer bill screen for that bill's id and logs a stats event. addDataList
 * and clearDataList change the data without notifying the view.
 */
package com.selbetix.piaou.ui.fund.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.widget.OfferBillView;

import java.util.ArrayList;
import java.util.List;

public class OfferBillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, created once. getItemCount and bindData read it.
     */
    private List<OfferBill> offerBillList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new OfferBillView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return offerBillList.size();
    }

    /**
     * A null list is ignored, and new items are appended in order.
     */
    public void addDataList(List<OfferBill> list) {
        if (list != null) {
            offerBillList.addAll(list);
        }
    }

    public void clearDataList() {
        offerBillList.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by bindData and read when the row is tapped.
         */
        OfferBill offerBill;


        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads getId without a null check, so this relies on bindData having run for
                    // the holder before any tap.
                    ActivityLauncher.toMyOfferBillActivity(v.getContext(), offerBill.getId());
                    CommonStats.stats(itemView.getContext(), CommonStats.报单列表_cell);
                }
            });
        }

        public void bindData(int position) {
            // The cast holds because onCreateViewHolder always builds an OfferBillView.
            offerBill = offerBillList.get(position);
            ((OfferBillView) itemView).bindData(offerBill);
        }
    }
}

/*
 * Lists Fund items in a RecyclerView, with each row a FundItemView built in code. A tap on a row
 * opens the fund detail screen for the fund last bound to that holder, but only when the login
 * check lets the click through. addFundList and clearFundList change the data without notifying
 * the view.
 */
package com.selbetix.piaou.ui.fund.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.FundItemView;

import java.util.ArrayList;
import java.util.List;

public class FundListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Fund> fundList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated. The row itself is a FundItemView, which bindData later casts
        // itemView back to.
        return new ItemViewHolder(new FundItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return fundList.size();
    }

    /**
     * A null list is ignored, and new items are appended after the existing ones.
     */
    public void addFundList(List<Fund> list) {
        if (list != null) {
            fundList.addAll(list);
        }
    }

    public void clearFundList() {
        fundList.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by bindData and read by the click listener. It is null until the first bind, and a
         * click in that state does nothing.
         */
        Fund fund;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            // The listener is attached once per holder and reads fund at click time, so it follows
            // whatever row the holder was last recycled to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 未登录进行拦截
                    if (!ViewUtils.notLoginIntercept(v.getContext())) {
                        return;
                    }

                    if (fund != null) {
                        ActivityLauncher.toFundDetailActivity(v.getContext(), fund.getSeriNo(), true);
                        // The stats event is logged only when navigation took place.
                        CommonStats.stats(itemView.getContext(), CommonStats.资金产品列表_cell);
                    }
                }
            });
        }

        public void bindData(int position) {
            fund = fundList.get(position);
            ((FundItemView) itemView).bindData(fund);
        }
    }
}

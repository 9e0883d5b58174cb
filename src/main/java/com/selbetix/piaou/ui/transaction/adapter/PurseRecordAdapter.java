/*
 * Shows wallet records in a RecyclerView, one row per PurseRecord, with the event name and status,
 * a formatted time and an optional amount. Tapping a row opens its detail screen and records a
 * stats event. addPurseRecords and clearPurseRecords change the list without notifying, so the
 * caller refreshes the view.
 */
package com.selbetix.piaou.ui.transaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.PurseRecord;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PurseRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PurseRecord> purseRecords = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_purse_record, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return purseRecords.size();
    }

    /**
     * Appends only when Utils.isNotEmpty accepts the list, and never notifies.
     */
    public void addPurseRecords(List<PurseRecord> list) {
        if (Utils.isNotEmpty(list)) {
            purseRecords.addAll(list);
        }
    }

    public void clearPurseRecords() {
        purseRecords.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Replaced on every bind and read by the click listener, so a tap always refers to the
         * record bound last.
         */
        PurseRecord purseRecord;
        TextView eventName;
        TextView time;
        TextView money;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(final View itemView) {
            eventName = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            money = (TextView) itemView.findViewById(R.id.money);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards taps on a holder whose bound record is null.
                    if (Utils.isNull(purseRecord)) {
                        return;
                    }

                    ActivityLauncher.toPurseRecordDetailActivity(itemView.getContext(), purseRecord);
                    CommonStats.stats(itemView.getContext(), CommonStats.钱包_账单记录_cell);
                }
            });
        }

        /**
         * Fetches the record at position from the adapter's list. If that record is null, the
         * views keep whatever they showed before.
         */
        public void bindData(int position) {
            this.purseRecord = purseRecords.get(position);
            if (Utils.isNull(this.purseRecord)) {
                return;
            }

            // Joins name and status with " - ", so a name "A" with status "B" shows "A - B".
            eventName.setText(this.purseRecord.getEventName() + " - " + this.purseRecord.getCurrentStatus());
            time.setText(DateFormatUtils.formatCommonTime(this.purseRecord.getTime()));

            // The amount is hidden when it is 0 or when the status equals the literal 退款成功.
            // Otherwise it gets a "￥" suffix, so 50 with any other status shows "50￥".
            if (this.purseRecord.getMoney() != 0 && !Utils.equals(this.purseRecord.getCurrentStatus(), "退款成功")) {
                money.setText(this.purseRecord.getMoney() + "￥");
                money.setVisibility(View.VISIBLE);
            } else {
                money.setVisibility(View.GONE);
            }

            // The colour depends only on the sign, with 0 counting as non-negative. It is set even
            // when the amount view is hidden.
            if (this.purseRecord.getMoney() >= 0) {
                money.setTextColor(0xff67bd64);
            } else {
                money.setTextColor(0xffea2826);
            }
        }
    }
}

/*
 * Lists transaction helper notices in a RecyclerView and opens the linked transaction when one is
 * tapped. Each row shows the time, the text and the transaction number, with a badge while the
 * notice is unread. A tap hides the badge and marks the notice read both locally and through the
 * presenter. It then opens the transaction detail page and logs a stats event.
 */
package com.selbetix.piaou.ui.chat.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.TransactionHelper;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.chat.contract.TransactionHelperContract;
import com.selbetix.piaou.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionHelperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TransactionHelper> transactionHelpers = new ArrayList<>();
    private TransactionHelperContract.Presenter presenter;
    /**
     * Used only as the context for the stats event logged on tap.
     */
    private Activity activity;

    public TransactionHelperAdapter(Activity activity, TransactionHelperContract.Presenter presenter) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_transaction_helper, parent, false);
        return new ItemViewHolder(convertView);
    }

    /**
     * The unchecked cast below holds because onCreateViewHolder returns only ItemViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return transactionHelpers.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        TextView message;
        TextView toTransactionDetail;
        View badge;
        /**
         * Set on each bind and read by the click listener, so a tap acts on the notice currently
         * shown in the row.
         */
        TransactionHelper transactionHelper;

        public ItemViewHolder(final View convertView) {
            super(convertView);
            initView(convertView);
        }

        public void initView(final View convertView) {
            time = convertView.findViewById(R.id.time);
            message = convertView.findViewById(R.id.message);
            toTransactionDetail = convertView.findViewById(R.id.to_transaction_detail);
            badge = convertView.findViewById(R.id.badge);
            // Registered once per holder; it relies on bindData having set transactionHelper
            // before the row can be tapped.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    badge.setVisibility(View.GONE);
                    // The local flag is set so that a later rebind keeps the badge hidden,
                    // independently of the presenter's request.
                    transactionHelper.setRead(1);
                    presenter.transactionHelperRead(transactionHelper.getId());
                    // Opens the detail page with the invitation flag false, using the notice's
                    // transaction number.
                    ActivityLauncher.toTransactionDetailActivity(v.getContext(), transactionHelper.getTid(), false);
                    CommonStats.stats(activity, CommonStats.甩单助手_cell);
                }
            });
        }

        public void bindData(int position) {
            transactionHelper = transactionHelpers.get(position);
            time.setText(DateFormatUtils.formatCommonTime(transactionHelper.getTime()));
            message.setText(transactionHelper.getMessage());
            // The transaction number goes into a fixed label: a tid of "T1" shows as 单号T1>>.
            toTransactionDetail.setText("单号"+transactionHelper.getTid()+">>");
            // A read value of 0 means unread, and any other value hides the badge. Both branches
            // set visibility because holders are recycled.
            if (transactionHelper.getRead() == 0) {
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Null is ignored; callers refresh the RecyclerView themselves.
     */
    public void addDatas(List<TransactionHelper> list) {
        if (list != null) {
            this.transactionHelpers.addAll(list);
        }
    }

    public void clearDatas() {
        transactionHelpers.clear();
    }
}

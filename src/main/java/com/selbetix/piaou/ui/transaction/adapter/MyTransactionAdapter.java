/*
 * Holds the transaction rows for a RecyclerView and binds each one through a TransactionViewHolder
 * built on BaseTransactionViewHolder with the flag false. The isTransactionManage flag, fixed at
 * construction, changes three things: which stats key a row tap records, whether status badges
 * show for every row or only for rows whose dealer is the current uid, and whether the delete
 * button is shown. Callers fill the list with addTransactions and clearTransactions, which do not
 * notify the adapter, while removeTransaction does. A delete goes through a confirm dialog, then a
 * displayTransaction request, then a bus RemoveTransactionListEvent, then removal of the row from
 * the list.
 */
package com.selbetix.piaou.ui.transaction.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.TransactionState;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuCommonDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set once in the constructor and read on every tap and bind, so one adapter instance serves
     * only one of the two list kinds.
     */
    private boolean isTransactionManage;
    /**
     * The adapter owns this list, and getTransactions hands out the same instance.
     */
    private List<Transaction> transactions = new ArrayList<>();
    private Activity activity;

    public MyTransactionAdapter(Activity activity, boolean isTransactionManage) {
        this.isTransactionManage = isTransactionManage;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_transaction_list, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
        transactionViewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Appends only when Utils.isNotEmpty accepts the list. No notify call is made, so the caller
     * must refresh the RecyclerView afterwards.
     */
    public void addTransactions(List<Transaction> list) {
        if (Utils.isNotEmpty(list)) {
            transactions.addAll(list);
        }
    }

    public void clearTransactions() {
        transactions.clear();
    }

    /**
     * Returns the backing list itself, so a caller's edits change what the adapter shows without
     * any notification.
     */
    public List<Transaction> getTransactions() {
        return this.transactions;
    }

    /**
     * Scans the whole list, and if several rows share the tid, the last match is the one removed.
     * A found row triggers a full refresh through notifyDataSetChanged.
     */
    public void removeTransaction(String tid) {
        if (transactions == null) {
            return;
        }

        Transaction t = null;

        for (Transaction transaction : transactions) {
            if (Utils.equals(transaction.getTid(), tid)) {
                t = transaction;
            }
        }

        if (t != null) {
            transactions.remove(t);
            notifyDataSetChanged();
        }
    }

    private class TransactionViewHolder extends BaseTransactionViewHolder {

        TransactionViewHolder(final View itemView) {
            super(itemView, false);
            initView();
            // The listener reads the holder's transaction field, which bindData reassigns, so a
            // recycled holder opens the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.toTransactionDetailActivity(
                            v.getContext(), transaction.getTid(), false);
                    CommonStats.stats(activity, isTransactionManage ? CommonStats.甩单管理_cell :
                            CommonStats.接单管理_cell);
                }
            });
            // deleteTransaction comes from the base holder and is made visible in bindData only
            // when isTransactionManage is set.
            deleteTransaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonStats.stats(activity, CommonStats.甩单管理_cell_删除);
                    new PuCommonDialog(itemView.getContext())
                            .setIcon(R.drawable.icon_dialog_cancel_bid)
                            .setTitle(itemView.getContext().getString(R.string.dialog_delete_trans_title))
                            .setSubTitle(R.string.dialog_delete_trans_subtitle)
                            .setCancelListener(R.string.dialog_delete_trans_cancel, null)
                            .setConfirmListener(R.string.dialog_delete_trans_confirm,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CommonStats.stats(activity, CommonStats.甩单管理_cell_删除_确认删除);
                                            UITools.showProgressDialog(itemView);
                                            // Sends the current sid, the row's tid and the value 0
                                            // to displayTransaction, with a progress dialog open
                                            // until a callback dismisses it.
                                            RestClient.momentApi()
                                                    .displayTransaction(BaseApplication.sid(), transaction.getTid(), 0)
                                                    .enqueue(new PuCallback<Result>() {
                                                        @Override
                                                        public void onSuccess(Response<Result> response) {
                                                            // A non-null body counts as success and broadcasts
                                                            // the tid on the bus. A null body is routed to
                                                            // onFailure, which shows response.message() as a
                                                            // toast.
                                                            if (response.body() != null) {
                                                                BusProvider.post(new CommonEvent.RemoveTransactionListEvent(transaction.getTid()));
                                                            } else {
                                                                onFailure(response.message());
                                                            }

                                                            // The index is taken before the remove, because once
                                                            // the row is gone indexOf would return -1.
                                                            notifyItemRemoved(transactions.indexOf(transaction));
                                                            transactions.remove(transaction);
                                                            UITools.dismissProgressDialog(itemView);
                                                        }

                                                        @Override
                                                        public void onFailure(String msg) {
                                                            UITools.showToast(itemView.getContext(), msg);
                                                            UITools.dismissProgressDialog(itemView);
                                                        }
                                                    });
                                        }
                                    }).show();
                }
            });
        }

        public void initView() {
            super.initView();
        }

        public void bindData(int position) {
            // Assigned first because super.bindData() takes no argument, and the click handlers
            // also read this field.
            this.transaction = transactions.get(position);
            super.bindData();

            // Integer.valueOf parses the uid string, so a non-numeric uid throws
            // NumberFormatException here. For example, with isTransactionManage false and a dealer
            // equal to the uid, the badge logic still runs.
            if (isTransactionManage || Utils.equals(transaction.getDealer(), Integer.valueOf(BaseApplication.uid()))) {
                // Only these three status codes set and show the badge, and any other status
                // leaves the status view as it was.
                if (transaction.getStatus() == TransactionState.AUDIT_FAILURE.code) {
                    status.setImageResource(R.drawable.icon_trans_state_audit_failure);
                    status.setVisibility(View.VISIBLE);
                } else if (transaction.getStatus() == TransactionState.SUCCESS.code) {
                    status.setImageResource(R.drawable.icon_trans_state_success);
                    status.setVisibility(View.VISIBLE);
                } else if (transaction.getStatus() == TransactionState.FAILURE.code) {
                    status.setImageResource(R.drawable.icon_trans_state_failure);
                    status.setVisibility(View.VISIBLE);
                }
            }

            // This branch only ever sets the delete button to visible.
            if (isTransactionManage) {
                deleteTransaction.setVisibility(View.VISIBLE);
            }
        }
    }
}

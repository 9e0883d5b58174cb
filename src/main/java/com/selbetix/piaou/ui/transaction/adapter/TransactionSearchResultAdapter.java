/*
 * Shows the transactions matching the current search in one row type, backed by a list that
 * addTransactions appends to and clearTransactions empties; neither method notifies, so callers
 * refresh the view. Each row reuses BaseTransactionViewHolder for the common fields, then sets the
 * new and hot badges. A tap opens the detail screen with the tids of every loaded result, passing
 * source 2 and the result presenter's current page.
 */
package com.selbetix.piaou.ui.transaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.transaction.TransactionSearchResultActivity;
import com.selbetix.piaou.ui.transaction.presenter.TransactionSearchResultPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Transaction> transactions = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_transaction_list, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TransactionViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    private class TransactionViewHolder extends BaseTransactionViewHolder {

        TransactionViewHolder(View itemView) {
            super(itemView, true);
            initView();
        }

        protected void initView(){
            super.initView();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continues only when ViewUtils.notLoginIntercept returns true. It also needs
                    // the row to sit in TransactionSearchResultActivity, whose presenter is cast
                    // to read currentPage.
                    if (!ViewUtils.notLoginIntercept(view.getContext()))
                        return;

                    if (!(Utils.getActivityFromView(itemView) instanceof TransactionSearchResultActivity))
                        return;

                    TransactionSearchResultActivity activity = (TransactionSearchResultActivity) Utils.getActivityFromView(itemView);
                    ArrayList<String> tids = new ArrayList<>();
                    // Collects the tids of all loaded results in list order; the tapped one is the
                    // transaction last bound to this holder.
                    for (Transaction transaction: transactions) {
                        tids.add(transaction.getTid());
                    }
                    ActivityLauncher.toTransactionDetailActivity(itemView.getContext(), tids, transaction.getTid(),
                            2,
                            ((TransactionSearchResultPresenter) activity.presenter).currentPage,
                            0L,
                            true);
                    CommonStats.stats(itemView.getContext(), CommonStats.甩单搜索结果_cell);
                }
            });
        }

        protected void bindData(int position){
            // The transaction field is set before the base bind runs and stays on the holder for
            // the click handler.
            this.transaction = transactions.get(position);
            super.bindData();

            hotTransactionIcon.setVisibility(View.GONE);
            newTransactionIcon.setVisibility(View.GONE);
            // getVerifyTime is in seconds and is scaled to ms, so rows verified less than
            // 7,200,000 ms (two hours) ago get the new badge. In this list the new and hot badges
            // can both show.
            if (System.currentTimeMillis() - transaction.getVerifyTime() * 1000L < 2 * 60 * 60 * 1000) {
                newTransactionIcon.setVisibility(View.VISIBLE);
            }

            // A getDcount of 5 or more shows the hot badge, independent of the new badge.
            if (transaction.getDcount() >= 5) {
                hotTransactionIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public void addTransactions(List<Transaction> transactionList) {
        if (transactionList != null) {
            transactions.addAll(transactionList);
        }
    }

    public void clearTransactions() {
        transactions.clear();
    }

    public int getTransactionCount() {
        return transactions.size();
    }
}

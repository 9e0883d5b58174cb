/*
 * Lists transactions for TransactionsFragment, drawing each row in an expanded or collapsed layout
 * picked at bind time from the browse mode saved in CommonPreferences. Rows share
 * BaseTransactionViewHolder for the common fields and show at most one status icon. A tap first
 * passes the login check. It then opens the detail screen with every loaded tid plus the fragment
 * presenter's page and last create time, remembers the tapped view and scrolls the list so that
 * view moves to the top before asking for more data. addTransactions and clearTransactions change
 * the list without notifying, while removeTransaction notifies by itself.
 */
package com.selbetix.piaou.ui.transaction.adapter;

import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.transaction.TransactionsFragment;
import com.selbetix.piaou.ui.transaction.presenter.TransactionPresenter;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.TextViewWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row view last tapped. scrollTop and tryToScrollTop scroll by its top offset, and both do
     * nothing while it is null.
     */
    public View currTopItemView;

    private List<Transaction> transactions = new ArrayList<>();
    /**
     * Supplies the presenter read on click and the refreshList used for scrolling.
     */
    private TransactionsFragment fragment;

    public TransactionsAdapter(TransactionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_transaction_list_new, parent, false);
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
        CardView cardView;

        View collapseMode;

        View expandMode;

        TextView cashOrganizationCollapseMode;

        TextView billValueCollapseMode;

        TextView cashDayCollapseMode;

        TextView cashPriceCollapseMode;

        View bgElectricTicketCollapseMode;

        View bgPaperTicketCollapseMode;

        TransactionViewHolder(View itemView) {
            super(itemView, true);
            initView();
        }

        protected void initView() {
            super.initView();

            cardView = itemView.findViewById(R.id.card_view);

            collapseMode = itemView.findViewById(R.id.collapse_mode);
            expandMode = itemView.findViewById(R.id.expand_mode);
            cashOrganizationCollapseMode = itemView.findViewById(R.id.cash_organization_collapse_mode);
            billValueCollapseMode = itemView.findViewById(R.id.bill_value_collapse_mode);
            cashDayCollapseMode = itemView.findViewById(R.id.cash_date_collapse_mode);
            cashPriceCollapseMode = itemView.findViewById(R.id.cash_price_collapse_mode);
            bgElectricTicketCollapseMode = itemView.findViewById(R.id.bg_electric_ticket_collapse_mode);
            bgPaperTicketCollapseMode = itemView.findViewById(R.id.bg_paper_ticket_collapse_mode);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ViewUtils.notLoginIntercept(view.getContext()))
                        return;

                    // Only a TransactionPresenter carries the currentPage and
                    // lastTransactionCreateTime handed to the detail screen; with any other
                    // presenter the tap does nothing.
                    if (!(fragment.presenter instanceof TransactionPresenter))
                        return;
                    TransactionPresenter presenter = (TransactionPresenter) fragment.presenter;

                    ArrayList<String> tids = new ArrayList<>();
                    for (Transaction transaction: transactions) {
                        tids.add(transaction.getTid());
                    }
                    // Passes source value 1 and the presenter's paging state, where the search
                    // result list passes 2 and 0L.
                    ActivityLauncher.toTransactionDetailActivity(itemView.getContext(), tids, transaction.getTid(),
                            1,
                            presenter.currentPage,
                            presenter.lastTransactionCreateTime,
                            true);
                    CommonStats.stats(fragment.getContext(), CommonStats.甩单_cell);
                    // Stored before scrollTop, which does nothing while this field is null.
                    currTopItemView = itemView;
                    scrollTop();
                }
            });
        }

        protected void bindData(int position) {
            this.transaction = transactions.get(position);
            super.bindData();

            // Read on every bind, so a mode change applies to rows as they are rebound. Any value
            // other than "expand" falls into collapsed mode.
            String mode = CommonPreferences.getInstance().transactionListBrowseMode();
            if (Utils.equals(mode, "expand")) {
                // View.setElevation exists from API 21, hence the guard. Expanded cards get 1 dp
                // of elevation and collapsed cards none.
                if (Build.VERSION.SDK_INT >= 21) {
                    cardView.setElevation(DisplayUtils.$dp2px(1.0F));
                }

                collapseMode.setVisibility(View.GONE);
                expandMode.setVisibility(View.VISIBLE);
            } else {
                collapseMode.setVisibility(View.VISIBLE);
                expandMode.setVisibility(View.GONE);

                if (Build.VERSION.SDK_INT >= 21) {
                    cardView.setElevation(0);
                }

                // Each collapsed field gets "-" passed as the fallback text.
                TextViewWrapper.setText(cashDayCollapseMode, transaction.getCashDayFormat(), "-");

                TextViewWrapper.setText(billValueCollapseMode, transaction.getBillValueFormatForCollapseMode(), "-");

                TextViewWrapper.setText(cashOrganizationCollapseMode, transaction.getCashOrganization(), "-");

                double rate = transaction.getRate();
                double discount = transaction.getDiscount();
                // Values that are not positive print as "-": a rate of 2.5 with a discount of 0
                // gives "2.5 / -", and both zero give "- / -".
                String cashPrice = (rate > 0 ? "" + rate : "-") + " / " + (discount > 0 ? "" + discount : "-");
                cashPriceCollapseMode.setText(cashPrice);

                // Only an isElectronic of exactly 1 shows the electronic background; any other
                // value shows the paper one.
                if (transaction.getIsElectronic() == 1) {
                    bgElectricTicketCollapseMode.setVisibility(View.VISIBLE);
                    bgPaperTicketCollapseMode.setVisibility(View.GONE);
                }else{
                    bgElectricTicketCollapseMode.setVisibility(View.GONE);
                    bgPaperTicketCollapseMode.setVisibility(View.VISIBLE);
                }

            }

            //只显示一个状态图标：热单优先于新单
            hotTransactionIcon.setVisibility(View.GONE);
            // The base badges are hidden and replaced by the single newTransactionStatusIcon,
            // whose image is switched per row.
            newTransactionIcon.setVisibility(View.GONE);

            newTransactionStatusIcon.setVisibility(View.GONE);
            if (transaction.getDcount() >= 5) {
                newTransactionStatusIcon.setImageResource(R.drawable.icon_hot_transaction);
                newTransactionStatusIcon.setVisibility(View.VISIBLE);
            } else if (System.currentTimeMillis() - transaction.getVerifyTime() * 1000L < 2 * 60 * 60 * 1000) {
                newTransactionStatusIcon.setImageResource(R.drawable.icon_new_transaction_2);
                newTransactionStatusIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scans the whole list without breaking, so with duplicate tids only the last match is
     * removed. If nothing matches, the list is unchanged and no refresh happens.
     */
    public void removeTransaction(String tid){
        if (transactions == null){
            return;
        }

        Transaction item = null;
        for (Transaction transaction: transactions){
            if (Utils.equals(transaction.getTid(), tid)){
                item = transaction;
            }
        }
        if (item != null){
            transactions.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Waits 500 ms, then scrolls the RecyclerView by the tapped view's current top so that view
     * lands at the top edge. After another 500 ms it calls tryToLoadMore; exceptions in either
     * step are printed and not rethrown.
     */
    private void scrollTop() {
        if (currTopItemView != null && fragment != null && fragment.refreshList != null && fragment.refreshList.getRecyclerView() != null) {
            fragment.refreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        fragment.refreshList.getRecyclerView().scrollBy(0, currTopItemView.getTop());
                        fragment.refreshList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    fragment.refreshList.tryToLoadMore();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * Same scroll as scrollTop, but immediate and without the load-more step; it does nothing
     * until a row has been tapped.
     */
    public void tryToScrollTop(){
        if (currTopItemView != null && fragment != null && fragment.refreshList != null && fragment.refreshList.getRecyclerView() != null) {
            fragment.refreshList.getRecyclerView().scrollBy(0, currTopItemView.getTop());
        }
    }

    /**
     * Appends without notifying, so the caller refreshes the view; null input is ignored.
     */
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

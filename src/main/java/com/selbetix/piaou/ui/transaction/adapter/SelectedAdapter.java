/*
 * Lists transactions for SelectedActivity through a holder built on BaseTransactionViewHolder with
 * the flag true. Each bind picks the expand or collapse layout from a stored preference. A tap
 * checks login and the presenter type, passes every row's tid plus paging state to the detail
 * screen, and remembers the tapped row in currTopItemView. scrollTop then uses that shared view to
 * scroll the row to the top and trigger a load-more. tryToScrollTop lets the activity repeat that
 * scroll later. addTransactions and clearTransactions do not notify the adapter.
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
import com.selbetix.piaou.ui.setting.SelectedActivity;
import com.selbetix.piaou.ui.transaction.presenter.TransactionPresenter;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.TextViewWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Transaction> transactions = new ArrayList<>();
    private SelectedActivity activity;
    /**
     * Set only by a row tap and never cleared. scrollTop and tryToScrollTop scroll by its top
     * offset, and both do nothing while it is null.
     */
    public View currTopItemView;

    public SelectedAdapter(SelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_transaction_list_new, parent, false);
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
     * Removes the last row whose tid matches and refreshes the whole list. Nothing changes when no
     * row matches.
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
        /**
         * The collapse-mode views below are looked up in initView and filled only when the
         * preference is not "expand".
         */
        CardView cardView;

        //collapse
        View collapseMode;
        View expandMode;
        TextView cashOrganizationCollapseMode;
        TextView billValueCollapseMode;
        TextView cashDayCollapseMode;
        TextView cashPriceCollapseMode;
        View bgElectricTicketCollapseMode;
        View bgPaperTicketCollapseMode;

        TransactionViewHolder(final View itemView) {
            super(itemView, true);
            initView();
        }

        @Override
        protected void initView() {
            super.initView();
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            collapseMode = itemView.findViewById(R.id.collapse_mode);
            expandMode = itemView.findViewById(R.id.expand_mode);
            cashOrganizationCollapseMode = (TextView) itemView.findViewById(R.id.cash_organization_collapse_mode);
            billValueCollapseMode = (TextView) itemView.findViewById(R.id.bill_value_collapse_mode);
            cashDayCollapseMode = (TextView) itemView.findViewById(R.id.cash_date_collapse_mode);
            cashPriceCollapseMode = (TextView) itemView.findViewById(R.id.cash_price_collapse_mode);
            bgElectricTicketCollapseMode = itemView.findViewById(R.id.bg_electric_ticket_collapse_mode);
            bgPaperTicketCollapseMode = itemView.findViewById(R.id.bg_paper_ticket_collapse_mode);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Stops the tap when ViewUtils.notLoginIntercept returns false for this
                    // context.
                    if (!ViewUtils.notLoginIntercept(v.getContext())) {
                        return;
                    }

                    // The paging values passed on live only on TransactionPresenter, so any other
                    // presenter type ends the tap here.
                    if (!(activity.presenter instanceof TransactionPresenter)) {
                        return;
                    }

                    // Collects every row's tid in adapter order, so the detail screen receives the
                    // whole list along with the tapped tid.
                    ArrayList<String> tidList = new ArrayList<>();
                    for (Transaction transaction : transactions) {
                        tidList.add(transaction.getTid());
                    }
                    ActivityLauncher.toTransactionDetailActivity(itemView.getContext(),
                            tidList, transaction.getTid(),
                            1,
                            ((TransactionPresenter) activity.presenter).currentPage,
                            ((TransactionPresenter) activity.presenter).lastTransactionCreateTime,
                            true
                    );
                    CommonStats.stats(activity.getApplicationContext(), CommonStats.甩单_cell);
                    // Stored before scrollTop, which returns at once if this is null.
                    currTopItemView = itemView;
                    scrollTop();
                }
            });
        }

        protected void bindData(int position) {
            this.transaction = transactions.get(position);
            super.bindData();

            // The preference is read on every bind, so switching modes affects rows as they are
            // rebound.
            if (Utils.equals(CommonPreferences.getInstance().transactionListBrowseMode(), "expand")) {
                // View.setElevation exists only from API 21 (Lollipop), so older devices skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cardView.setElevation(DisplayUtils.$dp2px(1));
                }
                collapseMode.setVisibility(View.GONE);
                expandMode.setVisibility(View.VISIBLE);
            } else {
                collapseMode.setVisibility(View.VISIBLE);
                expandMode.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cardView.setElevation(0);
                }
                // Each of these three texts falls back to "-".
                TextViewWrapper.setText(cashDayCollapseMode, transaction.getCashDayFormat(), "-");
                TextViewWrapper.setText(billValueCollapseMode, transaction.getBillValueFormatForCollapseMode(), "-");
                TextViewWrapper.setText(cashOrganizationCollapseMode, transaction.getCashOrganization(), "-");
                double rate = transaction.getRate(), discount = transaction.getDiscount();

                String rateStr, discountStr;

                // Values of 0 or less show "-", and doubles print with a decimal. For example,
                // rate 3 and discount 0 give "3.0 / -".
                if (rate > 0) {
                    rateStr = "" + rate;
                } else {
                    rateStr = "-";
                }
                if (discount > 0) {
                    discountStr = "" + discount;
                } else {
                    discountStr = "-";
                }
                cashPriceCollapseMode.setText(rateStr + " / " + discountStr);

                // Only the value 1 counts as electronic, and every other value shows the paper
                // background.
                if (transaction.getIsElectronic() == 1) {
                    bgElectricTicketCollapseMode.setVisibility(View.VISIBLE);
                    bgPaperTicketCollapseMode.setVisibility(View.GONE);
                } else {
                    bgElectricTicketCollapseMode.setVisibility(View.GONE);
                    bgPaperTicketCollapseMode.setVisibility(View.VISIBLE);
                }
            }

            // The base holder's two icons are always hidden here, and the single
            // newTransactionStatusIcon is used instead.
            hotTransactionIcon.setVisibility(View.GONE);
            newTransactionIcon.setVisibility(View.GONE);

            newTransactionStatusIcon.setVisibility(View.GONE);
            // A dcount of 5 or more shows the hot icon and skips the age check.
            if (transaction.getDcount() >= 5) {
                newTransactionStatusIcon.setImageResource(R.drawable.icon_hot_transaction);
                newTransactionStatusIcon.setVisibility(View.VISIBLE);
            } else {
                // Uses the device clock and treats verifyTime as seconds. The window is 2 hours,
                // 7,200,000 ms, so a transaction verified one hour ago (3,600,000 ms) gets the new
                // icon.
                long serverTime = System.currentTimeMillis();
                if (serverTime - transaction.getVerifyTime() * 1000L < 60 * 60 * 1000 * 2) {
                    newTransactionStatusIcon.setImageResource(R.drawable.icon_new_transaction_2);
                    newTransactionStatusIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * After 500 ms it scrolls the tapped row to the top, then after another 500 ms asks
     * selectedList to try loading more. Exceptions in either step are only printed.
     */
    private void scrollTop() {
        if (currTopItemView == null || activity == null ||
                activity.selectedList == null ||
                activity.selectedList.getRecyclerView() == null) {
            return;
        }

        activity.selectedList.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // getTop is the row's offset inside the list, so scrolling by it moves that
                    // row up to the top edge.
                    activity.selectedList.getRecyclerView().scrollBy(0, currTopItemView.getTop());
                    activity.selectedList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                activity.selectedList.tryToLoadMore();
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

    /**
     * Applies the same scroll as scrollTop, but at once and without a load-more. It does nothing
     * until a row has been tapped.
     */
    public void tryToScrollTop() {
        if (currTopItemView == null ||
                activity == null || activity.selectedList == null ||
                activity.selectedList.getRecyclerView() == null) {
            return;
        }
        activity.selectedList.getRecyclerView().scrollBy(0, currTopItemView.getTop());
    }

    public void addTransactions(List<Transaction> list) {
        // Only null is rejected, and no notify is made.
        if (list != null) {
            transactions.addAll(list);
        }
    }

    public void clearTransactions() {
        transactions.clear();
    }

    public int getTransactionCount() {
        return transactions.size();
    }
}

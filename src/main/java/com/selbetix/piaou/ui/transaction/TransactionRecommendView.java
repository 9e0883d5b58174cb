/*
 * Card for one recommended transaction. bindData picks an electronic or paper background, fills
 * the organization, date and amount fields, and stores the transaction id as the view tag. Tapping
 * the card opens the detail screen for that stored id and records a stats event.
 */
package com.selbetix.piaou.ui.transaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.stats.CommonStats;

public class TransactionRecommendView extends RelativeLayout {

    public TransactionRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public TransactionRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TransactionRecommendView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_transaction_recomend, this);

        // The click reads the id from the tag set in bindData, so a card tapped before any bind
        // passes a null id.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.toTransactionDetailActivity(getContext(), (String) v.getTag(), true);
                CommonStats.stats(getContext(), "甩单详情_推荐票面");
            }
        });
    }

    public void bindData(Transaction recommendTransaction) {
        // A null transaction leaves the card showing whatever it was last bound to.
        if (recommendTransaction == null) {
            return;
        }
        // Only the value 1 counts as electronic; every other value shows the paper background.
        if (recommendTransaction.getIsElectronic() == 1) {   // 电子票
            findViewById(R.id.bg_electric_ticket).setVisibility(View.VISIBLE);
            findViewById(R.id.bg_paper_ticket).setVisibility(View.GONE);
        } else {  // 纸质票
            findViewById(R.id.bg_electric_ticket).setVisibility(View.GONE);
            findViewById(R.id.bg_paper_ticket).setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.cash_organization)).setText(
                recommendTransaction.getCashOrganization());
        ((TextView) findViewById(R.id.cash_date)).setText(recommendTransaction.getCashDayFormat());
        ((TextView) findViewById(R.id.bill_value)).setText(
                recommendTransaction.getBillValueFormatForCollapseMode());
        setTag(recommendTransaction.getTid());
    }
}

/*
 * Holds the views of one transaction row and fills them from a Transaction. The constructor only
 * stores the home-page flag: initView must run before bindData to look up the views and attach the
 * avatar click. The transaction field must be set before bindData or any avatar tap, because both
 * read it.
 */
package com.selbetix.piaou.ui.transaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.TextViewWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

class BaseTransactionViewHolder extends RecyclerView.ViewHolder {
    ImageView avatar;
    TextView
            comment,
            rate,
            discount,
            cashDay,
            endorse,
            billValue,
            cashOrganization,
            cashOrganizationNotice,
            tno,
            createTime;

    View
            bgPaperTicket,
            bgElectricTicket,
            billContentBox;
    ImageView
            status,
            deleteTransaction,
            hotTransactionIcon,
            newTransactionIcon,
            newTransactionStatusIcon;

    /**
     * Set by the caller; the avatar listener reads it when tapped, so it uses whatever transaction
     * was bound last.
     */
    Transaction transaction;
    boolean isHomePage;

    BaseTransactionViewHolder(View itemView, boolean isHomePage) {
        super(itemView);
        this.isHomePage = isHomePage;
    }

    protected void initView() {
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        comment = (TextView) itemView.findViewById(R.id.comment);
        tno = (TextView) itemView.findViewById(R.id.tno);
        cashDay = (TextView) itemView.findViewById(R.id.cash_date);
        discount = (TextView) itemView.findViewById(R.id.discount);
        rate = (TextView) itemView.findViewById(R.id.rate);
        endorse = (TextView) itemView.findViewById(R.id.endorse);
        billValue = (TextView) itemView.findViewById(R.id.bill_value);
        cashOrganization = (TextView) itemView.findViewById(R.id.cash_organization);
        bgElectricTicket = itemView.findViewById(R.id.bg_electric_ticket);
        bgPaperTicket = itemView.findViewById(R.id.bg_paper_ticket);
        billContentBox = itemView.findViewById(R.id.bill_content_box);
        cashOrganizationNotice = (TextView) itemView.findViewById(R.id.cash_organization_notice);
        status = (ImageView) itemView.findViewById(R.id.status);
        createTime = (TextView) itemView.findViewById(R.id.create_time);
        deleteTransaction = (ImageView) itemView.findViewById(R.id.delete_transaction);
        hotTransactionIcon = (ImageView) itemView.findViewById(R.id.hot_transaction_icon);
        newTransactionIcon = (ImageView) itemView.findViewById(R.id.new_transaction_icon);
        newTransactionStatusIcon = (ImageView) itemView.findViewById(R.id.transaction_status_icon);

        // Opens the owner's profile only if notLoginIntercept returns true, the owner id is
        // neither 0 nor -1, and the owner's real name is not empty.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.notLoginIntercept(view.getContext())) {
                    return;
                }
                if (transaction.getOwner() == 0 || transaction.getOwner() == -1) {
                    return;
                }
                //空时不跳转
                if (Utils.isEmpty(transaction.getOwnerRealName())) {
                    return;
                }
                ActivityLauncher.toUserDetailActivity(itemView.getContext(), transaction.getOwner(), transaction.getOwnerRealName(), "甩单头像");
                CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_接单人_点击甩单人头像);
            }
        });
    }

    protected void bindData() {
        ImageDisplayWrapper.displayCircleAvatar(avatar, transaction.getOwnerProfile());
        // Non-empty comments get a leading quote mark, and an empty comment shows fixed
        // placeholder text.
        comment.setText(Utils.isEmpty(transaction.getComment()) ? "“ 没什么说的" : "“ " + transaction.getComment());
        tno.setText("No." + transaction.getSerial());
        createTime.setText("  " + DateFormatUtils.formatTransaction(transaction.getSendDate()));
        // These fields pass a fallback string to TextViewWrapper: "-" for cash day, discount and
        // rate, and "--" for the cash organization.
        TextViewWrapper.setText(cashDay, transaction.getCashDay(), "-");
        TextViewWrapper.setText(discount, transaction.getDiscount(), "-");
        TextViewWrapper.setText(rate, transaction.getRate(), "-");
        endorse.setText(transaction.getEndorse() + "手");
        cashOrganizationNotice.setText(transaction.getIsBankBillFormat());
        TextViewWrapper.setText(cashOrganization, transaction.getCashOrganization(), "--");
        billValue.setText(transaction.getBillValueFormat());

        // An isElectronic value of 1 shows the electronic background; any other value shows the
        // paper one.
        if (transaction.getIsElectronic() == 1) {
            bgElectricTicket.setVisibility(View.VISIBLE);
            bgPaperTicket.setVisibility(View.GONE);
        } else {
            bgElectricTicket.setVisibility(View.GONE);
            bgPaperTicket.setVisibility(View.VISIBLE);
        }
        // Runs after the ticket-type choice and overrides it: a status below 2 gives a grey
        // 0xffeeeeee box and hides both backgrounds, so a status-1 electronic bill shows neither.
        // A status of 2 or more makes the box transparent (0).
        if (transaction.getStatus() < 2) {
            billContentBox.setBackgroundColor(0xffeeeeee);
            bgElectricTicket.setVisibility(View.GONE);
            bgPaperTicket.setVisibility(View.GONE);
        } else {
            billContentBox.setBackgroundColor(0);
        }
        // The status icon is hidden for every row here, whatever the status.
        status.setVisibility(View.GONE);
    }
}

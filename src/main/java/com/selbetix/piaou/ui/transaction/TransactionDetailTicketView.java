/*
 * Renders one transaction's bill details as a compound view. Each constructor inflates a layout
 * into this LinearLayout and caches its child views. bindData then writes a Transaction's fields
 * into those views. Most text fields go through TextViewWrapper with "-" as the placeholder
 * argument. Two flag values decide the image label's text and color and which of the two ticket
 * backgrounds is shown. initViews must run before bindData, and every constructor makes sure it
 * does.
 */
package com.selbetix.piaou.ui.transaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.TextViewWrapper;
import com.selbetix.piaou.utils.Utils;

public class TransactionDetailTicketView extends LinearLayout {
    TextView tno;
    TextView bankBillType;
    TextView hasBill;
    TextView cashOrganization;
    TextView cashOrganizationNotice;
    TextView hasBillImage;
    TextView billValue;
    TextView cashDay;
    TextView endorse;
    TextView location;
    TextView interestRate;
    TextView discount;
    TextView timeLimitation;
    View billContentBox;
    View bgElectricTicket;
    View bgPaperTicket;
    /**
     * All three constructors end in initViews, so the view works whether it is built in code or
     * inflated from XML, with or without a style attribute.
     */
    public TransactionDetailTicketView(Context context) {
        super(context);
        initViews();
    }
    public TransactionDetailTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public TransactionDetailTicketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    /**
     * Passing this as the root attaches the layout's children directly under this LinearLayout.
     * The findViewById lookups that follow depend on that, and each returns null if the layout
     * lacks the id.
     */
    protected  void initViews () {
        LayoutInflater.from(getContext()).inflate(R.layout.view_transaction_detail_ticket_new,this);
        tno = findViewById(R.id.tno);
        bankBillType = findViewById(R.id.bank_bill_type);
        hasBill = findViewById(R.id.has_bill);
        cashOrganization = findViewById(R.id.cash_organization);
        cashOrganizationNotice = findViewById(R.id.cash_organization_notice);
        billValue = findViewById(R.id.bill_value);
        cashDay = findViewById(R.id.cash_date);
        endorse = findViewById(R.id.endorse);
        location = findViewById(R.id.location);
        hasBillImage = findViewById(R.id.has_bill_image);
        billContentBox = findViewById(R.id.bill_content_box);
        bgElectricTicket = findViewById(R.id.bg_electric_ticket);
        bgPaperTicket = findViewById(R.id.bg_paper_ticket);
        interestRate = findViewById(R.id.interest_rate);
        discount = findViewById(R.id.discount);
        timeLimitation = findViewById(R.id.time_limitation);
    }

    /**
     * Overwrites every cached view from the given transaction, which must be non-null. Calling it
     * again rebinds the same views, so one instance can be reused for another transaction.
     */
    public void bindData(Transaction transaction) {
        bankBillType.setText(transaction.getBankTypeTextFormat());
        // Only a value of exactly 1 gets the first label; 0 or any other value shows the second.
        hasBill.setText(transaction.getHasBill() == 1 ? "已开票" : "未开票");

        TextViewWrapper.setText(cashOrganization,transaction.getCashOrganization(),"-");
        TextViewWrapper.setText(cashOrganizationNotice,transaction.getIsBankBillFormat(),"-");
        TextViewWrapper.setText(billValue,transaction.getBillValueFormat(),"-");
        TextViewWrapper.setText(cashDay,transaction.getCashDay(),"-");
        // The %d conversion requires getEndorse to return an integral value; any other type throws
        // IllegalFormatConversionException here at runtime.
        TextViewWrapper.setText(endorse,String.format("%d手",transaction.getEndorse()),"-");
        TextViewWrapper.setText(interestRate,transaction.getRate(),"-");
        TextViewWrapper.setText(timeLimitation,transaction.getEffectTime(),"-");
        TextViewWrapper.setText(discount,transaction.getDiscount(),"-");
        TextViewWrapper.setText(location, ContactUtils.formatAddress(transaction.getProvince(), transaction.getCity()), "-");
        TextViewWrapper.setText(tno,transaction.getSerial(), "-");

        // When Utils.isEmpty reports no image, the label uses the muted color66; when an image is
        // present, it uses colorPrimary.
        if(Utils.isEmpty(transaction.getBillImage())) {
            hasBillImage.setText("暂无票面");
            hasBillImage.setTextColor(getResources().getColor(R.color.color66));
        } else {
            hasBillImage.setText("查看票面");
            hasBillImage.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        // Exactly one background is visible after binding: 1 shows the electronic one and any
        // other value the paper one. GONE also removes the hidden background from layout.
        if (transaction.getIsElectronic() == 1) {
            bgElectricTicket.setVisibility(View.VISIBLE);
            bgPaperTicket.setVisibility(View.GONE);
        } else {
            bgElectricTicket.setVisibility(View.GONE);
            bgPaperTicket.setVisibility(View.VISIBLE);
        }
    }
}

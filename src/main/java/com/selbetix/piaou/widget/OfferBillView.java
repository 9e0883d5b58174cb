/*
 * Shows one offer bill as a card. initViews inflates the layout into this RelativeLayout, looks up
 * each child and hides the card. bindData fills the fields from an OfferBill and then makes the
 * card visible, so the card stays hidden until the first non-null bind. The avatar comes from the
 * current user's profile, and getProfile is called on the current user without a null check.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.fund.MyOfferBillActivity;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.TextViewWrapper;

import java.util.Date;

public class OfferBillView extends RelativeLayout {

    public OfferBillView(Context context) {
        super(context);
        initViews();
    }

    public OfferBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OfferBillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    ImageView avatar;
    TextView comment, tno, cashDay, phoneNumber, billValue, cashOrganization, cashOrganizationNotice;
    View bgElectricTicket, bgPaperTicket, billContentBox;

    /**
     * Called from every constructor, so all child fields are set before any bindData call.
     */
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_offer_bill_view, this);
        avatar = (ImageView) findViewById(R.id.avatar);
        comment = (TextView) findViewById(R.id.comment);
        tno = (TextView) findViewById(R.id.tno);
        cashDay = (TextView) findViewById(R.id.cash_date);
        phoneNumber = (TextView) findViewById(R.id.phone_number);
        billValue = (TextView) findViewById(R.id.bill_value);
        cashOrganization = (TextView) findViewById(R.id.cash_organization);
        bgElectricTicket = findViewById(R.id.bg_electric_ticket);
        bgPaperTicket = findViewById(R.id.bg_paper_ticket);
        billContentBox = findViewById(R.id.bill_content_box);
        cashOrganizationNotice = (TextView) findViewById(R.id.cash_organization_notice);
        setVisibility(GONE);
    }

    public void bindData(OfferBill bean) {
        // A null bean changes nothing: a card that was never bound stays hidden, and a bound one
        // keeps its old content.
        if (bean == null) {
            return;
        }
        ImageDisplayWrapper.displayCircleAvatar(avatar, UserInfoDbService.getCurrentUser().getProfile());
        comment.setText(DateFormatUtils.formatFundTime(bean.getStartTime()) + " " + bean.getFundShortName());
        tno.setText("No." + bean.getOfferBillSerino());
        // The expire date is multiplied by 1000L because Date takes milliseconds; a value of 86400
        // becomes 86,400,000 ms. The long literal makes the product use long arithmetic, with "--"
        // passed as the placeholder argument.
        TextViewWrapper.setText(cashDay, DateFormatUtils.format(new Date(bean.getBillExpireDate() * 1000L)), "--");
        phoneNumber.setText(bean.getPhone());
        cashOrganizationNotice.setText("机构");
        TextViewWrapper.setText(cashOrganization, bean.getBillAcceptanceBank(), "--");
        // Inside MyOfferBillActivity the bank name may wrap over several lines; in any other
        // context it is kept to one line.
        if (getContext() instanceof MyOfferBillActivity) {
            cashOrganization.setSingleLine(false);
        } else {
            cashOrganization.setSingleLine(true);
        }
        billValue.setText(NumberUtils.fundMoneyFormat2(bean.getBillTotal()) + "元");
        // The electronic background is shown only when the request exists and reports an
        // electronic bill. A missing request falls back to the paper background, as does a paper
        // bill.
        if (bean.getFundBillReq() != null && bean.getFundBillReq().isElecBill()) {
            bgElectricTicket.setVisibility(VISIBLE);
            bgPaperTicket.setVisibility(GONE);
        } else {
            bgElectricTicket.setVisibility(GONE);
            bgPaperTicket.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
    }
}

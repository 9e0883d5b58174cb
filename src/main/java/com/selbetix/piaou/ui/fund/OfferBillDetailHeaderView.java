/*
 * A list header that inflates its own layout, shows a bill's start time and fund short name, and
 * opens the user's offer bill screen when tapped. bindData stores the bill that the click handler
 * reads, so taps before the first bind do nothing. instance builds one with full-width,
 * wrap-content layout parameters for use as a list header.
 */
package com.selbetix.piaou.ui.fund;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.DateFormatUtils;

public class OfferBillDetailHeaderView extends RelativeLayout {

    private OfferBill offerBill;
    TextView fundShortNameText;

    public OfferBillDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OfferBillDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OfferBillDetailHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_offer_bill_detail, this);
        // The short-name label is the view under the right_text ID of the inflated layout.
        fundShortNameText = (TextView) findViewById(R.id.right_text);
        findViewById(R.id.to_my_offer_bill).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerBill!=null){
                    ActivityLauncher.toMyOfferBillActivity(v.getContext(), offerBill.getId());
                    CommonStats.stats(getContext(), CommonStats.报单详情_我的报单);
                }
            }
        });
    }

    public void bindData(OfferBill offerBill){
        this.offerBill = offerBill;
        // offerBill must be non-null here; the label reads as the formatted start time, one space,
        // then the fund short name.
        fundShortNameText.setText(DateFormatUtils.formatFundTime(offerBill.getStartTime())+" "+offerBill.getFundShortName());
    }


    public static OfferBillDetailHeaderView instance(Context context){
        OfferBillDetailHeaderView offerBillRecordItemView = new OfferBillDetailHeaderView(context);
        offerBillRecordItemView.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        return offerBillRecordItemView;
    }

}

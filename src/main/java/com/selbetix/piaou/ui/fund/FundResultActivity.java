/*
 * Shows a result page with two actions that its view binding wires to clicks: contacting customer
 * service and opening the bill detail. Each action first records a stats event. Contacting
 * customer service shows a two-item chooser that either opens a chat or places a phone call.
 * Opening the detail starts the bill detail screen for the bill ID carried in the launching
 * intent, then schedules this page's back action.
 */
package com.selbetix.piaou.ui.fund;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

public class FundResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_result);

        initView();
    }

    private void initView() {
        toolbar.setTitle(R.string.fund_title);
    }

    @SuppressWarnings("unused")
    void clickAskCustomerService(View v){
        CommonStats.stats(mActivity, CommonStats.报单反馈_咨询客服);
        PuItemSelectDialog.showDialog(
                v.getContext(),
                new String[]{"在线咨询", "电话咨询"},
                new PuItemSelectDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Context context, int i, String item) {
                        // The chooser index follows the array order: 0 is the first item and opens
                        // the chat, and any other index places the phone call.
                        if (i==0){
                            CommonStats.stats(mActivity, CommonStats.资金产品_在线咨询);
                            ActivityLauncher.toChatActivity(mActivity, "cs_100000001");
                        }else {
                            CommonStats.stats(mActivity, CommonStats.资金产品_电话咨询);
                            CallUtils.call(mActivity, "4000000000");
                        }
                    }
                }
        );
    }

    @SuppressWarnings("unused")
    void clickShowFundDetail(View v){
        CommonStats.stats(mActivity, CommonStats.报单反馈_查看报单详情);
        // getStringExtra yields null when the extra is absent, and the value is passed on to the
        // launcher unchecked.
        String offerBillId = getIntent().getStringExtra(ExtraCode.EXTRA_OFFER_BILL_ID);
        ActivityLauncher.toOfferBillDetailActivity(mActivity, offerBillId);
        // onPageBack runs 2000 ms after the detail screen is started rather than at once, posted
        // through Utils.postDelayed with this activity.
        Utils.postDelayed(mActivity, 2000, new Runnable() {
            @Override
            public void run() {
                onPageBack();
            }
        });
    }

}

/*
 * A screen that hosts FundListFragment under a titled toolbar with a right-hand button leading to
 * offer management. The intent extras are passed to the fragment unchanged. The button requires
 * login and either returns to the previous page or opens the offer list, depending on a launch
 * extra.
 */
package com.selbetix.piaou.ui.fund;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.ViewUtils;

public class FundListActivity extends BaseActivity {

    /**
     * Boolean intent extra: when true, this screen was opened from the offer detail flow, so the
     * management button goes back instead of opening another list.
     */
    public static String EXTRA_IS_FROM_OFFER_BILL_DETAIL = "EXTRA_IS_FROM_OFFER_BILL_DETAIL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_list);
        initView();
    }

    private void initView() {
        toolbar.setTitle("报单");

        TextView titleButton = toolbar.setRightButton("报单管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notLoginIntercept returning false stops the click, so neither navigation nor the
                // stats event happens when the user is not logged in.
                if(!ViewUtils.notLoginIntercept(v.getContext())){
                    return;
                }
                if(getIntent().getBooleanExtra(EXTRA_IS_FROM_OFFER_BILL_DETAIL, false)){
                    onPageBack();
                } else {
                    ActivityLauncher.toOfferBillListActivity(mActivity, true);
                }
                CommonStats.stats(mActivity, CommonStats.资金产品_右上角_报单管理);
            }
        });
        titleButton.setBackgroundColor(Color.WHITE);
        titleButton.setTextSize(18);
        titleButton.setTextColor(toolbar.getResources().getColor(R.color.colorPrimary));
        FundListFragment fragment = new FundListFragment();
        // Passes all launch extras, including the flag above, on to the fragment.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

}

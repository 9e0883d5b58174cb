/*
 * Shows one offer bill together with the fund snapshot it refers to, loaded through a presenter
 * for the bill ID from the launching intent. onCreate builds the presenter, reads the ID and
 * requests the detail while a progress dialog is shown. The presenter answers with
 * showOfferDetailDetail or getOfferDetailDetailFail, and both close the dialog. The stored fund
 * serial number and snapshot then feed the two click handlers that open the fund detail screen.
 */
package com.selbetix.piaou.ui.fund;

import android.os.Bundle;
import android.view.View;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.fund.contract.MyOfferBillContract;
import com.selbetix.piaou.ui.fund.presenter.MyOfferBillPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.FundItemView;
import com.selbetix.piaou.widget.OfferBillView;

public class MyOfferBillActivity extends BaseActivity implements MyOfferBillContract.View{

    /**
     * Assigned by the view binding; it is null before binding and again after unbind.
     */
    FundItemView fundItemView;
    OfferBillView offerBillView;
    String offerBillId;
    /**
     * Stays null until the detail loads, which keeps both click handlers from doing anything
     * before then.
     */
    String fundSerino;
    private MyOfferBillContract.Presenter presenter;
    private Fund fundSnapshot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_offer_bill);
        presenter = new MyOfferBillPresenter(this);
        offerBillId = getIntent().getStringExtra(ExtraCode.EXTRA_OFFER_BILL_ID);
        initView();
    }

    private void initView() {
        toolbar.setTitle(R.string.my_offer_bill_title);
        ViewUtils.setCustomerServerRightButton(toolbar);
        // The dialog is shown before the request is sent, so whichever presenter callback arrives
        // can dismiss it.
        showProgressDialog();
        presenter.getOfferDetailDetail(offerBillId);
    }

    @Override
    public void showOfferDetailDetail(OfferBill offerBill, Fund fundSnapshot) {
        dismissProgressDialog();
        this.fundSnapshot = fundSnapshot;
        fundSerino = offerBill.getFundSerino();
        offerBillView.bindData(offerBill);
        fundItemView.bindData(fundSnapshot);
    }

    @Override
    public void getOfferDetailDetailFail(String msg) {
        dismissProgressDialog();
        toast(msg);
    }

    @SuppressWarnings("unused")
    void clickToFundDetail(View v){
        if (Utils.isNotEmpty(fundSerino)){
            ActivityLauncher.toFundDetailActivity(mActivity, fundSerino, false, false, fundSnapshot);
            CommonStats.stats(mActivity, CommonStats.我的报单_产品介绍);
        }
    }

    @SuppressWarnings("unused")
    void clickToFundDetailEvaluation(View v){
        if (Utils.isNotEmpty(fundSerino)){
            // Same as clickToFundDetail except that the fourth argument is true; the stats event
            // is recorded only after the launch call.
            ActivityLauncher.toFundDetailActivity(mActivity, fundSerino, false, true, fundSnapshot);
            CommonStats.stats(mActivity, CommonStats.我的报单_交易评价);
        }
    }
}

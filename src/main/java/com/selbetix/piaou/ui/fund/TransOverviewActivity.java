/*
 * Shows the transfer overview for one offer bill. It combines the transaction figures with the
 * receiving account's details and lets the user save the shared content area as an image. onCreate
 * requests the overview once, and showTransOverviewSuccess fills the transaction and account
 * sections independently. It stores the transaction object, and the save link checks that object
 * before it does anything.
 */
package com.selbetix.piaou.ui.fund;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ReceiptAccount;
import com.selbetix.piaou.bean.TransOverview;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.fund.contract.TransOverviewContract;
import com.selbetix.piaou.ui.fund.presenter.TransOverviewPresenter;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

public class TransOverviewActivity extends BaseActivity implements TransOverviewContract.View {

    TextView billTotalText;
    TextView brokerageRateText;
    TextView transAmountText;
    TextView deductAmountText;
    TextView billDaysText;
    TextView extraCostText;
    TextView receiptAccountNameText;
    TextView receiptAccountSerino;
    TextView receiptBankName;
    TextView receiptBankSerino;
    TextView notice;
    /**
     * This container is what the save link writes out as an image.
     */
    LinearLayout shareContent;

    private TransOverviewContract.Presenter presenter;
    private String fundRateType;
    /**
     * Non-null only after a successful result that included transaction data. It acts as the guard
     * for saving.
     */
    private TransOverview overview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_overview);
        presenter = new TransOverviewPresenter(this);
        fundRateType = getIntent().getStringExtra(ExtraCode.EXTRA_FUND_RATE_TYPE);
        initView();
        showProgressDialog();
        presenter.getTransOverview(getIntent().getStringExtra(ExtraCode.EXTRA_OFFER_BILL_ID));
    }

    private void initView() {
        toolbar.setTitle(R.string.transaction_overview);
        ViewUtils.setCustomerServerRightButton(toolbar);
        initNoticeView();
    }

    private void initNoticeView() {
        // Only the phrase "存为图片" within the notice is clickable.
        TextTools.textKeywordClick(notice, "请及时核对打款说明信息，如无异议请及时完成背书。存为图片", "存为图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the transaction data arrives are ignored, so an empty overview is
                // never saved.
                if (overview == null) {
                    return;
                }
                FileService.writeViewToSdcard(mActivity, shareContent);
                CommonStats.stats(mActivity, CommonStats.打款总览_存为图片);
            }
        });
    }

    @Override
    public void showTransOverviewSuccess(TransOverview transOverview, ReceiptAccount receiptAccount) {
        // The two arguments are handled separately, so a missing transaction still lets the
        // account details show, and the reverse also holds.
        if (transOverview != null) {
            overview = transOverview;
            billTotalText.setText(NumberUtils.fundMoneyFormat(transOverview.getBillTotal()) + "元");
            brokerageRateText.setText(TextTools.getRateValueAndUnit(5, transOverview.getBrokerageRate(), fundRateType));
            transAmountText.setText(NumberUtils.fundMoneyFormat(transOverview.getTransAmount()) + "元");
            deductAmountText.setText(NumberUtils.fundMoneyFormat(transOverview.getDeductAmount()) + "元");
            // With no added days only the base count shows, for example "30天". Otherwise both
            // counts are shown, for example 30 and 5 give "30+5 天".
            if (transOverview.getAddDays() == 0) {
                billDaysText.setText((transOverview.getBillDays()) + "天");
            } else {
                billDaysText.setText((transOverview.getBillDays()) + "+" + transOverview.getAddDays() + " 天");
            }
            // Without a description the text is "<amount>元", and with one it becomes
            // "<amount>元(<description>)".
            if (Utils.isEmpty(transOverview.getExtraCostDesc())) {
                extraCostText.setText(NumberUtils.fundMoneyFormat(transOverview.getExtraCost()) + "元");
            } else {
                extraCostText.setText(NumberUtils.fundMoneyFormat(transOverview.getExtraCost()) + "元" + "(" +
                        transOverview.getExtraCostDesc() + ")");
            }
        }
        if (receiptAccount != null) {
            receiptAccountNameText.setText(receiptAccount.getAccountName());
            // Both the account serial and the bank serial go through formatBankNumber before
            // display.
            receiptAccountSerino.setText(TextTools.formatBankNumber(receiptAccount.getAccountSerino()));
            receiptBankName.setText(receiptAccount.getBankName());
            receiptBankSerino.setText(TextTools.formatBankNumber(receiptAccount.getBankSerino()));
        }
        // Unlike the other screens, the dialog is dismissed after the fields are filled, and on
        // every path through this method.
        dismissProgressDialog();
    }

    @Override
    public void getTransOverviewFail(String msg) {
        dismissProgressDialog();
        toast(msg);
    }
}

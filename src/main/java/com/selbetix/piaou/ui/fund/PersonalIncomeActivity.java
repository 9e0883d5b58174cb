/*
 * Shows a read-only breakdown of personal income for one offer bill. The header is filled directly
 * from intent extras, and the figures come from the presenter, which is called once in onCreate.
 * showPersonalIncomeSuccess formats each amount, rate and day count into its TextView. A clickable
 * phrase in the notice saves the income content container to storage as an image.
 */
package com.selbetix.piaou.ui.fund;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.TransOverview;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.fund.contract.PersonalIncomeContract;
import com.selbetix.piaou.ui.fund.presenter.PersonalIncomePresenter;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

public class PersonalIncomeActivity extends BaseActivity implements PersonalIncomeContract.View {

    /**
     * This is the container that the notice's save link writes out, so everything inside it ends
     * up in the saved image.
     */
    LinearLayout incomeContentView;

    TextView fundShortName;
    TextView fundSerino;
    TextView billTotalText;
    TextView rateTypeText;
    TextView fundsRateText;
    TextView billDaysText;
    TextView billAddDaysText;
    TextView sumBillDaysText;
    TextView agentRateText;
    TextView agentAmountText;
    TextView brokerageRateText;
    TextView transAmountText;
    TextView deductAmountText;
    TextView extraCostText;
    TextView offerBillSerino;
    TextView notice;

    private PersonalIncomeContract.Presenter presenter;
    /**
     * Read from the intent and used both as the displayed rate type and as the unit argument for
     * every rate shown.
     */
    String fundRateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_income);
        fundRateType = getIntent().getStringExtra(ExtraCode.EXTRA_FUND_RATE_TYPE);
        presenter = new PersonalIncomePresenter(this);
        initView();
        showProgressDialog();
        // The bill id goes straight to the presenter, and the callbacks below dismiss the dialog
        // on success or failure.
        presenter.getPersonalIncome(getIntent().getStringExtra(ExtraCode.EXTRA_OFFER_BILL_ID));
    }

    private void initView() {
        toolbar.setTitle(R.string.personal_income);
        ViewUtils.setCustomerServerRightButton(toolbar);
        // These header values come only from the intent and do not depend on the network result.
        fundShortName.setText(getIntent().getStringExtra(ExtraCode.EXTRA_FUND_SHORT_NAME));
        fundSerino.setText("No." + getIntent().getStringExtra(ExtraCode.EXTRA_FUND_SERINO));
        offerBillSerino.setText("报单号 " + getIntent().getStringExtra(ExtraCode.EXTRA_OFFER_BILL_SERINO));
        initNoticeView();
    }

    private void initNoticeView() {
        // Only the substring "保存到手机" inside the notice text responds to taps. Each tap writes the
        // current incomeContentView to storage and records a stats event.
        TextTools.textKeywordClick(notice, "个人收益将在交易完成后，客服会主动联系你进行人工转账。你可以将凭证 保存到手机", "保存到手机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileService.writeViewToSdcard(mActivity, incomeContentView);
                CommonStats.stats(mActivity, CommonStats.个人收益_保存到手机);
            }
        });
    }

    @Override
    public void showPersonalIncomeSuccess(TransOverview transOverview) {
        dismissProgressDialog();
        // A null result still dismisses the dialog but leaves every figure at its layout default.
        if (transOverview != null) {
            // The bill total uses fundMoneyFormat2, while the other money fields below use
            // fundMoneyFormat.
            billTotalText.setText(NumberUtils.fundMoneyFormat2(transOverview.getBillTotal()) + "元");
            fundsRateText.setText(TextTools.getRateValueAndUnit(3, transOverview.getFundsRate(), fundRateType));
            transAmountText.setText(NumberUtils.fundMoneyFormat(transOverview.getTransAmount()) + "元");
            deductAmountText.setText(NumberUtils.fundMoneyFormat(transOverview.getDeductAmount()) + "元");
            rateTypeText.setText(fundRateType);
            agentRateText.setText(TextTools.getRateValueAndUnit(5, transOverview.getAgentRate(), fundRateType));
            billDaysText.setText(transOverview.getBillDays()+ "天");
            billAddDaysText.setText(transOverview.getAddDays()+ "天");
            // The total shown is the sum of the two day counts. For example, 90 bill days plus 3
            // added days gives "93天".
            sumBillDaysText.setText((transOverview.getBillDays() + transOverview.getAddDays()) + "天");
            brokerageRateText.setText(TextTools.getRateValueAndUnit(5, transOverview.getBrokerageRate(), fundRateType));
            agentAmountText.setText(NumberUtils.fundMoneyFormat(transOverview.getAgentAmount()) + "元");
            // Without a description the text is "<amount>元", and with one it becomes
            // "<amount>元(<description>)".
            if (Utils.isEmpty(transOverview.getExtraCostDesc())) {
                extraCostText.setText(NumberUtils.fundMoneyFormat(transOverview.getExtraCost()) + "元");
            } else {
                extraCostText.setText(NumberUtils.fundMoneyFormat(transOverview.getExtraCost()) + "元" + "(" +
                        transOverview.getExtraCostDesc() + ")");
            }
        }
    }

    @Override
    public void getPersonalIncomeFail(String msg) {
        // On failure only a toast appears, and the header filled from the intent stays visible.
        dismissProgressDialog();
        toast(msg);
    }
}

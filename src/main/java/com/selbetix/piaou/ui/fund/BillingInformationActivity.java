/*
 * Shows and edits a bill's receipt account and brokerage, then submits them through
 * BillingInformationPresenter. If the bill already has a receipt account, the form opens locked
 * with modify and save buttons. The modify button unlocks it and shows commit. clickCommitButton
 * checks fields in a fixed order before it sends anything. The presenter reports back through
 * operateInfoCommitSuccess or operateInfoCommitFailure. The bank name comes from a lazily created
 * BankSearchFragment overlay, which calls setBankInfo to return its choice.
 */
package com.selbetix.piaou.ui.fund;

import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.BankSearch;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.fund.contract.BillingInformationContract;
import com.selbetix.piaou.ui.fund.presenter.BillingInformationPresenter;
import com.selbetix.piaou.utils.Arith;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.listener.BankNumberTextWatcher;
import com.selbetix.piaou.widget.listener.NumberTextWatcher;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

/**
 * 描述：收款信息
 */
public class BillingInformationActivity extends BaseActivity implements BillingInformationContract.View {

    private BillingInformationContract.Presenter presenter;

    @BindView(R.id.fund_short_name_text) TextView fundShortNameText;
    @BindView(R.id.fund_serino_text) TextView fundSerinoText;
    @BindView(R.id.billing_info_view) LinearLayout billingInfoView;
    @BindView(R.id.account_name_edit) EditText accountNameEdit;
    @BindView(R.id.account_serino_edit) EditText accountSerinoEdit;
    @BindView(R.id.bank_name_text) TextView bankNameText;
    @BindView(R.id.bank_serino_edit) EditText bankSerinoEdit;
    @BindView(R.id.brokerage_amount_edit) EditText brokerageAmountEdit;
    @BindView(R.id.brokerage_rate_edit) EditText brokerageRateEdit;
    @BindView(R.id.brokerage_amount_text) TextView brokerageAmountText;
    @BindView(R.id.brokerage_rate_text) TextView brokerageRateText;
    @BindView(R.id.brokerage_rate_name) TextView brokerageRateName;
    @BindView(R.id.commit_button) TextView commitButton;
    @BindView(R.id.modify_button) TextView modifyButton;
    @BindView(R.id.save_button) TextView saveButton;

    @BindView(R.id.brokerage_amount_box) LinearLayout brokerageAmountBox;
    @BindView(R.id.brokerage_rate_box) LinearLayout brokerageRateBox;

    BankSearchFragment bankSearchFragment;

    private OfferBill offerBill;
    private String fundRateType;
    private double fundPlatformRate;

    private boolean editable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_information);

        offerBill = getIntent().getParcelableExtra(ExtraCode.EXTRA_OFFER_BILL);
        fundRateType = getIntent().getStringExtra(ExtraCode.EXTRA_FUND_RATE_TYPE);
        // Defaults to 0 when the extra is absent. The key is the static field at the end of this
        // class.
        fundPlatformRate = getIntent().getDoubleExtra(EXTRA_FUND_PLATFORM_RATE, 0);
        // Defaults to true, so a caller must pass false explicitly to get the read-only form.
        editable = getIntent().getBooleanExtra(ExtraCode.EXTRA_EDITABLE, true);

        presenter = new BillingInformationPresenter(this);

        initView();
    }

    private void initView() {
        toolbar.setTitle(R.string.billing_information);
        ViewUtils.setCustomerServerRightButton(toolbar);

        commitButton.setVisibility(View.VISIBLE);
        modifyButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);

        brokerageAmountEdit.addTextChangedListener(new NumberTextWatcher(brokerageAmountEdit, 10, 2));
        brokerageRateEdit.addTextChangedListener(new NumberTextWatcher(brokerageRateEdit, 3, 5));

        brokerageAmountText.setVisibility(View.GONE);
        brokerageRateText.setVisibility(View.GONE);

        if(offerBill != null){
            fundShortNameText.setText(offerBill.getFundShortName());
            fundSerinoText.setText( "No." + offerBill.getFundSerino());

            // The form only opens pre-filled and locked when a receipt account exists. Otherwise
            // it stays blank with commit visible.
            if(offerBill.getReceiptAccount() != null) {
                accountNameEdit.setText(offerBill.getReceiptAccount().getAccountName());
                accountSerinoEdit.setText(TextTools.formatBankNumber(offerBill.getReceiptAccount().getAccountSerino()));
                bankNameText.setText(offerBill.getReceiptAccount().getBankName());
                bankSerinoEdit.setText(TextTools.formatBankNumber(offerBill.getReceiptAccount().getBankSerino()));
                // A rate of zero means the bill stores an amount. The amount is held in
                // hundredths, so 1250 fills the edit with 12.50.
                if(offerBill.getBrokerageRate() == 0){
                    brokerageAmountEdit.setText(NumberUtils.scaleFormat(2, Arith.div(offerBill.getBrokerageAmount(), 100, 2)));
                    brokerageAmountText.setText(NumberUtils.fundMoneyFormat(offerBill.getBrokerageAmount())+ "元");
                    brokerageAmountText.setVisibility(View.VISIBLE);
                    brokerageAmountEdit.setVisibility(View.GONE);

                    brokerageAmountBox.setVisibility(View.VISIBLE);
                    brokerageAmountBox.setGravity(Gravity.LEFT);

                    brokerageRateBox.setVisibility(View.GONE);

                }else{
                    // Otherwise the rate box is shown and the amount box is hidden, so only one
                    // kind of brokerage is visible.
                    brokerageRateEdit.setText(TextTools.getRateValue(5, offerBill.getBrokerageRate(), fundRateType));
                    brokerageRateText.setText(TextTools.getRateValueAndUnit(5,offerBill.getBrokerageRate(),fundRateType));
                    brokerageRateText.setVisibility(View.VISIBLE);
                    brokerageRateEdit.setVisibility(View.GONE);

                    brokerageRateBox.setVisibility(View.VISIBLE);
                    brokerageRateBox.setGravity(Gravity.LEFT);

                    brokerageAmountBox.setVisibility(View.GONE);
                }

                accountNameEdit.setEnabled(false);
                accountSerinoEdit.setEnabled(false);
                bankNameText.setEnabled(false);
                bankSerinoEdit.setEnabled(false);
                brokerageAmountEdit.setEnabled(false);
                brokerageRateEdit.setEnabled(false);

                commitButton.setVisibility(View.GONE);
                modifyButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
            }
        }

        // These watchers are attached after the pre-fill above, so the initial formatted values do
        // not pass through them.
        accountSerinoEdit.addTextChangedListener(new BankNumberTextWatcher(accountSerinoEdit));
        // The account number field accepts only digits and hyphens from the key listener.
        accountSerinoEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        bankSerinoEdit.addTextChangedListener(new BankNumberTextWatcher(bankSerinoEdit));

        // This runs after the pre-fill branch, so a non-editable form hides all three buttons
        // whatever the branch set.
        if(!editable) {
            commitButton.setVisibility(View.GONE);
            modifyButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            accountNameEdit.setEnabled(false);
            accountSerinoEdit.setEnabled(false);
            bankNameText.setEnabled(false);
            bankSerinoEdit.setEnabled(false);
            brokerageAmountEdit.setEnabled(false);
            brokerageRateEdit.setEnabled(false);
        }

        brokerageRateEdit.setHint("点此填写(" +  TextTools.getRateUnit(fundRateType) + ")");

    }

    @Override
    public void operateInfoCommitSuccess() {
        dismissProgressDialog();
        toast(R.string.commit_success);
        // The bill id is posted on the bus so listeners can reload that bill before the page
        // closes.
        BusProvider.post(new CommonEvent.RefreshOfferBillDataEvent(offerBill.getId()));
        onPageBack();
    }

    @Override
    public void operateInfoCommitFailure(String message) {
        dismissProgressDialog();
        // Commit was disabled before the request, so a failure turns it back on to allow a retry.
        commitButton.setEnabled(true);
        toast(message);
    }

    @OnFocusChange({R.id.brokerage_amount_edit})
    void focusBrokerageAmount(View view, boolean hasFocus) {
        // Focusing one brokerage field empties the other, so normally only one of amount or rate
        // is filled.
        if(hasFocus) {
            brokerageRateEdit.setText("");
        }
    }

    @OnFocusChange({R.id.brokerage_rate_edit})
    void focusBrokerageRate(View view, boolean hasFocus) {
        if(hasFocus) {
            brokerageAmountEdit.setText("");
        }
    }

    @OnClick({R.id.commit_button})
    void clickCommitButton(View view) {

        String accountName = accountNameEdit.getText().toString().trim();
        // Spaces are stripped before the length checks, so a display of "1234 5678 9012" counts as
        // 12 characters.
        String accountSerino = accountSerinoEdit.getText().toString().replaceAll(" ","");
        String bankName = bankNameText.getText().toString().trim();
        String bankSerino = bankSerinoEdit.getText().toString().replaceAll(" ","");
        String brokerageAmount = brokerageAmountEdit.getText().toString().trim();
        String bookerageRate = brokerageRateEdit.getText().toString().trim();

        // The checks run in order, and the first one that fails shows its toast and returns
        // without submitting.
        if(Utils.isEmpty(accountName)){
            toast(R.string.please_enter_receipt_account_name);
            return;
        }
        if(accountName.length() < 2){
            toast("收款账户不能小于2位");
            return;
        }

        if(Utils.isEmpty(accountSerino)) {
            toast(R.string.please_enter_receipt_account_serino);
            return;
        }
        if(accountSerino.length() < 4){
            toast("收款账号不能小于4位");
            return;
        }

        if(Utils.isEmpty(bankName)) {
            toast(R.string.please_enter_receipt_bank_name);
            return;
        }
        if(bankName.length() < 4){
            toast("开户银行不能小于4位");
            return;
        }

        if(Utils.isEmpty(bankSerino)) {
            toast(R.string.please_enter_receipt_bank_serino);
            return;
        }
        // The bank number must be exactly 12 characters once the spaces are gone.
        if(bankSerino.length() != 12){
            toast("大额行号为12位");
            return;
        }

        // At least one brokerage value is required. When both are filled, the amount wins because
        // the rate sits in an else-if branch.
        if(Utils.isEmpty(brokerageAmount) && Utils.isEmpty(bookerageRate)) {
            toast(R.string.please_enter_brokerage_amount_and_rate);
            return;
        }

        // Whichever value is not entered is sent as -1.
        long brokerageAmountLong = -1;
        double brokerageRateLong = -1;

        if(Utils.isNotEmpty(brokerageAmount)) {
            // The leading "0" lets input like ".5" parse. For example, "12.5" becomes "012.5",
            // then 12.5 × 100 = 1250. The cast then truncates any fraction.
            brokerageAmountLong = (long)Arith.mul(Double.parseDouble("0" + brokerageAmount), 100);
            // The amount must be less than getBillTotal(). The check is skipped when offerBill is
            // null.
            if(offerBill != null && brokerageAmountLong >= offerBill.getBillTotal()) {
                toast("返佣金额必须小于报单总额");
                return;
            }
        } else if(Utils.isNotEmpty(bookerageRate)) {
            brokerageRateLong = Double.parseDouble("0" + bookerageRate);

            // For the 月息 type the input must be below 1000. It is then divided by 10 at scale 6,
            // so 15 becomes 1.5. Other types must be below 100 and are sent unchanged.
            if(Utils.equals(fundRateType, "月息")){
                if(brokerageRateLong >= 1000) {
                    toast("操作利率必须小于1000‰");
                    return;
                }
                brokerageRateLong = Arith.div(brokerageRateLong, 10, 6);
            } else {
                if(brokerageRateLong >= 100) {
                    toast("操作利率必须小于100%");
                    return;
                }
            }
        }

        showProgressDialog();
        // Commit stays disabled until operateInfoCommitFailure turns it back on. On success the
        // page closes instead.
        commitButton.setEnabled(false);
        presenter.operateInfoCommit(offerBill.getId(), accountName, accountSerino, bankName, bankSerino, brokerageAmountLong, brokerageRateLong);
        CommonStats.stats(mActivity, CommonStats.收款信息_提交);
    }

    @OnClick({R.id.modify_button})
    void clickModifyButton(View view){
        // Unlocks every field and shows both brokerage edits, centered, in place of the read-only
        // texts, so the user can switch between amount and rate.
        accountNameEdit.setEnabled(true);
        accountSerinoEdit.setEnabled(true);
        bankNameText.setEnabled(true);
        bankSerinoEdit.setEnabled(true);
        brokerageAmountEdit.setEnabled(true);
        brokerageRateEdit.setEnabled(true);
        accountNameEdit.requestFocus();


        brokerageRateBox.setVisibility(View.VISIBLE);
        brokerageRateBox.setGravity(Gravity.CENTER);
        brokerageAmountBox.setVisibility(View.VISIBLE);
        brokerageAmountBox.setGravity(Gravity.CENTER);
        brokerageRateEdit.setVisibility(View.VISIBLE);
        brokerageAmountEdit.setVisibility(View.VISIBLE);
        brokerageRateText.setVisibility(View.GONE);
        brokerageAmountText.setVisibility(View.GONE);

        commitButton.setVisibility(View.VISIBLE);
        modifyButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);

        CommonStats.stats(mActivity, CommonStats.收款信息_修改信息);
    }

    @OnClick({R.id.save_button})
    void clickSaveButton(View view) {
        FileService.writeViewToSdcard(mActivity, billingInfoView);
        CommonStats.stats(mActivity, CommonStats.收款信息_保存到手机);
    }

    @OnClick({R.id.bank_name_text})
    void clickToSearchText() {
        // The keyboard is hidden for every edit field before the overlay takes over the screen.
        KeyBoardUtils.hide(mActivity, accountNameEdit, accountSerinoEdit, bankSerinoEdit, brokerageAmountEdit, brokerageRateEdit);

        // The fragment is created and added to the container only once and reused after that. If
        // adding it throws, the stack trace is printed and the overlay is not shown.
        if(bankSearchFragment == null) {
            try {
                bankSearchFragment = new BankSearchFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.search_bank_fragment_container, bankSearchFragment).commit();
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
        }
        // The current bank name is passed in, so the overlay opens with it already in the input.
        bankSearchFragment.show(bankNameText.getText().toString());

        CommonStats.stats(mActivity, CommonStats.收款信息_搜索开户银行);
    }

    @Override
    public boolean onBackKeyInterrupt() {
        // When the search overlay is visible, back only closes it, and returning true stops base
        // back handling. Otherwise the base class decides.
        if (bankSearchFragment != null && bankSearchFragment.isShow()) {
            bankSearchFragment.hide();
            return true;
        }
        return super.onBackKeyInterrupt();
    }

    public void setBankInfo(BankSearch bankSearch) {
        // Nothing changes if the choice is null or the views are no longer bound. Both fields are
        // overwritten, so an empty bank number clears the bank number edit.
        if(bankSearch != null && bankNameText != null && bankSerinoEdit != null) {
            bankNameText.setText(bankSearch.getBankFullName());
            bankSerinoEdit.setText(bankSearch.getBankNumber());
        }
    }

    /**
     * The intent key under which onCreate reads the platform rate.
     */
    public static String EXTRA_FUND_PLATFORM_RATE = "EXTRA_FUND_PLATFORM_RATE";
}

/*
 * Collects the card holder's name, ID card number and bank card number, checks them, and asks the
 * presenter for a payment signature that is handed to the LianLian payment screen. Launch extras
 * set the mode (type), an optional fixed amount, the pay password and bid info. The password goes
 * straight into the shared bindCardInfo, which verifyInput then fills field by field. The
 * toolbar's right button starts commitInfo, and the presenter answers through
 * bindCardSignatureSuccess. A successful payment result is passed back to this screen's caller
 * before the screen closes.
 */
package com.selbetix.piaou.ui.purse;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.BidInfo;
import com.selbetix.piaou.bean.BindCardInfo;
import com.selbetix.piaou.bean.GeneratePaySignature;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.purse.contract.BindCardPayContract;
import com.selbetix.piaou.ui.purse.presenter.BindCardPayPresenter;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;

public class BindCardPayActivity extends BaseActivity implements BindCardPayContract.View {

    /**
     * Intent keys read in onCreate.
     */
    public static String EXTRA_SPECIFIED_MONEY = "EXTRA_SPECIFIED_MONEY";

    public static String EXTRA_PASSWORD = "EXTRA_PASSWORD";

    public static String EXTRA_BID_INFO = "EXTRA_BID_INFO";

    public static String EXTRA_TYPE = "EXTRA_TYPE";

    public static String EXTRA_TID = "EXTRA_TID";

    /**
     * Request code for the payment screen started in bindCardSignatureSuccess.
     */
    public static int LIANLIAN_PAY_REQUEST = 1;

    @BindView(R.id.realname)
    EditText realnameEdit;

    @BindView(R.id.idcard)
    EditText idcardEdit;

    @BindView(R.id.bank_card_num)
    EditText bankCardNumEdit;

    @BindView(R.id.money)
    EditText moneyEdit;

    @BindView(R.id.bind_notice)
    CheckBox bindNotice;

    BindCardPayContract.Presenter presenter;

    /**
     * Filled across onCreate (password) and verifyInput (name, ID card, card number) and sent to
     * the presenter as one object.
     */
    BindCardInfo bindCardInfo = new BindCardInfo();

    /**
     * -1 means no fixed amount and the money field stays editable; any other value is shown and
     * locked.
     */
    double specifiedMoney;

    int type = 1; // 1 => 绑定银行卡支付; 2 => 银行卡支付; 3 => 开通会员

    String password;

    BidInfo bidInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card_pay);
        presenter = new BindCardPayPresenter(this);
        // Missing extras fall back to -1 for the amount and to type 1.
        specifiedMoney = getIntent().getDoubleExtra(EXTRA_SPECIFIED_MONEY, -1);
        password = getIntent().getStringExtra(EXTRA_PASSWORD);
        type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        bidInfo = getIntent().getParcelableExtra(EXTRA_BID_INFO);
        bindCardInfo.setPassword(password);
        initView();
    }

    public void initView() {
        // Type 1 shows the authorisation checkbox with a 0.01 amount in its text; the other types
        // hide it.
        if (type == 1) {
            toolbar.setTitle(R.string.add_bank_card);
            bindNotice.setVisibility(View.VISIBLE);
            bindNotice.setText(Html.fromHtml("授权票友从绑定银行卡充值"
                    + Utils.font(0.01)
                    + "元到钱包，以验证银行卡有效。"));
        } else if (type == 2) {
            toolbar.setTitle(R.string.pay_by_bank_card);
            bindNotice.setVisibility(View.GONE);
        } else {
            toolbar.setTitle(R.string.open_vip);
            bindNotice.setVisibility(View.GONE);
        }
        toolbar.setRightButton(R.string.add_right_now, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitInfo();
            }
        });
        // Only the exact default -1 unlocks the field; any other amount is formatted by
        // NumberUtils.scaleFormat with scale 2 and cannot be edited.
        if (specifiedMoney == -1) {
            moneyEdit.setEnabled(true);
        } else {
            moneyEdit.setEnabled(false);
            moneyEdit.setText(NumberUtils.scaleFormat(2, specifiedMoney));
        }
        Utils.bindEnabled(toolbar.getRightButton(), realnameEdit, idcardEdit, bankCardNumEdit);
    }

    /**
     * Nothing is sent unless every check passes; only type 1 sends a signature request here.
     */
    void commitInfo() {
        if (!verifyInput()) {
            return;
        }
        showProgressDialog();
        if (type == 1) {
            presenter.bindCardSignature(bindCardInfo);
            CommonStats.stats(mActivity, CommonStats.绑定银行卡_立即绑定);
        }
    }

    /**
     * Checks name, ID card and card number in that order and stops at the first problem with a
     * toast; an empty field also gets focus, an invalid one does not. Each value is stored in
     * bindCardInfo as soon as it passes, so a later failure leaves earlier values set until the
     * next attempt overwrites them. The authorisation box must be checked last.
     */
    private boolean verifyInput() {
        String name = realnameEdit.getText().toString().trim();
        if (Utils.isEmpty(name)) {
            toast(R.string.please_enter_card_onwer_name);
            realnameEdit.requestFocus();
            return false;
        } else if (!VerifyUtils.checkRealName(name)) {
            toast(R.string.please_enter_a_valid_name);
            return false;
        } else {
            bindCardInfo.setUserName(name);
        }

        String idcard = idcardEdit.getText().toString().trim();
        if (Utils.isEmpty(idcard)) {
            toast(R.string.please_input_idcard);
            idcardEdit.requestFocus();
            return false;
        } else if (!VerifyUtils.checkIDcard(idcard)) {
            toast(R.string.please_input_correct_idcard);
            return false;
        } else {
            bindCardInfo.setIdCard(idcard);
        }

        String num = bankCardNumEdit.getText().toString().trim();
        if (Utils.isEmpty(num)) {
            toast(R.string.please_enter_card_number);
            bankCardNumEdit.requestFocus();
            return false;
        } else if (!VerifyUtils.checkBankCardNum(num)) {
            toast(R.string.please_enter_a_valid_bank_card);
            return false;
        } else {
            bindCardInfo.setCardNo(num);
        }

        if (!bindNotice.isChecked()) {
            toast(R.string.please_agree_authorize);
            return false;
        }
        return true;
    }

    @Override
    public void bindCardSignatureSuccess(GeneratePaySignature data) {
        // Closes the progress dialog opened in commitInfo before leaving for payment.
        dismissProgressDialog();
        ActivityLauncher.toLianLianPayActivity(mActivity, data, LIANLIAN_PAY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == LIANLIAN_PAY_REQUEST) {
            // Returns the payment screen's data unchanged with RESULT_OK, which BankCardActivity
            // receives under ADD_CARD_REQUEST when it launched this screen.
            setResult(RESULT_OK, data);
            onPageBack();
            CommonStats.stats(mActivity, CommonStats.绑定银行卡_立即绑定_绑卡成功);
        }
    }
}

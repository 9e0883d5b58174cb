/*
 * Withdraws wallet balance to the first bound bank card. The caller supplies the balance and cards
 * as extras, and the typed amount shows a live net figure after a 2% fee. commitInfo validates the
 * input, saves the bank name and opens VerifyPayPasswordActivity for a result. onActivityResult
 * then sends the returned password hash, the card's agreement number, the amount and the bank to
 * the presenter, which reports back through purseWithdrawSuccess. Amount and bank are read from
 * the fields again at each step rather than stored at submit.
 */
package com.selbetix.piaou.ui.purse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Card;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.purse.contract.WithdrawContract;
import com.selbetix.piaou.ui.purse.presenter.WithdrawPresenter;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuCommonDialog;
import com.selbetix.piaou.widget.listener.NumberTextWatcher;

import java.util.ArrayList;

/**
 * 提现界面
 */
public class WithdrawActivity extends BaseActivity implements WithdrawContract.View {

    public static String EXTRA_BALANCE = "EXTRA_BALANCE";
    public static String EXTRA_CARDS = "EXTRA_CARDS";

    WithdrawContract.Presenter presenter;

    TextView bankName, bankNo, currBalanceText;
    EditText withdrawMoney, withdrawBank;
    RelativeLayout rlCurrReal;
    TextView currReal;
    /**
     * Local copy of the balance, reduced after each successful withdrawal so that later checks in
     * commitInfo use the new figure.
     */
    double currBalance;
    /**
     * Only the first card is used; when the list is null or empty, a toast is shown and the card
     * details stay unset.
     */
    ArrayList<Card> currBindBankCards;

    /**
     * Request code that onActivityResult matches to pick out the password screen's result.
     */
    public static int PAY_PASSWORD_WITHDRAW_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        presenter = new WithdrawPresenter(this);

        currBindBankCards = getIntent().getParcelableArrayListExtra(EXTRA_CARDS);
        currBalance = getIntent().getDoubleExtra(EXTRA_BALANCE, 0);

        final NumberTextWatcher textWatcher = new NumberTextWatcher(withdrawMoney, 5, 2);
        textWatcher.setChangeNumberListener(new NumberTextWatcher.ChangeNumberListener() {
            @Override
            public void onChangeNumberListener(String s) {
                if (TextUtils.isEmpty(s)) {
                    rlCurrReal.setVisibility(View.GONE);
                } else {
                    rlCurrReal.setVisibility(View.VISIBLE);
                    // Example: 150 gives 150 - 300/100 = 147, formatted with scale 2 and followed
                    // by 元.
                    double value = Double.parseDouble(s);
                    // amount actually received after the 2% fee
                    currReal.setText(NumberUtils.scaleFormat(2, value - 2 * value / 100) + "元");
                }
            }
        });
        withdrawMoney.addTextChangedListener(textWatcher);

        initView();
    }

    public void initView() {
        toolbar.setTitle(R.string.withdraw_title);
        toolbar.setRightButton(R.string.withdraw_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitInfo();
            }
        });


        if (Utils.isNotEmpty(currBindBankCards) && currBindBankCards.get(0) != null) {
            Card card = currBindBankCards.get(0);
            bankName.setText(card.getBankName());
            String lastFourBits = "**** **** **** " + card.getLastFourBits();
            bankNo.setText(lastFourBits);
            currBalanceText.setText("当前余额 " + NumberUtils.scaleFormat(2, currBalance) + "元");
        } else {
            toast(R.string.not_bound_bank_card);
        }

        Utils.bindEnabled(toolbar.getRightButton(),
                withdrawMoney, withdrawBank);

        // Prefills the bank name saved by the previous commitInfo, when one exists.
        String lastWithdrawBank = UserPreferences.getInstance().getWithdrawBank();
        if (!Utils.isEmpty(lastWithdrawBank)) {
            withdrawBank.setText(lastWithdrawBank);
        }
    }

    void commitInfo() {
        String withdrawMoneyStr = withdrawMoney.getText().toString();
        if (Utils.isEmpty(withdrawMoneyStr)) {
            toast(R.string.please_enter_withdrawal_amount);
            return;
        }
        // The "0" prefix lets input like ".5" parse as 0.5; empty input was already rejected
        // above.
        double withdraw = NumberUtils.parseDouble("0" + withdrawMoneyStr);
        // Checks run in this order: balance, then the 10000 cap, then the bank name. The first
        // failure shows a toast and stops.
        if (currBalance < withdraw) {
            toast(R.string.balance_not_enough);
            return;
        }

        if (withdraw > 10000) {
            toast(R.string.withdraw_most_limit);
            return;
        }

        String withdrawBankStr = withdrawBank.getText().toString().trim();
        if (Utils.isEmpty(withdrawBankStr)) {
            toast(R.string.please_enter_withdrawal_bank);
            return;
        }

        // The bank name is saved before the password check, so it is kept even if verification is
        // cancelled.
        UserPreferences.getInstance().saveWithdrawBank(withdrawBankStr);

        // Passing 0L makes the password screen hide its amount box, since that screen shows the
        // amount only when it is positive.
        ActivityLauncher.toVerifyPayPasswordActivity(mActivity, 0L, PAY_PASSWORD_WITHDRAW_REQUEST);
        CommonStats.stats(mActivity, CommonStats.钱包_提现_提现);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PAY_PASSWORD_WITHDRAW_REQUEST) {
            // This is the MD5 hash from VerifyPayPasswordActivity, not the typed password.
            String password = data.getStringExtra(VerifyPayPasswordActivity.RESULT_PASSWORD);
            if (Utils.isNull(password)) {
                return;
            }
            if (Utils.isNotEmpty(currBindBankCards) && currBindBankCards.get(0) != null) {
                showProgressDialog();
                String agreeNo = currBindBankCards.get(0).getAgreeNO();
                presenter.purseWithdraw(password, agreeNo, getWithdrawMoney(), getWithdrawBank());
                CommonStats.stats(mActivity, CommonStats.钱包_提现_提现_密码确认);
            }
        }
    }

    @Override
    public void purseWithdrawSuccess() {
        dismissProgressDialog();
        if (toolbar != null) {
            // Subtracts before the field is cleared below; clearing it first would subtract 0.
            // Example: a balance of 500 with 120 entered leaves 380.
            currBalance -= getWithdrawMoney();
            currBalanceText.setText(String.format("当前余额 %s元", NumberUtils.purseBalanceFormat(currBalance)));

            new PuCommonDialog(mActivity)
                    .setIcon(R.drawable.icon_dialog_purse)
                    .setTitle(getString(R.string.dialog_withdraw_success_title))
                    .setDesc(R.string.dialog_withdraw_success_desc)
                    .setConfirmListener(R.string.dialog_withdraw_success_confirm, null)
                    .show();
        }

        if (withdrawMoney != null) {
            withdrawMoney.setText("");
        }

        // Posted whether or not the dialog was shown, so bus listeners can reload purse details.
        BusProvider.post(new CommonEvent.RefreshPurseDetailEvent());
    }

    private double getWithdrawMoney() {
        // Empty text becomes "0" and parses to 0.
        return NumberUtils.parseDouble("0" + withdrawMoney.getText().toString());
    }

    private String getWithdrawBank() {
        return withdrawBank.getText().toString().trim();
    }
}

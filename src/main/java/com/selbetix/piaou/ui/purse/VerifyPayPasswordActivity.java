/*
 * Asks the user for a six-digit pay password, hashes it with MD5 and hands the hash to the
 * presenter, which answers through verifyPursePasswordResult. The caller may pass an amount extra,
 * which is shown only when positive. When the password is correct, the hash, the balance and the
 * card list go back to the caller as the activity result and the page closes. When it is wrong,
 * the input is cleared for another try. currInputPassword carries the hash from the submit step to
 * the result callback.
 */
package com.selbetix.piaou.ui.purse;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ModifyPasswordType;
import com.selbetix.piaou.net.result.PurseDetailResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.purse.contract.VerifyPayPasswordContract;
import com.selbetix.piaou.ui.purse.presenter.VerifyPayPasswordPresenter;
import com.selbetix.piaou.utils.Arith;
import com.selbetix.piaou.utils.MD5;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.PursePasswordEditText;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

public class VerifyPayPasswordActivity extends BaseActivity implements VerifyPayPasswordContract.View {

    /**
     * Result extra keys that the caller reads in its onActivityResult; the withdraw screen reads
     * RESULT_PASSWORD.
     */
    public static String RESULT_PASSWORD = "RESULT_PASSWORD";
    public static String RESULT_BALANCE = "RESULT_BALANCE";
    public static String RESULT_CARDS = "RESULT_CARDS";

    @BindView(R.id.content_view)
    View contentView;
    @BindView(R.id.amount)
    TextView amountText;
    @BindView(R.id.amount_box)
    View amountBox;
    @BindView(R.id.error_notice)
    TextView errorNotice;
    @BindView(R.id.confirm)
    TextView confirmButton;
    @BindView(R.id.purse_password_edit_text)
    PursePasswordEditText pursePasswordEditText;

    VerifyPayPasswordContract.Presenter presenter;

    /**
     * MD5 hash of the last submitted password, kept so the success callback returns exactly what
     * was verified.
     */
    String currInputPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verfiy_pay_password_activity);

        presenter = new VerifyPayPasswordPresenter(this);

        initView();
    }

    public void initView() {
        // The amount is in hundredths: 1234 divided by 100 to two places shows as ¥12.34. Zero,
        // which is also the default when the extra is absent, hides the box.
        long pay = getIntent().getLongExtra(PayActivity.EXTRA_PAY_AMOUNT, 0);
        if (pay > 0) {
            amountText.setText(String.format("¥%s", NumberUtils.scaleFormat(2, Arith.div(pay, 100., 2))));
            amountBox.setVisibility(View.VISIBLE);
        } else {
            amountBox.setVisibility(View.GONE);
        }

        pursePasswordEditText.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // Submits as soon as the sixth character is entered, with no confirm press.
                // Clearing the field after a wrong password calls back here with length 0, which
                // sends nothing.
                if (s.length() == 6) {
                    errorNotice.setVisibility(View.GONE);
                    currInputPassword = MD5.md5(Utils.text(pursePasswordEditText));
                    showProgressDialog();
                    presenter.verifyPayPassword(currInputPassword);
                }
            }
        });
        errorNotice.setVisibility(View.GONE);
    }

    @OnClick(R.id.forgot_password)
    void clickForgotPassword() {
        ActivityLauncher.toModifyPasswordActivity1(mActivity, ModifyPasswordType.MODIFY_PAY_PASSWORD);
        stats(CommonStats.验证钱包密码_忘记密码);
    }

    @OnClick(R.id.cancel)
    void clickCancel() {
        stats(CommonStats.验证钱包密码_取消);
        onPageBack();
    }

    void clickConfirmButton() {
        currInputPassword = MD5.md5(Utils.text(pursePasswordEditText));
        showProgressDialog();
        presenter.verifyPayPassword(currInputPassword);
    }

    @Override
    public boolean onBackKeyInterrupt() {
        // Hides the content before leaving and returns true to report the key as handled.
        contentView.setVisibility(View.GONE);
        stats(CommonStats.验证钱包密码_取消);
        onPageBack();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still open for a pending verification so it does not outlive
        // the activity.
        dismissProgressDialog();
    }

    @Override
    public void verifyPursePasswordResult(PurseDetailResult result) {
        dismissProgressDialog();
        // On failure no result is set, so if the user then cancels, the caller does not get
        // RESULT_OK.
        if (!result.result) {
            errorNotice.setText("密码错误");
            errorNotice.setVisibility(View.VISIBLE);
            pursePasswordEditText.setText("");
            return;
        }
        PurseDetailResult.Data data = result.data;
        // With a success flag but no data, the page stays open and no result is set.
        if (Utils.isNull(data)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(RESULT_PASSWORD, currInputPassword);
        intent.putExtra(RESULT_BALANCE, data.balance);
        intent.putExtra(RESULT_CARDS, result.buildCards());

        setResult(RESULT_OK, intent);

        onPageBack();
    }
}

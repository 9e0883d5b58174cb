/*
 * Second step of the password change: reads the type, phone, sid and code passed from the first
 * step. It sets the input rules of both password fields by type, then checks the entry. For the
 * pay-password type it hands an MD5 hash of the new password to the presenter. On success the
 * presenter calls modifyPursePasswordSuccess, which posts an event that closes this screen and the
 * first one.
 */
package com.selbetix.piaou.ui.account;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ModifyPasswordType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.account.contract.ModifyPassword2Contract;
import com.selbetix.piaou.ui.account.presenter.ModifyPassword2Presenter;
import com.selbetix.piaou.utils.MD5;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;

public class ModifyPasswordActivity2 extends BaseActivity implements ModifyPassword2Contract.View {
  @BindView(R.id.password1) EditText passwordEdit1;
  @BindView(R.id.password2) EditText passwordEdit2;
  @BindView(R.id.commit_button) Button commitButton;

  public static final String EXTRA_TYPE = "EXTRA_TYPE";
  public static final String EXTRA_PHONE = "EXTRA_PHONE";
  public static final String EXTRA_VERIFY_SID = "EXTRA_VERIFY_SID";
  public static final String EXTRA_CAPTCHA = "EXTRA_CAPTCHA";

  ModifyPassword2Contract.Presenter presenter;

  ModifyPasswordType modifyPasswordType;
  String phone;
  String verifySid;
  String captcha;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_password2);
    presenter = new ModifyPassword2Presenter(this);
    // Defaults to type 1 when the extra is missing, the same as step one.
    modifyPasswordType = ModifyPasswordType.find(getIntent().getIntExtra(EXTRA_TYPE, 1));
    phone = getIntent().getStringExtra(EXTRA_PHONE);
    verifySid = getIntent().getStringExtra(EXTRA_VERIFY_SID);
    captcha = getIntent().getStringExtra(EXTRA_CAPTCHA);
    initView();
  }


  public void initView() {
    toolbar.setTitle(modifyPasswordType.title);
    // Login and forgot-password types allow up to 20 characters of text; the pay-password type
    // allows at most 6 digits, both masked.
    if (modifyPasswordType == ModifyPasswordType.MODIFY_PASSWORD
        || modifyPasswordType == ModifyPasswordType.FORGOT_PASSWORD ) {
      passwordEdit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
      passwordEdit2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
      passwordEdit1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
          |InputType.TYPE_CLASS_TEXT);
      passwordEdit2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
          |InputType.TYPE_CLASS_TEXT);
    } else if (modifyPasswordType == ModifyPasswordType.MODIFY_PAY_PASSWORD) {
      passwordEdit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
      passwordEdit2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
      passwordEdit1.setInputType(InputType.TYPE_CLASS_NUMBER
          |InputType.TYPE_NUMBER_VARIATION_PASSWORD);
      passwordEdit2.setInputType(InputType.TYPE_CLASS_NUMBER
          |InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    commitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CommonStats.stats(mActivity, modifyPasswordType.title + "_确定");
        setNewPassword();
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    passwordEdit2 = null;
    commitButton = null;
  }

  /**
   * Checks run in order: both fields filled, length at least 6, VerifyUtils.checkPassword, then
   * both entries equal. Combined with the 6-digit filter, a pay password must be exactly 6 digits.
   */
  private void setNewPassword() {

    final String password = Utils.text(passwordEdit1);
    final String confirmPassword = Utils.text(passwordEdit2);

    if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
      toast(R.string.please_input_password);
      return;
    } else if (password.length() < 6) {
      toast(R.string.password_to_short);
      return;
    } else if (!VerifyUtils.checkPassword(password)) {
      toast(R.string.password_verify_fail);
      return;
    } else if (!Utils.equals(password, confirmPassword)) {
      toast(R.string.two_passwords_are_not_consistent);
      return;
    }
    // The progress dialog is shown before the type check; only the pay-password type sends a
    // request here.
    showProgressDialog();

    if (modifyPasswordType == ModifyPasswordType.MODIFY_PAY_PASSWORD) {
      // Only the hash leaves this screen; phone, sid and code are the values received from step
      // one.
      presenter.modifyPursePassword(MD5.md5(password), phone, verifySid, captcha);
      CommonStats.stats(mActivity, CommonStats.修改支付密码_确认修改);
    }
  }

  /**
   * The event is received both here and by ModifyPasswordActivity1, and each finishes on it.
   */
  @Override public void modifyPursePasswordSuccess() {
    toast(R.string.modify_success);
    BusProvider.post(new CommonEvent.ModifyPasswordSuccessEvent());
  }

  @Subscribe
  public void onEventMainThread(CommonEvent.ModifyPasswordSuccessEvent event) {
    finish();
  }
}

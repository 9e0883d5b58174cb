/*
 * Confirms that registration data was submitted and offers next steps. The company flag from the
 * intent chooses between one button and two, and each button opens its target screen with the
 * new-user flag and then closes this one.
 */
package com.selbetix.piaou.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;

public class RegisterSuccessActivity extends BaseActivity {

  TextView tvSuccessTxt;

  TextView commitButton;

  TextView commitButton1;

  TextView commitButton2;

  private boolean isCompany;
  private boolean isNewUser;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_register_success);
    isCompany = getIntent().getBooleanExtra(ExtraCode.IS_COMPANY, false);
    // A missing extra means a personal flow (false) and a new user (true).
    isNewUser = getIntent().getBooleanExtra("EXTRA_NEW_USER", true);
    initView();
  }

  private void initView() {
    if (isCompany) {
      tvSuccessTxt.setText("恭喜资料提交成功");
      commitButton.setVisibility(View.VISIBLE);
      commitButton1.setVisibility(View.GONE);
      commitButton2.setVisibility(View.GONE);
    } else {
      tvSuccessTxt.setText("恭喜实名资料提交成功");
      commitButton.setVisibility(View.GONE);
      commitButton1.setVisibility(View.VISIBLE);
      commitButton2.setVisibility(View.VISIBLE);
    }
  }

  /**
   * commitButton and commitButton2 lead to the same screen; only one of them is visible at a time.
   */
  void clickCommitButton(View view) {
    ActivityLauncher.toMainActivity(mActivity, isNewUser, false);
    onPageBack();
  }

  void clickCommitButton1(View view) {
    // Shown only in the non-company case.
    ActivityLauncher.toCompanyInformationActivity(mActivity, isNewUser);
    onPageBack();
  }

  void clickCommitButton2(View view) {
    ActivityLauncher.toMainActivity(mActivity, isNewUser, false);
    onPageBack();
  }
}

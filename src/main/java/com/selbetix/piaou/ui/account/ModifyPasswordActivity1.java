/*
 * Collects a phone number and a verification code as the first step of changing a password, then
 * opens the second step with the phone, the entered code and the session id (sid) returned by the
 * code request. initView wires two countdown buttons (SMS and voice) and the commit button.
 * getVerificationCode checks the phone and disables both buttons; for the pay-password type it
 * fetches a token, then requests the code and stores the returned sid. nextSetup checks the inputs
 * and launches the next screen. The sid lives in a static field that is cleared when
 * ModifyPasswordSuccessEvent arrives, which also closes this screen.
 */
package com.selbetix.piaou.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ModifyPasswordType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.SmsResult;
import com.selbetix.piaou.net.result.TokenResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.view.CountDownTextView;

import retrofit2.Response;

public class ModifyPasswordActivity1 extends BaseActivity {
  @BindView(R.id.sms_verification_code) CountDownTextView smsVerificationCode;
  @BindView(R.id.voice_verification_code) CountDownTextView voiceVerificationCode;
  @BindView(R.id.phone) EditText phoneEdit;
  @BindView(R.id.verify_code) EditText verifyCodeEdit;
  @BindView(R.id.commit_button) Button commitButton;

  /**
   * Static, so the sid outlives this activity instance; nextSetup will not continue while it is
   * empty, and it is reset only by the success event.
   */
  private static String MODIFY_PAY_PASSWORD_VERIFICATION_SID = "";

  public static final String EXTRA_TYPE = "EXTRA_TYPE";

  ModifyPasswordType modifyPasswordType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_password);
    // When the intent carries no type extra, 1 is passed to ModifyPasswordType.find.
    modifyPasswordType = ModifyPasswordType.find(getIntent().getIntExtra(EXTRA_TYPE, 1));
    initView();
  }


  public void initView() {
    toolbar.setTitle(modifyPasswordType.title);

    // For both modify types the stored phone is filled in and locked; forgot password leaves the
    // field editable.
    if (modifyPasswordType == ModifyPasswordType.MODIFY_PASSWORD
        || modifyPasswordType == ModifyPasswordType.MODIFY_PAY_PASSWORD) {
      phoneEdit.setText(UserPreferences.getInstance().getPhone());
      phoneEdit.setEnabled(false);
    }

    smsVerificationCode.setFormatDefault("验证");
    // Both buttons are disabled when a request starts, so the end of one countdown is what lets
    // the user pick the other channel.
    smsVerificationCode.setOnEventListener(new CountDownTextView.OnEventListener() {
      @Override
      public void onFinish() {
        if (voiceVerificationCode != null) {
          voiceVerificationCode.setEnabled(true);
        }
      }
    });
    smsVerificationCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getVerificationCode(true);
        CommonStats.stats(mActivity, CommonStats.修改支付密码_验证);
      }
    });

    voiceVerificationCode.setFormatDefault("语音验证码");
    voiceVerificationCode.setFormatRunning("语音验证码(%s\")");
    voiceVerificationCode.setFormatFinish("语音验证码");
    voiceVerificationCode.setOnEventListener(new CountDownTextView.OnEventListener() {
      @Override
      public void onFinish() {
        if (smsVerificationCode != null) {
          smsVerificationCode.setEnabled(true);
        }
      }
    });
    voiceVerificationCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getVerificationCode(false);
        CommonStats.stats(mActivity, CommonStats.修改支付密码_语音验证码);
      }
    });

    commitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CommonStats.stats(mActivity, modifyPasswordType.title + "_确定");
        nextSetup();
      }
    });
  }

  /**
   * isSms picks the channel: true sends 0 and false sends 1 as the type argument of the code
   * request; the same flag later decides which countdown starts.
   */
  private void getVerificationCode(final boolean isSms) {
    final String phone = phoneEdit.getEditableText().toString();

    if (TextUtils.isEmpty(phone)) {
      toast(R.string.please_input_phone_number);
      return;
    } else if (!VerifyUtils.checkTelNumber(phone)) {
      toast(R.string.input_phone);
      return;
    }

    // Disabling both buttons first stops repeat taps from sending duplicate requests; showFail
    // enables them again on any error.
    smsVerificationCode.setEnabled(false);
    voiceVerificationCode.setEnabled(false);
    showProgressDialog();
    if (modifyPasswordType == ModifyPasswordType.MODIFY_PASSWORD) {
      // 60000 ms total with 1000 ms ticks gives a 60-step, one-second countdown.
      smsVerificationCode.start(60000L, 1000L);
      CommonStats.stats(mActivity, CommonStats.修改登录密码_验证);
    } else if (modifyPasswordType == ModifyPasswordType.FORGOT_PASSWORD) {
      CommonStats.stats(mActivity, CommonStats.忘记密码_验证);
    } else if (modifyPasswordType == ModifyPasswordType.MODIFY_PAY_PASSWORD) {
      // The code request is sent only from this token call's success callback, so the two requests
      // always run in that order.
      RestClient.commonApi().apiToken("/piaoyou/mobile/util/sms").enqueue(new PuCallback<TokenResult>() {
        @Override public void onSuccess(Response<TokenResult> response) {
          TokenResult tokenResult = response.body();
          String token = CipherUtils.convertToken(mActivity, tokenResult.data.token);
          // An empty converted token stops the flow before the code request, and showFail
          // re-enables the buttons.
          if (Utils.isEmpty(token)) {
            showFail(getString(R.string.please_get_captcha_again));
            return;
          }
          RestClient.commonApi()
              .smsVerificationCode(MODIFY_PAY_PASSWORD_VERIFICATION_SID, phone, isSms ? 0 : 1, 3,
                  token).enqueue(new PuCallback<SmsResult>() {
            @Override public void onSuccess(Response<SmsResult> response) {
              dismissProgressDialog();
              // The sid is stored only when both the body and its sid are non-null; anything else
              // is handled as a failure.
              if (response.body() != null && response.body().sid != null) {
                MODIFY_PAY_PASSWORD_VERIFICATION_SID = response.body().sid;
                if (isSms) {
                  smsVerificationCode.start(60000L, 1000L);
                } else {
                  // Unlike the SMS path, the voice countdown gets the primary colour and a dialog
                  // is also shown.
                  voiceVerificationCode.start(60000L, 1000L, getResources().getColor(R.color.colorPrimary));
                  PuAlertDialog.showVoiceSmsDialog(mActivity);
                }
              } else {
                showFail(getString(R.string.please_get_captcha_again));
              }
            }

            @Override public void onFailure(String message) {
              showFail(message);
            }
          });
        }

        @Override public void onFailure(String message) {
          showFail(message);
        }
      });
    }
  }

  /**
   * Checks run in order: empty phone, invalid phone, empty code, empty sid. The first that fails
   * shows a toast and returns, so the next screen opens only with all three values set.
   */
  private void nextSetup() {
    final String phone = phoneEdit.getEditableText().toString();

    if (TextUtils.isEmpty(phone)) {
      toast(R.string.please_input_phone_number);
      return;
    } else if (!VerifyUtils.checkTelNumber(phone)) {
      toast(R.string.invalid_phone_number);
      return;
    }
    final String captcha = Utils.text(verifyCodeEdit);
    if (TextUtils.isEmpty(captcha)) {
      toast(R.string.please_input_captcha);
      return;
    } else if (TextUtils.isEmpty(MODIFY_PAY_PASSWORD_VERIFICATION_SID)) {
      toast(R.string.please_get_captcha_again);
      return;
    }

    if (modifyPasswordType == ModifyPasswordType.MODIFY_PASSWORD) {
      CommonStats.stats(mActivity, CommonStats.修改登录密码_开始修改);
    } else if (modifyPasswordType == ModifyPasswordType.FORGOT_PASSWORD) {
      CommonStats.stats(mActivity, CommonStats.忘记密码_开始修改);
    } else if (modifyPasswordType == ModifyPasswordType.MODIFY_PAY_PASSWORD) {
      CommonStats.stats(mActivity, CommonStats.修改支付密码_开始修改);
    }

    ActivityLauncher.toModifyPasswordActivity2(mActivity, modifyPasswordType, phone, captcha,
        MODIFY_PAY_PASSWORD_VERIFICATION_SID);
  }

  /**
   * Null checks are needed because the bound views can already be cleared when a late network
   * callback calls this.
   */
  @Override public void showFail(String message) {
    super.showFail(message);
    if (smsVerificationCode != null) {
      smsVerificationCode.setEnabled(true);
    }
    if (voiceVerificationCode != null) {
      voiceVerificationCode.setEnabled(true);
    }
  }

  /**
   * ModifyPasswordActivity2 posts this event after a successful change. Clearing the sid forces a
   * new code request on the next visit.
   */
  @Subscribe
  public void onEventMainThread(CommonEvent.ModifyPasswordSuccessEvent event) {
    MODIFY_PAY_PASSWORD_VERIFICATION_SID = "";
    finish();
  }
}

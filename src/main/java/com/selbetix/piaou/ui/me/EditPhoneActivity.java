/*
 * Changes the phone number bound to the account in two stages. First, getVerificationCode checks
 * the typed number and asks the server whether it is already registered. It then fetches and
 * converts an API token and requests an SMS or voice code, storing the returned session id and
 * starting a countdown on the button used. Second, modifyPhone checks the number and typed code
 * and passes them with that session id to the presenter. On success the new number is saved
 * locally, the id is cleared and the user is logged out; any failure goes through showFail, which
 * re-enables both code buttons.
 */
package com.selbetix.piaou.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.net.result.SmsResult;
import com.selbetix.piaou.net.result.TokenResult;
import com.selbetix.piaou.net.result.UserExistResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.account.CipherUtils;
import com.selbetix.piaou.ui.me.contract.EditPhoneContract;
import com.selbetix.piaou.ui.me.presenter.EditPhonePresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.listener.FormatPhoneTextWatcher;
import com.selbetix.piaou.widget.view.CountDownTextView;

import retrofit2.Callback;
import retrofit2.Response;

public class EditPhoneActivity extends BaseActivity implements EditPhoneContract.View {

    /**
     * Session id from the last successful code request. Being static, it outlives this activity
     * instance. It is sent with the next code request, required by modifyPhone, and reset to empty
     * after a successful change.
     */
    private static String EDIT_PHONE_VERIFICATION_SID = "";

    @BindView(R.id.curr_phone_number)
    TextView currPhoneNumber;
    @BindView(R.id.sms_verification_code)
    CountDownTextView smsVerificationCode;
    @BindView(R.id.voice_verification_code)
    CountDownTextView voiceVerificationCode;
    @BindView(R.id.new_phone)
    EditText newPhone;
    @BindView(R.id.verification)
    EditText verification;

    /**
     * Created in onCreate before initView; it reports back through modifyPhoneSuccess and
     * showFail.
     */
    EditPhoneContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        presenter = new EditPhonePresenter(this);
        initView();
    }

    public void initView() {
        toolbar.setTitle(R.string.change_phone_number);

        currPhoneNumber.setText("当前绑定的手机号：" + UserPreferences.getInstance().getPhone());
        smsVerificationCode.setFormatDefault("验证");
        // A request disables both buttons, and when one countdown ends it re-enables the other.
        // The null check covers the view having been unbound by then.
        smsVerificationCode.setOnEventListener(new CountDownTextView.OnEventListener() {
            @Override
            public void onFinish() {
                if (voiceVerificationCode != null) {
                    voiceVerificationCode.setEnabled(true);
                }
            }
        });
        voiceVerificationCode.setFormatDefault("语音验证码");
        // While the voice countdown runs, %s is filled with the remaining time.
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
        newPhone.addTextChangedListener(new FormatPhoneTextWatcher(newPhone));
    }

    @OnClick(R.id.sms_verification_code)
    void clickSmsVerificationCode() {
        getVerificationCode(true);
        CommonStats.stats(mActivity, CommonStats.更换手机号_验证);
    }

    @OnClick(R.id.voice_verification_code)
    void clickVoiceVerificationCode() {
        getVerificationCode(false);
        CommonStats.stats(mActivity, CommonStats.更换手机号_语音验证码);
    }

    @OnClick(R.id.commit_button)
    void clickCommitButton() {
        modifyPhone();
        CommonStats.stats(mActivity, CommonStats.更换手机号_确认更换);
    }

    /**
     * isSms chooses the text-message path when true and the voice path when false. The choice is
     * carried unchanged through the token and code requests.
     */
    private void getVerificationCode(final boolean isSms) {
        String typedPhone = newPhone.getEditableText().toString();
        if (TextUtils.isEmpty(typedPhone)) {
            toast(R.string.please_input_phone_number);
            return;
        }

        // Spaces are dropped before checking, so "123 4567 8901" becomes "12345678901". The same
        // stripped value is used for every later request.
        final String phone = typedPhone.replaceAll(" ", "");
        if (!VerifyUtils.checkTelNumber(phone)) {
            toast(R.string.invalid_phone_number);
            return;
        }
        // A code for the number already bound is refused locally, without a request.
        if (Utils.equals(UserPreferences.getInstance().getPhone(), phone)) {
            toast(R.string.please_enter_new_phone_number);
            return;
        }
        // Both buttons stay disabled until a countdown ends or showFail re-enables them, so a
        // second request can't start in the meantime.
        smsVerificationCode.setEnabled(false);
        voiceVerificationCode.setEnabled(false);
        showProgressDialog();

        Callback<UserExistResult> callback = new PuCallback<UserExistResult>() {

            @Override
            public void onSuccess(Response<UserExistResult> response) {
                int isExist = response.body().data;
                // A value of 1 means the number is already registered and stops the flow; any
                // other value moves on to the token request.
                if (isExist == 1) {
                    showFail(getString(R.string.phone_number_already_exit));
                } else {
                    getApiToken(isSms, phone);
                }
            }

            @Override
            public void onFailure(String msg) {
                showFail(msg);
            }
        };
        RestClient.userInfoApi().userExist(phone).enqueue(callback);
    }

    private void getApiToken(final boolean sms, final String phone) {
        PuCallback<TokenResult> callback = new PuCallback<TokenResult>() {
            @Override
            public void onSuccess(Response<TokenResult> response) {
                TokenResult result = response.body();
                String token = result.data.token;

                // The raw token is converted before use. An empty result aborts with a prompt to
                // request the code again.
                token = CipherUtils.convertToken(mActivity, token);
                if (Utils.isEmpty(token)) {
                    showFail(getString(R.string.please_get_captcha_again));
                    return;
                }
                smsVerificationCode(sms, phone, token);
            }

            @Override
            public void onFailure(String msg) {
                showFail(msg);
            }
        };
        RestClient.commonApi().apiToken("/piaoyou/mobile/util/sms").enqueue(callback);
    }

    private void smsVerificationCode(final boolean sms, final String phone, String token) {
        Callback<SmsResult> callback = new PuCallback<SmsResult>() {
            @Override
            public void onSuccess(Response<SmsResult> response) {
                // A reply without a body or a sid counts as failure, so the stored id is only ever
                // replaced by a non-null one.
                if (response.body() != null && response.body().sid != null) {
                    dismissProgressDialog();
                    EDIT_PHONE_VERIFICATION_SID = response.body().sid;


                    if (sms) {
                        // 60000 ms in total with 1000 ms ticks gives a 60-second countdown.
                        smsVerificationCode.start(60000, 1000);
                    } else {
                        voiceVerificationCode.start(60000, 1000, getResources().getColor(R.color.colorPrimary));
                        // Voice codes also show a dialog on top of the countdown.
                        PuAlertDialog.showVoiceSmsDialog(mActivity);
                    }
                } else {
                    showFail(getString(R.string.please_get_captcha_again));
                }
            }

            @Override
            public void onFailure(String msg) {
                showFail(msg);
            }
        };

        // The currently stored id, possibly empty, goes with the request. The mode argument is 0
        // for SMS and 1 for voice.
        RestClient.commonApi()
                .smsVerificationCode(EDIT_PHONE_VERIFICATION_SID,
                        phone,
                        sms ? 0 : 1, 4, token).enqueue(callback);
    }

    /**
     * Repeats the number checks from getVerificationCode, because the field may have been edited
     * after the code was sent. It then requires a typed code and a stored session id.
     */
    private void modifyPhone() {
        String typedPhone = newPhone.getEditableText().toString();
        if (TextUtils.isEmpty(typedPhone)) {
            toast(R.string.please_enter_yourself_new_phone_number);
            newPhone.requestFocus();
            return;
        }
        String phone = typedPhone.replaceAll(" ", "");
        if (!VerifyUtils.checkTelNumber(phone)) {
            toast(R.string.invalid_phone_number);
            newPhone.requestFocus();
            return;
        }
        if (Utils.equals(UserPreferences.getInstance().getPhone(), phone)) {
            toast(R.string.please_enter_new_phone_number);
            return;
        }
        String verificationStr = verification.getText().toString();
        if (TextUtils.isEmpty(verificationStr)) {
            toast(R.string.please_input_captcha);
            verification.requestFocus();
            return;
        }
        // Without a successful code request, in this or an earlier instance, the id is empty and
        // submission is refused.
        if (TextUtils.isEmpty(EDIT_PHONE_VERIFICATION_SID)) {
            toast(R.string.please_get_captcha_again);
            return;
        }
        showProgressDialog();
        presenter.modifyPhone(EDIT_PHONE_VERIFICATION_SID, phone, verificationStr);
    }

    @Override
    public void modifyPhoneSuccess(String phone) {
        dismissProgressDialog();
        UserPreferences.getInstance().savePhone(phone);
        // Clearing the id forces a fresh code request before any later change.
        EDIT_PHONE_VERIFICATION_SID = "";
        userLogout();
    }

    /**
     * Both server outcomes end the same way: local logout, dialog closed, page left.
     */
    private void userLogout() {
        showProgressDialog();
        Callback<Result> callback = new PuCallback<Result>() {
            @Override
            public void onSuccess(Response<Result> response) {
                BaseApplication.getInstance().userLogout("更换手机号");
                dismissProgressDialog();
                onPageBack();
            }

            @Override
            public void onFailure(String msg) {
                BaseApplication.getInstance().userLogout("更换手机号");
                dismissProgressDialog();
                onPageBack();
            }
        };
        RestClient.userInfoApi().logout(BaseApplication.sid()).enqueue(callback);
    }

    /**
     * Besides the base handling, unlocks both code buttons so the user can retry. The null checks
     * cover views already unbound.
     */
    @Override
    public void showFail(String msg) {
        super.showFail(msg);
        if (smsVerificationCode != null) {
            smsVerificationCode.setEnabled(true);
        }
        if (voiceVerificationCode != null) {
            voiceVerificationCode.setEnabled(true);
        }
    }
}

/*
 * Runs the phone-plus-SMS-code registration that the personal and company screens share.
 * Requesting a code stores a session id and an "already registered" flag from the presenter in
 * static fields. Submitting checks the code locally, asks the server whether the phone already has
 * an account, and only for a new number passes phone, code, session id and an open id from the
 * launching intent to the presenter's SMS login. The presenter answers through getSmsResult,
 * showLoginSuccess, loginFail, syncFriendListResult and showFail, which reset the buttons or move
 * to the next screen.
 */
package com.selbetix.piaou.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.UserExistResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.account.contract.ProtocolContract;
import com.selbetix.piaou.ui.account.contract.SignInContract;
import com.selbetix.piaou.ui.account.presenter.SignInPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;
import com.selbetix.piaou.widget.listener.FormatPhoneTextWatcher;
import com.selbetix.piaou.widget.view.CountDownTextView;

import retrofit2.Response;

public class RegisterCommonActivity extends BaseActivity implements SignInContract.View, ProtocolContract.View {

    /**
     * Static, so every instance shares it, including both subclasses. Empty means no code has been
     * requested since the last successful login, and submitting is refused.
     */
    private static String SIGN_IN_VERIFICATION_SID = "";

    /**
     * Set from the code request result; when true, typing the fourth code character submits on its
     * own.
     */
    private static boolean SIGN_IN_USER_EXIST;

    CountDownTextView smsVerificationCode;

    TextView tv_title;

    CheckBox check_box;

    ImageView iv_close;

    TextView tv_right;

    TextView commitButton;

    EditText phoneNumberEdit;

    EditText verifyEdit;

    ImageView clearInputIcon;
    /**
     * Subclasses set it before initView; it picks the stats events and is passed on, inverted, to
     * the certification screen.
     */
    protected boolean isPersonal;
    private SignInContract.Presenter presenter;
    /**
     * Saved in showLoginSuccess and read later in syncFriendListResult to choose the next screen.
     */
    private boolean isSpecialAccount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_common);

        presenter = new SignInPresenter(this);
        // initView reads the bound view fields, so they must be bound by this point; subclasses
        // override it to set the title first.
        initView();
    }

    protected void initView() {
        iv_close.setImageResource(R.drawable.icon_register_back);
        tv_right.setText(R.string.login);
        // Texts for the idle, counting and finished states; the running format fills %s with the
        // countdown value.
        smsVerificationCode.setFormatDefault("获取验证码");
        smsVerificationCode.setFormatRunning("%s\" 重新获取");
        smsVerificationCode.setFormatFinish("重新获取");
        smsVerificationCode.setOnEventListener(new CountDownTextView.OnEventListener() {
            @Override
            public void onFinish() {
            }
        });

        verifyEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed before the number check, the same way the number is cleaned
                // before it is sent. The button is enabled only when there is a non-empty code and
                // a valid number.
                if (s != null && s.length() > 0 &&
                        VerifyUtils.checkTelNumber(Utils.text(phoneNumberEdit).replaceAll(" ", ""))) {
                    commitButton.setEnabled(true);
                    // Auto-submit: for a known user, typing the fourth character clicks the
                    // button, unless a submit in flight has already made it unclickable. Example:
                    // a known user types 1234, and at length 4 performClick runs
                    // clickCommitButton.
                    if (SIGN_IN_USER_EXIST && s.length() == 4 && commitButton.isClickable()) {
                        commitButton.performClick();
                    }
                } else {
                    commitButton.setEnabled(false);
                }
            }
        });

        // Starts disabled; only the code watcher and showFail enable it.
        commitButton.setEnabled(false);

        phoneNumberEdit.addTextChangedListener(new FormatPhoneTextWatcher(phoneNumberEdit));
        phoneNumberEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Guards against a text change after unbind has cleared the field.
                if (clearInputIcon == null) return;
                if (Utils.text(phoneNumberEdit).length() > 0) {
                    clearInputIcon.setClickable(true);
                    // Fades only when the alpha differs, so each keystroke does not restart the
                    // 100 ms animation.
                    if (clearInputIcon.getAlpha() != 1) {
                        clearInputIcon.animate().alpha(1).setDuration(100).start();
                    }
                } else {
                    clearInputIcon.setClickable(false);
                    if (clearInputIcon.getAlpha() != 0) {
                        clearInputIcon.animate().alpha(0).setDuration(100).start();
                    }
                }
            }
        });
        // Hidden and unclickable at the start; the watcher above shows it once there is text.
        clearInputIcon.setClickable(false);
        clearInputIcon.setAlpha(0);

        // Fills in a stored number if it is valid; setText fires the watchers above, so the clear
        // icon appears at once.
        String phone = UserPreferences.getInstance().getPhone();
        if (VerifyUtils.checkTelNumber(phone)) {
            phoneNumberEdit.setText(phone);
            ViewUtils.setEditTextSelectionToEnd(phoneNumberEdit);
        }
    }


    void clickClose(View view) {
        onPageBack();
    }

    void clickClearInputIcon(View view) {
        phoneNumberEdit.setText("");
    }

    void clickTxtProtocol(View view) {
        Uri uri = Uri.parse(Constant.USER_AGREEMENT);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

        stats(CommonStats.你好票友_用户协议);
    }

    void clickLogin(View view) {
        ActivityLauncher.toLoginActivity(getApplicationContext());
        CommonStats.stats(getApplicationContext(), CommonStats.注册_登录);
        BusProvider.post(new CommonEvent.RegisterToLoginEvent());
        onPageBack();
    }

    void clickSmsVerificationCode(View view) {
        getVerificationCode(true);
        stats(isPersonal ? CommonStats.个人注册_获取短信动态密码 : CommonStats.公司注册_获取短信动态密码);
    }

    void clickCommitButton(View view) {
        final String captcha = Utils.text(verifyEdit);

        // Checks run in order and stop at the first failure: empty code, length not exactly 4, no
        // session id yet, agreement box not ticked.
        if (TextUtils.isEmpty(captcha)) {
            toast(R.string.please_input_captcha);
            return;
        }
        if (captcha.length() != 4) {
            toast(R.string.invalid_captcha);
            return;
        }
        if (TextUtils.isEmpty(SIGN_IN_VERIFICATION_SID)) {
            toast(R.string.please_get_captcha_again);
            return;
        }

        if (!check_box.isChecked()) {
            toast(R.string.please_get_protocol);
            return;
        }

        // Blocks repeat submits while the request runs; showFail and loginFail make it clickable
        // again.
        commitButton.setClickable(false);

        final String phone = Utils.text(phoneNumberEdit).replaceAll(" ", "");
        RestClient.userInfoApi().userExist(phone)
                .enqueue(new PuCallback<UserExistResult>() {
                    @Override
                    public void onSuccess(Response<UserExistResult> response) {
                        // A data value of 1 means the number already has an account, so the flow
                        // ends with showFail, which also re-enables the buttons; any other value
                        // goes on to SMS login.
                        if (response.body().data == 1) {
                            //用户已存在
                            showFail(getString(R.string.phone_number_already_exit));
                        } else {
                            presenter.userSmsLogin(phone, captcha, SIGN_IN_VERIFICATION_SID, "", getIntent().getStringExtra(ExtraCode.EXTRA_OPEN_ID));
                            stats(isPersonal ? CommonStats.个人注册_登录 : CommonStats.公司注册_登录);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        showFail(msg);
                    }
                });
    }

    /**
     * isCount chooses whether the countdown starts once the code request succeeds.
     */
    void getVerificationCode(boolean isCount) {
        String phone = Utils.text(phoneNumberEdit).replaceAll(" ", "");

        if (TextUtils.isEmpty(phone)) {
            toast(R.string.please_input_phone_number);
            return;
        }

        if (!VerifyUtils.checkTelNumber(phone)) {
            toast(R.string.invalid_phone_number);
            return;
        }

        // Stays disabled while the request runs; showFail enables it again after a failure.
        smsVerificationCode.setEnabled(false);

        showProgressDialog();
        // The current session id is sent along; it is empty on the first request.
        presenter.getVerificationCode(SIGN_IN_VERIFICATION_SID, phone, isCount);
    }


    @Override
    public void getSmsResult(boolean isCount, String sid, boolean isExist, boolean notNeedSync) {
        // Stored in the static fields so the submit check and the SMS login use this id.
        SIGN_IN_VERIFICATION_SID = sid;
        SIGN_IN_USER_EXIST = isExist;
        dismissProgressDialog();
        if (isCount) {
            // 60 * 1000 = 60000 ms in total with a tick every 1000 ms, so 60 ticks.
            smsVerificationCode.start(60 * 1000, 1000, getResources().getColor(R.color.white));
            smsVerificationCode.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void showLoginSuccess(UserInfo userInfo, boolean isSpecialAccount) {
        // Cleared so that a new code must be requested before another submit.
        SIGN_IN_VERIFICATION_SID = "";
        this.isSpecialAccount = isSpecialAccount;
        BusProvider.post(new CommonEvent.RegisterToLoginEvent());
        dismissProgressDialog();
        // Passes !isPersonal, so the company screen sends true and the personal screen sends
        // false.
        ActivityLauncher.toRegisterCertificationActivity(mActivity, !isPersonal, true);
        stats(CommonStats.注册_实名认证);
        onPageBack();
    }

    @Override
    public void loginFail(String msg) {
        dismissProgressDialog();
        // Only clickability is restored; enabled stays as the code watcher last set it.
        commitButton.setClickable(true);
        toast(msg);
    }

    @Override
    public void syncFriendListResult() {
        dismissProgressDialog();
        // Special accounts go to the role entry screen and others to the main screen; this screen
        // closes either way.
        if (isSpecialAccount) {
            ActivityLauncher.toRoleEntranceInquiryActivity(mActivity, false, false);
        } else {
            ActivityLauncher.toMainActivity(mActivity);
        }
        onPageBack();
    }

    @Override
    public void showProtocolSuccess() {

    }

    @Override
    public void showFail(String message) {
        super.showFail(message);
        // The null checks let this run after unbind has cleared the fields.
        if (smsVerificationCode != null) {
            smsVerificationCode.setEnabled(true);
        }
        if (commitButton != null) {
            commitButton.setEnabled(true);
            commitButton.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Drives sign-in with a phone number and SMS code, or binding a phone number after a WeChat
 * sign-in, chosen by an intent extra. The activity validates input and asks the server whether the
 * number is registered before it lets SignInPresenter request a code. The presenter reports back
 * through getSmsResult, showLoginSuccess, loginFail, syncFriendListResult and showFail. Two static
 * fields carry the code's sid and the user-exists flag from getSmsResult to clickCommitButton and
 * showLoginSuccess, so a code must be requested before a commit can go through. On success the
 * screen routes to the main, role-inquiry or profile-completion screen and closes itself.
 */
package com.selbetix.piaou.ui.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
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
import com.selbetix.piaou.ui.account.contract.SignInContract;
import com.selbetix.piaou.ui.account.presenter.SignInPresenter;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.UnderLineClickableSpan;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;
import com.selbetix.piaou.widget.listener.FormatPhoneTextWatcher;
import com.selbetix.piaou.widget.view.CountDownTextView;
import com.selbetix.piaou.wxapi.WXEntryActivity;

import retrofit2.Response;

public class LoginActivity extends BaseActivity implements SignInContract.View {

    /**
     * Assigned from outside by LoginActivity_ViewBinding, so they are package-visible; initView
     * dereferences them, so they must be bound before onCreate calls it.
     */
    ImageView iv_close;
    TextView tv_right;
    TextView tv_title;
    EditText phoneNumberEdit;
    ImageView clearInputIcon;
    CountDownTextView smsVerificationCode;
    EditText verifyEdit;
    EditText invitationText;
    TextView commitButton;

    private boolean isFromWechat;
    /**
     * Set only by getSmsResult; it stays false until a code has been requested, so the verify
     * watcher's auto-submit is not held back before then.
     */
    private boolean hasInvitationCode;
    private SignInContract.Presenter presenter;
    /**
     * Static, so both values outlive this instance and are shared by every LoginActivity; the sid
     * is cleared only after a successful login, so an empty sid means no code has been requested
     * since the last success.
     */
    private static boolean SIGN_IN_USER_EXIST;      //注册用户是否存在
    private static String SIGN_IN_VERIFICATION_SID = "";   //短信验证码的sid

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_in);
        // Read once; it picks the title and button texts, the stats tags and where the phone
        // number is prefilled from.
        isFromWechat = getIntent().getBooleanExtra(ExtraCode.EXTRA_IS_FROM_WECHAT, false);
        // The presenter receives this activity as its view and answers through the
        // SignInContract.View methods below.
        presenter = new SignInPresenter(this);

        initView();

    }

    private void initView() {
        if (isFromWechat) {
            tv_title.setText(R.string.bind_phone_number);
            commitButton.setText(R.string.bind_right_now);
            tv_right.setVisibility(View.GONE);
        } else {
            tv_title.setText(R.string.back_piaou);
            commitButton.setText(R.string.login);
            tv_right.setVisibility(View.VISIBLE);
        }

        // Texts for the idle, running and finished states of the countdown; the running format
        // takes one %s argument.
        smsVerificationCode.setFormatDefault("获取验证码");
        smsVerificationCode.setFormatRunning("%s\" 重新获取");
        smsVerificationCode.setFormatFinish("重新获取");

        smsVerificationCode.setOnEventListener(new CountDownTextView.OnEventListener() {
            @Override
            public void onFinish() {
            }
        });

        invitationText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    stats(isFromWechat ? CommonStats.绑定手机号码_邀请码输入框 : CommonStats.你好票友_邀请码输入框);
            }
        });

        // Commit is enabled only when some code is typed and the phone number, with spaces
        // removed, passes checkTelNumber.
        verifyEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0 && VerifyUtils
                        .checkTelNumber(Utils.text(phoneNumberEdit).replaceAll(" ", ""))) {
                    commitButton.setEnabled(true);
                    // Auto-submits on the fourth character when the user exists or no invitation
                    // code is needed; clickCommitButton sets the button unclickable, so a submit
                    // already in flight is not repeated. Example: an existing user types the
                    // fourth digit, performClick runs, and clickCommitButton sends the login.
                    if ((SIGN_IN_USER_EXIST || !hasInvitationCode) && editable.length() == 4
                            && commitButton.isClickable())
                        commitButton.performClick();
                } else
                    commitButton.setEnabled(false);
            }
        });

        // Disabled until the verify watcher sees a code and a valid number.
        commitButton.setEnabled(false);

        // The formatter is added first, so it runs before the clear-icon watcher; wherever the
        // number is read below, spaces are stripped before validation or sending.
        phoneNumberEdit.addTextChangedListener(new FormatPhoneTextWatcher(phoneNumberEdit));
        phoneNumberEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Guards against text changes arriving after the binding has nulled the view.
                if (clearInputIcon == null) return;
                if (Utils.text(phoneNumberEdit).length() > 0) {
                    clearInputIcon.setClickable(true);
                    // The alpha checks keep each keystroke from restarting the 100 ms fade;
                    // clickability follows visibility, so a hidden icon cannot be tapped.
                    if (clearInputIcon.getAlpha() != 1f)
                        clearInputIcon.animate().alpha(1f).setDuration(100).start();
                } else {
                    clearInputIcon.setClickable(false);
                    if (clearInputIcon.getAlpha() != 0f)
                        clearInputIcon.animate().alpha(0f).setDuration(100).start();
                }
            }
        });
        // Starts hidden to match the empty field; setText below fires the watcher and shows the
        // icon when a number is prefilled.
        clearInputIcon.setClickable(false);
        clearInputIcon.setAlpha(0f);

        String phoneNumber;
        if (isFromWechat) {
            phoneNumber = getIntent().getStringExtra(ExtraCode.EXTRA_PHONE_NUMBER);
        } else {
            phoneNumber = UserPreferences.getInstance().getPhone();
        }
        // Only a number that passes checkTelNumber is prefilled, with the cursor placed at its
        // end.
        if (VerifyUtils.checkTelNumber(phoneNumber)) {
            phoneNumberEdit.setText(phoneNumber);
            ViewUtils.setEditTextSelectionToEnd(phoneNumberEdit);
        }
        initLicense();
    }

    void clickClose(View view) {
        onPageBack();
    }

    void clickRegister(View view) {
        ActivityLauncher.toRegisterActivity(mActivity);
        CommonStats.stats(getApplicationContext(), CommonStats.登录_注册);
    }

    void clickSmsVerificationCode(View view) {
        getVerificationCode(true);
        stats(isFromWechat ? CommonStats.绑定手机号码_获取短信动态密码 : CommonStats.你好票友_获取短信动态密码);
    }

    void clickClearInputIcon(View view) {
        phoneNumberEdit.setText("");
    }

    /**
     * Checks run in order: empty code, length other than 4, then no sid yet. Only after all three
     * pass is the button made unclickable, which blocks auto-submit and repeat taps until
     * loginFail or showFail restores it. The open id comes from the intent and is null when no
     * such extra was passed.
     */
    void clickCommitButton(View view) {
        String verify = Utils.text(verifyEdit);
        if (TextUtils.isEmpty(verify))
            toast(com.selbetix.piaou.R.string.please_input_captcha);
        else if (verify.length() != 4)
            toast(com.selbetix.piaou.R.string.invalid_captcha);
        else if (TextUtils.isEmpty(SIGN_IN_VERIFICATION_SID))
            toast(com.selbetix.piaou.R.string.please_get_captcha_again);
        else {
            commitButton.setClickable(false);
            String phoneNumber = Utils.text(phoneNumberEdit).replaceAll(" ", "");
            presenter.userSmsLogin(phoneNumber, verify, SIGN_IN_VERIFICATION_SID, "", getIntent().getStringExtra(ExtraCode.EXTRA_OPEN_ID));
            stats(isFromWechat ? CommonStats.绑定手机号码_立即绑定 : CommonStats.你好票友_登录);
        }
    }

    /**
     * Starts the WeChat sign-in and closes this screen straight away.
     */
    void loginWeChat(View view) {
        WXEntryActivity.requestSign(getApplicationContext());
        CommonStats.stats(getApplicationContext(), CommonStats.提示注册_微信快捷登录);
        onPageBack();
    }

    /**
     * 获取短信/电话的验证码
     *
     * @param isSms true 短信验证
     */
    void getVerificationCode(boolean isSms) {
        final String phone = Utils.text(phoneNumberEdit).replaceAll(" ", "");
        if (TextUtils.isEmpty(phone))                                       //号码为空
            toast(com.selbetix.piaou.R.string.please_input_phone_number);
        else if (!VerifyUtils.checkTelNumber(phone))                        //格式错误
            toast(com.selbetix.piaou.R.string.invalid_phone_number);
        else {
            // Disabled while the existence check runs; onFailure and showFail re-enable it.
            smsVerificationCode.setEnabled(false);

            showProgressDialog();
            RestClient.userInfoApi().userExist(phone).enqueue(new PuCallback<UserExistResult>() {
                @Override
                public void onSuccess(Response<UserExistResult> response) {
                    // A data value of 0 means the number is not registered; login is refused here,
                    // and showFail re-enables the buttons.
                    if (response.body().data == 0) {
                        showFail(getString(R.string.phone_number_no_exit));
                    } else {
                        // The previous sid is passed along with the request; the new one arrives
                        // in getSmsResult.
                        presenter.getVerificationCode(SIGN_IN_VERIFICATION_SID, phone, isSms);
                    }
                }

                @Override
                public void onFailure(String message) {
                    smsVerificationCode.setEnabled(true);
                    dismissProgressDialog();
                    showFail(message);
                }
            });
        }
    }


    /**
     * Stores the sid and the exists flag in the statics read by clickCommitButton and
     * showLoginSuccess. The invitation field is shown only for a new user when an invitation code
     * applies. Only an SMS request starts the countdown: 60 s with 1 s ticks.
     */
    @Override
    public void getSmsResult(boolean isSms, String ver_sid, boolean isUserExist, boolean hasInvitationCode) {
        this.hasInvitationCode = hasInvitationCode;
        SIGN_IN_VERIFICATION_SID = ver_sid;                               //保存验证码ver_sid
        SIGN_IN_USER_EXIST = isUserExist;                                   //保存用户是否存在
        dismissProgressDialog();
        invitationText.setVisibility(!isUserExist && hasInvitationCode ? View.VISIBLE : View.GONE);
        if (isSms)                                                          //启动倒计时控件
            smsVerificationCode.start(60000, 1000, getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Clears the sid so the next login needs a fresh code. A new user goes to role inquiry or
     * main, depending on the special flag. An existing user with complete info first syncs the
     * friend list, continuing in syncFriendListResult; one with incomplete info goes to profile
     * completion.
     */
    @Override
    public void showLoginSuccess(UserInfo userInfo, boolean isSpecialIdentity) {
        SIGN_IN_VERIFICATION_SID = "";
        // Kept so syncFriendListResult, which gets no arguments, can pick the destination.
        isSpecialAccount = isSpecialIdentity;

        if (!SIGN_IN_USER_EXIST) {                  //用户未注册
            dismissProgressDialog();
            if (isSpecialIdentity) {
                ActivityLauncher.toRoleEntranceInquiryActivity(mActivity, true, isFromWechat);
            } else {
                ActivityLauncher.toMainActivity(mActivity, true, isFromWechat);
            }
            onPageBack();
        } else {                                    //用户已注册
            if (VerifyUtils.verifyUserInfoComplete(userInfo)) {
                showProgressDialog();
                presenter.syncFriendList();
            } else {
                dismissProgressDialog();
                ActivityLauncher.toPerfectInformationActivity(mActivity);
                onPageBack();
            }
        }
    }

    /**
     * Restores the clickability that clickCommitButton removed, so the user can retry.
     */
    @Override
    public void loginFail(String message) {
        dismissProgressDialog();
        commitButton.setClickable(true);
        toast(message);
    }


    /**
     * Written in showLoginSuccess and read in syncFriendListResult.
     */
    private boolean isSpecialAccount = false;          //是否为特殊账号

    @Override
    public void syncFriendListResult() {
        dismissProgressDialog();
        if (isSpecialAccount) {
            ActivityLauncher.toRoleEntranceInquiryActivity(mActivity, false, false);
        } else {
            ActivityLauncher.toMainActivity(mActivity);
        }
        onPageBack();
    }

    /**
     * Re-enables the code and commit buttons after any failure; the null checks cover calls that
     * arrive after the views are unbound.
     */
    @Override
    public void showFail(String message) {
        super.showFail(message);
        if (smsVerificationCode != null)
            smsVerificationCode.setEnabled(true);
        if (commitButton != null) {
            commitButton.setEnabled(true);
            commitButton.setClickable(true);
        }
    }


    /**
     * Otto event handler: this screen closes when a registration elsewhere succeeds.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.RegisterSuccessEvent event) {
        onPageBack();
    }

    /**
     * Underlines two phrases of the license text and makes them clickable. Their positions come
     * from indexOf, and the lengths 6 and 4 match the phrases, so the string resource must contain
     * both phrases or setSpan gets a negative start.
     */
    public void initLicense() {
        final String text = getString(R.string.sign_in_license_text);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderLineClickableSpan() {
            @Override
            public void onClick(View widget) {
                stats(isFromWechat ? CommonStats.绑定手机号码_用户协议 : CommonStats.你好票友_用户协议);
                ActivityLauncher.toBrowserActivity(mActivity, Constant.USER_AGREEMENT, "用户协议", false);
            }
        }, text.indexOf("票友用户协议"), text.indexOf("票友用户协议") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderLineClickableSpan() {
            @Override
            public void onClick(View widget) {
                stats(isFromWechat ? CommonStats.绑定手机号码_联系客服 : CommonStats.你好票友_联系客服);
                // Confirming the dialog logs a stat and starts a call through CallUtils;
                // cancelling only closes the dialog.
                new PuAlertDialog(mActivity)
                        .setTitle(getString(R.string.contact_customer_service))
                        .setDesc(getString(R.string.sign_in_contact_customer_service_notice), 3)
                        .setCancelListener("取消", null)
                        .setConfirmListener("立即致电", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                stats(isFromWechat ? CommonStats.绑定手机号码_联系客服_立即致电 : CommonStats.你好票友_联系客服_立即致电);
                                CallUtils.call(mActivity, "4000000000");
                            }
                        }).show();
            }
        }, text.indexOf("联系客服"), text.indexOf("联系客服") + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

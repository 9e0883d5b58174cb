/*
 * Drives sign-in by phone number, or phone binding when launched with the is-from-wechat flag. The
 * user requests an SMS or voice code, and the presenter answers through getSmsResult with a
 * session id; a 4-character code is then submitted with that id to userSmsLogin. The session id
 * and whether the user exists live in static fields, so every instance shares them and they
 * outlive a recreated activity. Login success branches to the role choice page, the main screen,
 * profile completion, or a friend list sync whose callback finishes navigation. Failures restore
 * the buttons.
 */
package com.selbetix.piaou.ui.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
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

public class SignInActivity extends BaseActivity implements SignInContract.View {

    /**
     * Empty means no code was requested yet, or the last login succeeded. clickCommitButton
     * refuses to submit until getSmsResult stores an id, and the current value is sent back with
     * each new code request.
     */
    private static String SIGN_IN_VERIFICATION_SID = "";
    /**
     * Set by getSmsResult. When true the code field auto-submits even if an invitation code is
     * expected, and showLoginSuccess treats the login as an existing user.
     */
    private static boolean SIGN_IN_USER_EXIST = false;

    private SignInContract.Presenter presenter;
    private boolean isFromWechat;
    /**
     * From the code response; together with an unknown user it shows the invitation field and
     * blocks auto-submit.
     */
    private boolean hasInvitationCode;
    /**
     * Kept from showLoginSuccess so syncFriendListResult, which arrives later, can still pick the
     * role choice page.
     */
    private boolean isSpecialAccount = false;

    /**
     * Package-private so the generated binding can assign these views; they become null after
     * unbind.
     */
    EditText phoneNumberEdit;
    ImageView clearInputIcon;
    CountDownTextView smsVerificationCode;
    EditText verifyEdit;
    EditText invitationText;
    TextView commitButton;
    TextView license;
    CountDownTextView voiceVerificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in);

        isFromWechat = getIntent().getBooleanExtra(ExtraCode.EXTRA_IS_FROM_WECHAT, false);

        presenter = new SignInPresenter(this);

        // initView reads the view fields, which are filled from the inflated layout, so it must
        // follow setContentView.
        initView();
    }

    private void initView() {
        if (isFromWechat) {
            toolbar.setTitle(R.string.bind_phone_number);
            commitButton.setText(R.string.bind_right_now);
        } else {
            toolbar.setTitle(R.string.hello_piaou);
            commitButton.setText(R.string.login);
        }

        smsVerificationCode.setFormatDefault("获取验证码");
        smsVerificationCode.setFormatRunning("%s\" 重新获取");
        smsVerificationCode.setFormatFinish("重新获取");
        // Each code button's finish re-enables the other one, because getVerificationCode disables
        // both and only one countdown starts.
        smsVerificationCode.setOnEventListener(new CountDownTextView.OnEventListener() {
            @Override
            public void onFinish() {
                if (voiceVerificationCode != null) {
                    voiceVerificationCode.setEnabled(true);
                }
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

        invitationText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    stats(isFromWechat ? CommonStats.绑定手机号码_邀请码输入框 : CommonStats.你好票友_邀请码输入框);
                }
            }
        });

        // Enables commit only while a code is present and the phone, with spaces removed, passes
        // the check. At exactly 4 characters it clicks commit itself unless a new user still has
        // an invitation code to type. For example, an existing user typing 1234 submits on the
        // fourth digit, while a new user with hasInvitationCode true must press the button. The
        // isClickable check stops a second auto-submit while a login is pending.
        verifyEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0
                        && VerifyUtils.checkTelNumber(Utils.text(phoneNumberEdit).replaceAll(" ", ""))) {
                    commitButton.setEnabled(true);
                    if ((SIGN_IN_USER_EXIST || !hasInvitationCode) && editable.length() == 4
                            && commitButton.isClickable()) {
                        commitButton.performClick();
                    }
                } else {
                    commitButton.setEnabled(false);
                }
            }
        });
        // Starts disabled. The phone prefill below does not run the code watcher, so commit stays
        // off until a code is typed.
        commitButton.setEnabled(false);

        phoneNumberEdit.addTextChangedListener(new FormatPhoneTextWatcher(phoneNumberEdit));
        phoneNumberEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Guards against callbacks that arrive after unbind has cleared the view fields.
                if (clearInputIcon == null) return;
                if (Utils.text(phoneNumberEdit).length() > 0) {
                    clearInputIcon.setClickable(true);
                    // Alpha is compared first, so further typing does not restart the 100 ms fade
                    // on every keystroke.
                    if (clearInputIcon.getAlpha() != 1.0f) {
                        clearInputIcon.animate().alpha(1.0f).setDuration(100).start();
                    }
                } else {
                    clearInputIcon.setClickable(false);
                    if (clearInputIcon.getAlpha() != 0.0f) {
                        clearInputIcon.animate().alpha(0.0f).setDuration(100).start();
                    }
                }
            }
        });
        // Hidden and inert at start. This runs before the prefill below, so setting the phone text
        // fires the watcher and fades the icon in.
        clearInputIcon.setClickable(false);
        clearInputIcon.setAlpha(0);

        String phone;
        // A binding flow takes the number from the launch intent and a normal sign-in takes it
        // from the saved preference. Either is used only if checkTelNumber accepts it.
        if (isFromWechat) {
            phone = getIntent().getStringExtra(ExtraCode.EXTRA_PHONE_NUMBER);
        } else {
            phone = UserPreferences.getInstance().getPhone();
        }
        if (VerifyUtils.checkTelNumber(phone)) {
            phoneNumberEdit.setText(phone);
            ViewUtils.setEditTextSelectionToEnd(phoneNumberEdit);
        }

        initLicense();
    }

    void clickSmsVerificationCode(View view) {
        getVerificationCode(true);

        stats(isFromWechat ? CommonStats.绑定手机号码_获取短信动态密码 : CommonStats.你好票友_获取短信动态密码);
    }

    void clickVoiceVerificationCode(View view) {
        getVerificationCode(false);

        stats(isFromWechat ? CommonStats.绑定手机号码_语音验证码 : CommonStats.你好票友_语音验证码);
    }

    void clickClearInputIcon(View view) {
        // Clearing the text fires the phone watcher, which fades this icon out and makes it
        // unclickable again.
        phoneNumberEdit.setText("");
    }

    /**
     * Rejects an empty code, any length other than 4, or a missing session id before reaching the
     * presenter. Clickability is then turned off until loginFail or showFail restores it, which
     * also blocks the auto-submit in the code watcher.
     */
    void clickCommitButton(View view) {
        String captcha = Utils.text(verifyEdit);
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

        commitButton.setClickable(false);
        // Spaces are stripped so the presenter gets plain digits. The invitation text is sent even
        // when its field is hidden, and the open id is null when the extra is absent.
        String phone = Utils.text(phoneNumberEdit).replaceAll(" ", "");
        presenter.userSmsLogin(phone, captcha, SIGN_IN_VERIFICATION_SID, Utils.text(invitationText),
                getIntent().getStringExtra(ExtraCode.EXTRA_OPEN_ID));

        stats(isFromWechat ? CommonStats.绑定手机号码_立即绑定 : CommonStats.你好票友_登录);
    }

    /**
     * hasSms picks an SMS code when true and a voice code when false. Both code buttons are
     * disabled and a progress dialog is shown until getSmsResult or showFail; the previous session
     * id goes along, empty on the first request.
     */
    void getVerificationCode(boolean hasSms) {
        String phone = Utils.text(phoneNumberEdit).replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.please_input_phone_number);
            return;
        }
        if (!VerifyUtils.checkTelNumber(phone)) {
            toast(R.string.invalid_phone_number);
            return;
        }

        smsVerificationCode.setEnabled(false);
        voiceVerificationCode.setEnabled(false);
        showProgressDialog();
        presenter.getVerificationCode(SIGN_IN_VERIFICATION_SID, phone, hasSms);
    }

    /**
     * Stores the session id and user state for the later submit. It shows the invitation field
     * only for an unknown user when one is expected, then starts the countdown on the button that
     * was used with 60 * 1000 = 60000 and 1000. The voice path also shows a dialog.
     */
    @Override
    public void getSmsResult(boolean hasSms, String sid, boolean existUser, boolean hasInvitationCode) {
        this.hasInvitationCode = hasInvitationCode;
        SIGN_IN_VERIFICATION_SID = sid;
        SIGN_IN_USER_EXIST = existUser;
        dismissProgressDialog();
        invitationText.setVisibility(!existUser && hasInvitationCode ? View.VISIBLE : View.GONE);
        if (hasSms) {
            smsVerificationCode.start(60 * 1000, 1000, getResources().getColor(R.color.colorPrimary));
        } else {
            voiceVerificationCode.start(60 * 1000, 1000, getResources().getColor(R.color.colorPrimary));
            PuAlertDialog.showVoiceSmsDialog(mActivity);
        }
    }

    @Override
    public void showLoginSuccess(UserInfo ui, boolean roleCheck) {
        // The session id is spent here, so any later login needs a new code.
        SIGN_IN_VERIFICATION_SID = "";

        isSpecialAccount = roleCheck;
        // For example, existUser false with roleCheck true opens the role choice page with the
        // new-user flag true. existUser true with complete info syncs the friend list first and
        // navigates from syncFriendListResult.
        if (!SIGN_IN_USER_EXIST) {
            // 新用户
            dismissProgressDialog();
            if (isSpecialAccount) {
                ActivityLauncher.toRoleEntranceInquiryActivity(mActivity, true, isFromWechat);
            } else {
                ActivityLauncher.toMainActivity(mActivity, true, isFromWechat);
            }
            onPageBack();
        } else if (VerifyUtils.verifyUserInfoComplete(ui)) {
            // 用户登录成功，同步票友列表
            showProgressDialog();
            presenter.syncFriendList();
        } else {
            // 用户信息不完整,跳到完善信息页面
            dismissProgressDialog();
            ActivityLauncher.toPerfectInformationActivity(mActivity);
            onPageBack();
        }
    }

    /**
     * Only the commit button is restored; the code buttons keep whatever countdown state they
     * have.
     */
    @Override
    public void loginFail(String message) {
        dismissProgressDialog();
        commitButton.setClickable(true);
        toast(message);
    }

    /**
     * Ends the existing-user path. Unlike the new-user path, it passes false for both flags to the
     * role choice page.
     */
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
     * The null checks cover a failure that arrives after unbind. Commit is made both enabled and
     * clickable so the user can retry.
     */
    @Override
    public void showFail(String message) {
        super.showFail(message);
        if (smsVerificationCode != null) {
            smsVerificationCode.setEnabled(true);
        }
        if (voiceVerificationCode != null) {
            voiceVerificationCode.setEnabled(true);
        }
        if (commitButton != null) {
            commitButton.setEnabled(true);
            commitButton.setClickable(true);
        }
    }

    /**
     * Turns two phrases of the license text into tappable spans: one opens the user agreement in
     * the browser activity, and the other opens a dialog offering to call customer service. The
     * added 6 and 4 equal the lengths of the searched phrases, so each span covers exactly its
     * phrase. The string resource must contain both phrases, or indexOf gives -1 and setSpan
     * throws.
     */
    public void initLicense() {
        String text = getString(R.string.sign_in_license_text);
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new UnderLineClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                           stats(isFromWechat ? CommonStats.绑定手机号码_用户协议 : CommonStats.你好票友_用户协议);
                           ActivityLauncher.toBrowserActivity(mActivity, Constant.USER_AGREEMENT, "用户协议", false);
                       }
                   }, text.indexOf("票友用户协议"), text.indexOf("票友用户协议") + 6,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new UnderLineClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                           stats(isFromWechat ? CommonStats.绑定手机号码_联系客服 : CommonStats.你好票友_联系客服);

                           new PuAlertDialog(mActivity).setTitle(getString(R.string.contact_customer_service))
                                   .setDesc(getString(R.string.sign_in_contact_customer_service_notice), 3)
                                   .setCancelListener("取消", null)
                                   .setConfirmListener("立即致电", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           stats(isFromWechat ? CommonStats.绑定手机号码_联系客服_立即致电 : CommonStats.你好票友_联系客服_立即致电);
                                           CallUtils.call(mActivity, "4000000000");
                                       }
                                   }).show();
                       }
                   }, text.indexOf("联系客服"), text.indexOf("联系客服") + 4,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        license.setText(ss);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        license.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

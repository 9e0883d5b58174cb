/*
 * Second step of sign-in, reusing SignInOneActivity's layout and onCreate but overriding initView
 * to turn the same input into a 4-character SMS code field. Opening the page starts a countdown on
 * the code view, and the commit button sends the phone, the code, a token from that view's tag and
 * any invitation code to the presenter. The presenter answers through showLoginSuccess or
 * loginFail, and a successful login with complete user info goes on to syncFriendList and then
 * syncFriendListResult. loginPending ties the commit handler, the text watcher and these callbacks
 * together so no second submit starts while one is in flight.
 */
package com.selbetix.piaou.ui.account;

import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.account.contract.SignInOneContract;
import com.selbetix.piaou.ui.account.presenter.SignInOnePresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

@Deprecated
public class SignInTwoActivity extends SignInOneActivity implements SignInOneContract.View {

    /**
     * Intent keys for the phone number and the new-user flag; a missing flag reads as false.
     */
    public static String EXTRA_PHONE = "EXTRA_PHONE";
    public static String EXTRA_IS_NEW = "EXTRA_IS_NEW";

    SignInOneContract.Presenter presenter;

    private boolean loginPending;

    @Override
    public void initView() {
        presenter = new SignInOnePresenter(this);

        toolbar.setTitle(R.string.hello_piaou);
        title.setText(R.string.sign_in_two_title);
        subTitle.setText(R.string.sign_in_two_subtitle);
        smsVerificationCode.setFormatDefault("获取验证码");
        smsVerificationCode.setFormatRunning("%s\" 重新获取");
        smsVerificationCode.setFormatFinish("重新获取");
        smsVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stats(CommonStats.你好票友_重新获取验证码);

                // 60000 ms counted in 1000 ms steps gives 60 ticks; each tap on the code view
                // calls start again.
                smsVerificationCode.start(60000, 1000, getResources().getColor(R.color.colorPrimary));
            }
        });
        // Fires the listener above right away, so the countdown and its stats event begin as soon
        // as the page opens.
        smsVerificationCode.performClick();

        // The invitation field is shown only for new users; the default of false hides it.
        invitationText.setVisibility(getIntent().getBooleanExtra(EXTRA_IS_NEW, false) ? View.VISIBLE : View.GONE);
        invitationText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    stats(CommonStats.你好票友_邀请码输入框);
                }
            }
        });

        license.setVisibility(View.VISIBLE);
        license.setText(Html.fromHtml("点击“登录”即表示同意" + Utils.font("《票友用户协议》")));
        license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.toBrowserActivity(mActivity, Constant.USER_AGREEMENT, "用户协议", false);

                stats(CommonStats.你好票友_用户协议);
            }
        });
        commitButton.setText(R.string.login);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String captcha = Utils.text(inputEdit);
                if (TextUtils.isEmpty(captcha)) {
                    toast(R.string.please_input_captcha);
                    return;
                }
                // The length filter below caps input at 4, so this in effect rejects shorter codes
                // such as "123".
                if (captcha.length() != 4) {
                    toast(R.string.invalid_captcha);
                    return;
                }

                // The tag must hold a String or nothing; an empty or missing token means the user
                // has to request a new code.
                String csrftoken = (String) smsVerificationCode.getTag();
                if (TextUtils.isEmpty(csrftoken)) {
                    toast(R.string.please_get_captcha_again);
                    return;
                }

                // Raising loginPending before the call keeps edits to the field from re-enabling
                // the button or auto-submitting a second login.
                commitButton.setEnabled(false);
                loginPending = true;

                presenter.userSmsLogin(getIntent().getStringExtra(EXTRA_PHONE), captcha, csrftoken, Utils.text(invitationText));

                stats(CommonStats.你好票友_登录);
            }
        });
        commitButton.setEnabled(false);

        inputEdit.setHint(R.string.sign_in_two_input_hint);
        inputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
        inputEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // With exactly 4 characters and no login pending the button is enabled, and for
                // returning users the click fires at once, so a full code logs in without a tap;
                // new users tap themselves after the invitation field. Any other length disables
                // it.
                if (s != null && s.length() == 4 && !loginPending) {
                    commitButton.setEnabled(true);
                    if (!getIntent().getBooleanExtra(EXTRA_IS_NEW, false)) {
                        commitButton.performClick();
                    }
                } else {
                    commitButton.setEnabled(false);
                }
            }
        });
        clearInputIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.setText("");
            }
        });

        qa.setText(Html.fromHtml("登录遇到问题" + Utils.font("联系客服")));
    }

    @Override
    public void showLoginSuccess(UserInfo userInfo) {
        dismissProgressDialog();
        loginPending = false;

        // Incomplete user info leads to the information page; otherwise a progress dialog stays up
        // while the friend list syncs.
        if (!VerifyUtils.verifyUserInfoComplete(userInfo)) {
            // 完善信息页面
            ActivityLauncher.toPerfectInformationActivity(SignInTwoActivity.this);
        } else {
            showProgressDialog();
            presenter.syncFriendList();
        }
    }

    @Override
    public void loginFail(String errorMessage) {
        dismissProgressDialog();

        loginPending = false;
        // The code stays in the field and the button is usable again, so the user can retry at
        // once or edit the code.
        commitButton.setEnabled(true);
        toast(errorMessage);
    }

    @Override
    public void syncFriendListResult() {
        dismissProgressDialog();
        ActivityLauncher.toMainActivity(mActivity);
        // Posted after the main screen is launched, so this page and any other account page
        // subscribed to the event finish.
        BusProvider.post(new CommonEvent.CloseAccountPageEvent());
    }

    @Subscribe
    @Override
    public void onEventMainThread(CommonEvent.CloseAccountPageEvent event) {
        finish();
    }
}

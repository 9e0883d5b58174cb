/*
 * First step of phone sign-in: the user types a phone number, and the commit button checks it and
 * asks the server through userExist whether it is known. It then opens the second step with the
 * number and whether the reply's data equals 0. onCreate inflates the layout and then calls
 * initView, which a subclass may override to reuse the same views. The phone field is shared
 * between the click handler and the asynchronous callback, and a close-account-page event from the
 * bus finishes the activity.
 */
package com.selbetix.piaou.ui.account;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.UserExistResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.listener.FormatPhoneTextWatcher;
import com.selbetix.piaou.widget.view.CountDownTextView;

import butterknife.BindView;
import butterknife.OnClick;
import retrofit2.Response;

@Deprecated
public class SignInOneActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.input_edit)
    EditText inputEdit;
    @BindView(R.id.invitation_text)
    EditText invitationText;
    @BindView(R.id.clear_input_icon)
    ImageView clearInputIcon;
    @BindView(R.id.sms_verification_code)
    CountDownTextView smsVerificationCode;
    @BindView(R.id.commit_button)
    TextView commitButton;
    @BindView(R.id.license)
    TextView license;
    @BindView(R.id.qa)
    TextView qa;

    /**
     * Written by the commit click before the request is queued and read again in the success
     * callback, so it holds the number that was actually sent.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in_one);
        // Runs after setContentView because initView reads the bound view fields, which refer to
        // views of this layout.
        initView();
    }

    /**
     * Public and non-final so a subclass can replace the whole setup while keeping onCreate; every
     * view it touches must already be bound.
     */
    public void initView() {
        toolbar.setTitle(R.string.hello_piaou);
        title.setText(R.string.sign_in_one_title);
        subTitle.setText(R.string.sign_in_one_subtitle);
        smsVerificationCode.setText("");
        commitButton.setText(R.string.sign_in_one_button);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed before checking and sending, so an entry such as "138 0000
                // 0000" becomes "13800000000".
                phone = Utils.text(inputEdit).replaceAll(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    toast(R.string.please_input_phone_number);
                    return;
                }
                // An empty value is caught first with its own message, so only a non-empty string
                // reaches the number check.
                if (!VerifyUtils.checkTelNumber(phone)) {
                    toast(R.string.invalid_phone_number);
                    return;
                }

                // Disabled before the request so a second tap cannot queue another lookup; both
                // callbacks turn it back on.
                commitButton.setEnabled(false);
                showProgressDialog();
                RestClient.userInfoApi().userExist(phone).enqueue(new PuCallback<UserExistResult>() {
                    @Override
                    public void onSuccess(Response<UserExistResult> response) {
                        commitButton.setEnabled(false);
                        commitButton.setEnabled(true);
                        dismissProgressDialog();

                        // The boolean handed to the next screen is true only when the returned
                        // data field is exactly 0.
                        ActivityLauncher.toSignInTwoActivity(mActivity, phone, response.body().data == 0);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        commitButton.setEnabled(true);
                        dismissProgressDialog();

                        toast(errorMessage);
                    }
                });

                // The stats event is recorded only after the request has been queued; the early
                // returns above skip it.
                stats(CommonStats.你好票友_获取短信动态密码);
            }
        });
        // Starts enabled. The click handler checks the typed number before any request is sent.
        commitButton.setEnabled(true);

        inputEdit.setHint(R.string.sign_in_one_input_hint);
        inputEdit.addTextChangedListener(new FormatPhoneTextWatcher(inputEdit));
        // A phone saved in user preferences pre-fills the field, and the cursor is moved to its
        // end so typing continues after it.
        if (Utils.isNotEmpty(UserPreferences.getInstance().getPhone())) {
            inputEdit.setText(UserPreferences.getInstance().getPhone());
            commitButton.setEnabled(true);

            ViewUtils.setEditTextSelectionToEnd(inputEdit);
        }
        clearInputIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.setText("");
            }
        });

        // The second phrase is passed through Utils.font before the whole string is parsed as
        // HTML.
        qa.setText(Html.fromHtml("登录遇到问题" + Utils.font("联系客服")));
    }

    /**
     * Invoked through the debouncing listener that SignInOneActivity_ViewBinding attaches to the
     * qa view.
     */
    @OnClick(R.id.qa)
    void clickQa() {
        stats(CommonStats.你好票友_联系客服);
        // The dialog offers a cancel button with no action and a confirm button that records a
        // stats event and starts a call through CallUtils.
        new PuAlertDialog(mActivity)
                .setTitle("联系客服")
                .setDesc("如您在登录过程中遇到任何问题，请您致电票友APP，小伙伴一定会尽心尽力解决问题。感谢您的信任！", 3)
                .setCancelListener("取消", null)
                .setConfirmListener("立即致电", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stats(CommonStats.你好票友_联系客服_立即致电);
                        CallUtils.call(mActivity, "4000000000");
                    }
                })
                .show();
    }

    /**
     * Otto delivers this event only while the activity is registered with the bus; receiving it
     * simply finishes the page.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.CloseAccountPageEvent event) {
        finish();
    }

}

package com.selbetix.piaou.ui.purse.openpurse;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.model.UserInfoModel;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.purse.contract.SetPursePasswordContract;
import com.selbetix.piaou.ui.purse.presenter.SetPursePasswordPresenter;
import com.selbetix.piaou.utils.MD5;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.PursePasswordEditText;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

import butterknife.BindView;
import butterknife.OnClick;
import retrofit2.Response;

/**
 * 开通钱包（旧流程）：两次输入 6 位支付密码，一致后开通钱包。
 * 成功后返回 RESULT_OK；EXTRA_REDIRECT 为 REDIRECT_PURSE 时接着打开钱包页。
 */
@Deprecated
public class SetPursePasswordActivity extends BaseActivity implements SetPursePasswordContract.View {

    public static final String EXTRA_REDIRECT = "EXTRA_REDIRECT";
    /**
     * 开通后打开钱包页
     */
    public static final String REDIRECT_PURSE = "purse";

    @BindView(R.id.set_purse_password_title)
    TextView title;
    @BindView(R.id.set_purse_password_edit)
    PursePasswordEditText passwordEdit;
    @BindView(R.id.set_purse_password_undo)
    TextView undoText;

    SetPursePasswordContract.Presenter presenter;
    int step = 1;
    String currInputPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_purse_password);
        presenter = new SetPursePasswordPresenter(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("设置支付密码");
        toStepOne();
        passwordEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() != 6) return;
                Utils.postDelayed(mActivity, 300L, new Runnable() {
                    @Override
                    public void run() {
                        if (passwordEdit == null) return;
                        onPasswordEntered(MD5.md5(Utils.text(passwordEdit)));
                    }
                });
            }
        });
    }

    void onPasswordEntered(String password) {
        if (step == 1) {
            currInputPassword = password;
            step = 2;
            title.setText(R.string.please_set_pay_password_again);
            undoText.setVisibility(View.VISIBLE);
            passwordEdit.setText("");
        } else if (Utils.equals(currInputPassword, password)) {
            showProgressDialog();
            presenter.setPursePassword(currInputPassword);
        } else {
            toast(R.string.two_passwords_are_not_consistent);
            toStepOne();
        }
    }

    private void toStepOne() {
        step = 1;
        currInputPassword = "";
        title.setText(R.string.please_set_pay_password);
        undoText.setVisibility(View.INVISIBLE);
        passwordEdit.setText("");
    }

    @OnClick(R.id.set_purse_password_undo)
    void clickUndo() {
        stats(CommonStats.设置钱包密码_上一步);
        toStepOne();
    }

    @Override
    public boolean onBackKeyInterrupt() {
        stats(CommonStats.设置钱包密码_取消);
        return false;
    }

    @Override
    public void setPursePasswordSuccess() {
        toast(R.string.set_pay_password_success);
        stats(CommonStats.设置钱包密码_成功);
        // 刷新用户信息，钱包号随之更新
        UserInfoModel.refreshUserInfo(BaseApplication.uid(), new PuCallback<GetUserInfoResult>() {
            @Override
            public void onSuccess(Response<GetUserInfoResult> data) {
                onFinal();
            }

            @Override
            public void onFailure(String message) {
                onFinal();
            }

            private void onFinal() {
                dismissProgressDialog();
                if (Utils.equals(getIntent().getStringExtra(EXTRA_REDIRECT), REDIRECT_PURSE)) {
                    ActivityLauncher.toPurseActivity(mActivity);
                }
                setResult(RESULT_OK);
                onPageBack();
            }
        });
    }
}

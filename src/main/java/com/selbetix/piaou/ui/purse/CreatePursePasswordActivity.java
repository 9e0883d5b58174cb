/*
 * Has the user type a six-digit pay password twice and, if both entries match, saves its MD5 hash
 * through the presenter. The step field and currInputPassword carry state between the two entries.
 * The undo text and a mismatch both return to step one. On success the user info is refreshed, and
 * the hash is returned to the caller under RESULT_PASSWORD whether or not that refresh succeeds.
 */
package com.selbetix.piaou.ui.purse;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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

import retrofit2.Response;

public class CreatePursePasswordActivity extends BaseActivity implements SetPursePasswordContract.View {

    /**
     * Result extra holding the MD5 hash of the password, not the digits typed.
     */
    public static String RESULT_PASSWORD = "RESULT_PASSWORD";
    @BindView(R.id.content_view)
    View contentView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.undo_text)
    TextView undoText;
    @BindView(R.id.purse_password_edit_text)
    PursePasswordEditText pursePasswordEditText;
    /**
     * 1 while waiting for the first entry, 2 while waiting for the confirming entry.
     */
    int step = 1;
    /**
     * MD5 of the first entry; empty after undo or a mismatch.
     */
    String currInputPassword;
    SetPursePasswordContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_purse_password_activity);
        presenter = new SetPursePasswordPresenter(this);
        initView();
    }

    public void initView() {
        title.setText(R.string.please_set_pay_password);
        undoText.setVisibility(View.INVISIBLE);
        // Undo returns to step one and discards the first entry; clearing the field starts no
        // check, because only a length of 6 does.
        undoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title.setText(R.string.please_set_pay_password);
                currInputPassword = "";
                undoText.setVisibility(View.INVISIBLE);
                step = 1;
                pursePasswordEditText.setText("");
                CreatePursePasswordActivity.this.stats(CommonStats.设置钱包密码_上一步);
            }
        });
        pursePasswordEditText.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // Each time the text reaches exactly six characters, the check is posted 300 ms
                // later, leaving the sixth digit on screen briefly before the field clears.
                if (s.length() == 6) {
                    Utils.postDelayed(mActivity, 300L, new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have been closed and its bindings cleared during
                            // the delay, leaving this field null.
                            if (pursePasswordEditText == null) return;
                            if (step == 1) {
                                title.setText(R.string.please_set_pay_password_again);
                                // Step one hashes the entry, clears the field and waits for the
                                // second entry; the clear gives length 0, which schedules nothing.
                                currInputPassword = MD5.md5(Utils.text(pursePasswordEditText));
                                undoText.setVisibility(View.VISIBLE);
                                step = 2;
                                pursePasswordEditText.setText("");
                            } else {
                                // Step two compares hashes; for example 123456 then 123465 hash
                                // differently, so the state resets to step one with a toast.
                                if (Utils.equals(currInputPassword, MD5.md5(Utils.text(pursePasswordEditText)))) {
                                    showProgressDialog();
                                    presenter.setPursePassword(currInputPassword);
                                } else {
                                    currInputPassword = "";
                                    undoText.setVisibility(View.INVISIBLE);
                                    title.setText(R.string.please_set_pay_password);
                                    toast(R.string.two_passwords_are_not_consistent);
                                    step = 1;
                                    pursePasswordEditText.setText("");
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @OnClick(R.id.cancel)
    void clickCancel() {
        stats(CommonStats.设置钱包密码_取消);
        onPageBack();
    }

    @Override
    public boolean onBackKeyInterrupt() {
        // Back key hides the content, records the same cancel event as clickCancel and leaves the
        // page; returning true reports the key as handled.
        contentView.setVisibility(View.GONE);
        stats(CommonStats.设置钱包密码_取消);
        onPageBack();
        return true;
    }

    @Override
    public void setPursePasswordSuccess() {
        dismissProgressDialog();
        toast(R.string.set_pay_password_success);
        //刷新一次uinfo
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
                setResult(RESULT_OK, getIntent().putExtra(RESULT_PASSWORD, currInputPassword));
                onPageBack();
            }
        });
        stats(CommonStats.设置钱包密码_成功);
    }
}

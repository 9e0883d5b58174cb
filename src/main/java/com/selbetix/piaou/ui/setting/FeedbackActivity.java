/*
 * Runs a feedback form. The user types text, a counter shows its length against 300, and the
 * toolbar's commit button sends the trimmed text through the presenter. Commit checks the text for
 * emptiness and length, shows a progress dialog, records a stats event and calls
 * presenter.feedback. The presenter answers with showFeedbackSuccess, which clears the field and
 * leaves the page, or with getFeedbackFail, which shows the error.
 */
package com.selbetix.piaou.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.setting.contract.FeedbackContract;
import com.selbetix.piaou.ui.setting.presenter.FeedbackPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

public class FeedbackActivity extends BaseActivity implements FeedbackContract.View {
    @BindView(R.id.feed_content_edit)
    EditText feedContentEdit;
    @BindView(R.id.notice)
    TextView notice;

    FeedbackContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        presenter = new FeedbackPresenter(this);

        initView();
    }

    public void initView() {
        toolbar.setTitle(R.string.feedback);
        toolbar.setRightButton(R.string.commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCommitButton();
            }
        });

        feedContentEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // The counter counts the raw text, spaces included, so it can read higher than
                    // the trimmed length checked on commit. For example, "  hi  " shows 6/300 but
                    // submits 2 characters.
                    notice.setText(s.length() + "/300");
                }
            }
        });

        Utils.bindEnabled(toolbar.getRightButton(), feedContentEdit);
    }

    void clickCommitButton() {
        // Trimming first means input made only of whitespace counts as empty and is rejected
        // below.
        String text = feedContentEdit.getText().toString().trim();
        if (Utils.isEmpty(text)) {
            toast(R.string.verify_feedback_cannot_null);
            return;
        }

        // The limit applies to the trimmed text, so 300 characters pass and 301 are refused.
        if (text.length() > 300) {
            toast(R.string.verify_feedback_to_long);
            return;
        }

        // The dialog stays up until one of the two presenter callbacks dismisses it.
        showProgressDialog(true);
        CommonStats.stats(mActivity, CommonStats.用户反馈_提交);
        presenter.feedback(text);
    }

    @Override
    public void showFeedbackSuccess() {
        feedContentEdit.setText("");
        dismissProgressDialog();
        toast(R.string.feedback_success);

        onPageBack();
    }

    @Override
    public void getFeedbackFail(String errorMsg) {
        dismissProgressDialog();
        toast(errorMsg);
    }

}

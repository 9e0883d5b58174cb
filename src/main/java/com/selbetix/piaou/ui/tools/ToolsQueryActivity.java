/*
 * Lets the user check a bill number. The button handler validates the typed number, shows a
 * progress dialog and asks the presenter. The presenter reports back through
 * checkCalculatorResult, which dismisses the dialog and shows the outcome. Clearing the input
 * hides any earlier outcome.
 */
package com.selbetix.piaou.ui.tools;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.tools.contract.ToolsQueryContract;
import com.selbetix.piaou.ui.tools.presenter.ToolsQueryPresenter;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

public class ToolsQueryActivity extends BaseActivity implements ToolsQueryContract.View {

    EditText numberEdit;
    TextView resultText;

    ToolsQueryContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_query);
        // The presenter is given this activity as its view so it can call checkCalculatorResult
        // back.
        presenter = new ToolsQueryPresenter(this);

        initToolbar();
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.tools_bill_query);

        // numberEdit is assigned by ToolsQueryActivity_ViewBinding, so that binding must be in
        // place before this runs. Only an empty field hides the result; editing to other text
        // leaves the previous result on screen.
        numberEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    resultText.setVisibility(View.GONE);
                }
            }
        });
    }

    public void clickQuery(View v) {
        String number = numberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            toast(R.string.please_enter_ticket_no);
            return;
        }
        // After trimming, the number must have exactly 16 characters; for example "  1234 "
        // becomes "1234", length 4, and gets the second toast.
        if (number.length() != 16) {
            toast(R.string.please_enter_correct_ticket_no);
            return;
        }
        showProgressDialog();
        presenter.checkCalculator(number);
        CommonStats.stats(mActivity, CommonStats.挂失票据查询_查询);
    }

    @Override
    public void checkCalculatorResult(boolean result) {
        dismissProgressDialog();
        resultText.setVisibility(View.VISIBLE);
        // true shows the no-anomaly text; false shows the text saying the bill was flagged before.
        if (result) {

            resultText.setText("未查询到异常");
        } else {
            resultText.setText("该票据曾被催告");
        }
    }
}

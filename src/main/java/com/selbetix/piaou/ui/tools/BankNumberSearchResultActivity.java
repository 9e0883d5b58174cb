/*
 * Shows the bank name and number passed in through two intent extras, with the number run through
 * a display formatter. The copy action puts the name and the unformatted number, separated by a
 * newline, on the clipboard. It then confirms with a toast and records a stats event.
 */
package com.selbetix.piaou.ui.tools;

import android.os.Bundle;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.ClipboardUtil;
import com.selbetix.piaou.utils.TextTools;

public class BankNumberSearchResultActivity extends BaseActivity {

    public static final String EXTRA_BANK_NAME = "EXTRA_BANK_NAME";
    public static final String EXTRA_BANK_NUMBER = "EXTRA_BANK_NUMBER";

    TextView bankNameText;
    TextView bankNumberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_number_search_result);
        initView();
    }

    void initView() {
        toolbar.setTitle("查询结果");
        bankNameText.setText(getIntent().getStringExtra(EXTRA_BANK_NAME));
        bankNumberText.setText(TextTools.formatBankNumber(getIntent().getStringExtra(EXTRA_BANK_NUMBER)));
    }

    void clickCopy() {
        ClipboardUtil.copyToClipboard(mActivity,
                getIntent().getStringExtra(EXTRA_BANK_NAME)+"\n"+getIntent().getStringExtra(EXTRA_BANK_NUMBER));
        toast("已复制");
        stats(CommonStats.行号查询_点击查询结果_复制);
    }
}

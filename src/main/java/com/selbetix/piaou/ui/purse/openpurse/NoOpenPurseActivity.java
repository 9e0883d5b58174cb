package com.selbetix.piaou.ui.purse.openpurse;

import android.content.Intent;
import android.os.Bundle;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.Utils;

import butterknife.OnClick;

/**
 * 钱包未开通（旧流程）：说明并引导去设置支付密码开通钱包。
 * 调用方要结果时（requestCode 不为 0）开通后返回 RESULT_OK；否则开通后直接进钱包页。
 */
@Deprecated
public class NoOpenPurseActivity extends BaseActivity {

    private static final int SET_PURSE_PASSWORD_REQUEST = 1;

    int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_open_purse);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        toolbar.setTitle("票友钱包");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 别处已经开通了就不必停在这里
        if (Utils.isOpenPurse()) {
            finishOpened();
        }
    }

    @OnClick(R.id.no_open_purse_open)
    void clickOpen() {
        stats(CommonStats.开通钱包_添加银行卡_开通钱包);
        ActivityLauncher.toSetPursePasswordActivity(mActivity,
                requestCode == 0 ? SetPursePasswordActivity.REDIRECT_PURSE : null,
                SET_PURSE_PASSWORD_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_PURSE_PASSWORD_REQUEST && resultCode == RESULT_OK) {
            finishOpened();
        }
    }

    private void finishOpened() {
        if (isFinishing()) return;
        setResult(RESULT_OK);
        onPageBack();
    }
}

/*
 * Lets the user choose which platform to enter after sign-in. One choice opens the main screen and
 * the other opens a separate activity with the stored role info; either way the page then calls
 * onPageBack.
 */
package com.selbetix.piaou.ui.account;

import android.os.Bundle;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.BaseActivity;

public class RoleEntranceInquiryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_entrance_inquiry);
        toolbar.cancelNavi();
        toolbar.setTitle("平台切换");
    }

    void clickEntrancePiaoyou() {
        // Passes on the new-user and is-from-wechat flags read from this page's own launch intent,
        // each false when absent.
        ActivityLauncher.toMainActivity(this, getIntent().getBooleanExtra("EXTRA_NEW_USER", false), getIntent().getBooleanExtra(ExtraCode.EXTRA_IS_FROM_WECHAT, false));
        onPageBack();
    }

    void clickEntranceTty() {
        ActivityLauncher.toTtyActivity(this, UserPreferences.getInstance().getPjtRoleInfo());
        onPageBack();
    }
}

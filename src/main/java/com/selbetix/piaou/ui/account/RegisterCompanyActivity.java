package com.selbetix.piaou.ui.account;

import com.selbetix.piaou.R;

public class RegisterCompanyActivity extends RegisterCommonActivity {

    @Override
    protected void initView() {
        // Set before super.initView() so the company flag and title apply from the start.
        isPersonal = false;
        tv_title.setText(R.string.company_register);
        super.initView();
    }
}

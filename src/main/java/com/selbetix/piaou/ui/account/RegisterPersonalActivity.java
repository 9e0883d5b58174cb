package com.selbetix.piaou.ui.account;

import com.selbetix.piaou.R;

public class RegisterPersonalActivity extends RegisterCommonActivity {
  @Override
  protected void initView() {
    // Set before super.initView() so the personal flag and title apply from the start.
    isPersonal = true;
    tv_title.setText(R.string.personal_register);
    super.initView();
  }
}

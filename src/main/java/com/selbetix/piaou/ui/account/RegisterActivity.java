/*
 * Lets the user choose between personal and company registration, opening the matching activity
 * and recording a stat for each choice. The back icon closes the page. Its two @Subscribe handlers
 * also close it when a RegisterToLoginEvent or a RegisterSuccessEvent arrives. This way, switching
 * back to login or finishing registration on a later page removes this chooser too.
 */
package com.selbetix.piaou.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    ImageView iv_close;
    TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_in);
        initView();
    }

    private void initView() {
        // The close icon is swapped for the back arrow, and the right-hand text is blanked because
        // this page has no action there.
        iv_close.setImageResource(R.drawable.icon_register_back);
        tv_right.setText("");
    }

    void clickClose(View view) {
        onPageBack();
    }

    void clickPersonalRegister(View view) {
        ActivityLauncher.toRegisterPersonalActivity(mActivity);
        // 统计-个人注册
        CommonStats.stats(getApplicationContext(), CommonStats.登录_个人注册);
    }

    void clickCompanyRegister(View view) {
        ActivityLauncher.toRegisterCompanyActivity(mActivity);
        // 统计-公司注册
        CommonStats.stats(getApplicationContext(), CommonStats.登录_公司注册);
    }

    /**
     * Both handlers share a name. Otto picks one by the event type of its parameter.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.RegisterToLoginEvent event) {
        onPageBack();
    }

    /**
     * 注册成功
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.RegisterSuccessEvent event) {
        onPageBack();
    }
}

/*
 * Common activity base that ties each screen into the event bus, analytics and push lifecycles,
 * and binds views whenever content is set. It registers with BusProvider in onCreate and
 * unregisters in onDestroy. On resume and pause it reports to MobclickAgent, JPushInterface and
 * TCAgent. It also tracks the resumed activity in the static topActivity field, and
 * isActivityResumed mirrors onResume and onPause.
 */
package com.selbetix.piaou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.ShakeHelper;
import com.selbetix.piaou.utils.Utils;

public abstract class BaseActivity extends BaseToolsActivity {
    public static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Most recently resumed activity; set in onResume and cleared in onDestroy only when it still
     * points at the instance being destroyed.
     */
    public static BaseActivity topActivity;
    protected BaseActivity mActivity;
    public View statusBarPaddingView;
    private ShakeHelper shakeHelper;
    private boolean isActivityResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        BusProvider.register(this);
    }

    /**
     * Binding must run before the padding view is read, because ButterKnife is what assigns
     * statusBarPaddingView; when the layout has no such view, the field stays null and the resize
     * is skipped.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        if (statusBarPaddingView != null) {
            ViewGroup.LayoutParams layoutParams = statusBarPaddingView.getLayoutParams();
            if (layoutParams != null) {
                // Sizes the padding view to the status bar height so the content below it starts
                // under the status bar.
                layoutParams.height = Utils.getStatusBarHeight(this);
                statusBarPaddingView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Binds views but leaves the status bar padding view at its layout height.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Agent failures are printed and swallowed, so an analytics error cannot stop the resume
        // from completing.
        try {
            MobclickAgent.onResume(this);
            JPushInterface.onResume(this);
            TCAgent.onPageStart(this, this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        topActivity = this;
        isActivityResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPause(this);
            JPushInterface.onPause(this);
            TCAgent.onPageEnd(this, this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        isActivityResumed = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d("onActivityResult requestCode:" + requestCode + " resultCode " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mActivity = null;
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().removeCallbacks(null);
        }
        // A newer activity may already have replaced topActivity, so this instance clears it only
        // if it still holds itself.
        if (topActivity == this) {
            topActivity = null;
        }
        BusProvider.unregister(this);

        if (shakeHelper != null) {
            shakeHelper.stop();
            shakeHelper = null;
        }
        super.onDestroy();
    }

    public boolean isActivityResumed() {
        return isActivityResumed;
    }
}

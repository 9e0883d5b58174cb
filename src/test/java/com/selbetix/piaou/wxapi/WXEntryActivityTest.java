/*
 * Drives WeChat sign-in through Robolectric against a fresh in-process backend that setUp starts
 * after calling EMServer.reset() and tearDown stops once the main activity is destroyed.
 * wechatReturns stands in for WeChat coming back to the app. It gets an auth code for an openid
 * from the backend, launches WXEntryActivity with it and lets queued work run. One test sends an
 * unknown openid through phone binding and then signs straight in with it. The other binds an
 * openid to a signed-in account and then sees it refused for a second account.
 */
package com.selbetix.piaou.wxapi;

import android.content.Intent;
import android.widget.TextView;

import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.account.LoginActivity;
import com.selbetix.piaou.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.UserRoutes;

import static com.selbetix.piaou.testsupport.AccountTestSupport.type;
import static com.selbetix.piaou.testsupport.AccountTestSupport.wechatSignInResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat quick login (then bind a phone), bind WeChat to the logged-in account. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private BackendServer backend;
    /** Main registers on the app's bus; it is destroyed after each test so it does not outlive it. */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        EMServer.reset();
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        if (main != null) {
            // JUnit builds a new instance per test, so main is null only if a test fails before
            // building it; the guard keeps tearDown from hiding that failure behind a
            // NullPointerException.
            main.pause().stop().destroy();
        }
        backend.stop();
    }

    /** The WeChat user openid agrees; WeChat hands the result to the app's WXEntryActivity. */
    private WXEntryActivity wechatReturns(String openid) {
        // The code is issued by the running backend for this openid, so the result handed to
        // WXEntryActivity points at an openid the backend can look up.
        String code = backend.area(UserRoutes.class).wechatAuthCode(openid);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatSignInResult(code)).setup().get();
        // Callers assert on toasts, started activities and backend state right after this returns,
        // so the work the sign-in result queues must run first.
        AppTestSupport.settle(10);
        return entry;
    }

    @Test
    public void wechatLoginBindsPhoneThenLogsInDirectly() throws Exception {
        // complete = true gives the user a real name and an avatar, so the account is a finished
        // profile before WeChat is bound to it.
        BackendServer.Account account = backend.createUser("13800139401", "赵六", true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.settle(10);
        AppTestSupport.started(main.get());
        // the login screen's WeChat button: no WeChat app on this device
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_wechat).performClick();
        // No WeChat app exists under Robolectric, so the button only toasts; WeChat's return is
        // simulated by wechatReturns instead.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        wechatReturns("wx-openid-1");
        // The openid is not bound yet, so the app opens the login screen from main with the openid
        // as an extra; the test reads it from main's shadow.
        Intent bind = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wx-openid-1", bind.getStringExtra(ExtraCode.EXTRA_OPEN_ID));
        // Built with that intent, the login screen switches to phone binding, which the title
        // confirms.
        login = Robolectric.buildActivity(LoginActivity.class, bind).setup().get();
        assertEquals("绑定手机号", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        type(login, R.id.phone_number_edit, account.phone);
        login.findViewById(R.id.sms_verification_code).performClick();
        // The SMS code is only known after the backend records it for this phone, so the test
        // waits for it before typing it.
        AppTestSupport.settleUntil(() -> backend.lastSmsCode(account.phone) != null);
        type(login, R.id.verify_edit, backend.lastSmsCode(account.phone));
        AppTestSupport.settleUntil(login::isFinishing);
        // The phone already belongs to an account, so binding puts the openid on that existing
        // user.
        assertEquals("wx-openid-1", backend.userJson(account.uid).get("wechat_openid"));

        // logged out, WeChat now signs straight in to the bound account
        BaseApplication.getInstance().userLogout("测试");
        // Logout work must finish before WeChat returns again, or the return could still see the
        // old session.
        AppTestSupport.settle(5);
        wechatReturns("wx-openid-1");
        // showedToast matches any toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(String.valueOf(account.uid), UserPreferences.getInstance().getUid());
    }

    @Test
    public void bindsWechatToLoggedInAccountOnce() throws Exception {
        UserInfo user = AppTestSupport.logIn(backend, "13800139402", true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.settle(10);
        wechatReturns("wx-openid-2");
        assertTrue(ShadowToast.showedToast("微信绑定成功"));
        assertEquals("wx-openid-2", backend.userJson(user.getId()).get("wechat_openid"));

        // Logging in a second user switches accounts without a logout, so the same openid now hits
        // the already-bound check.
        UserInfo other = AppTestSupport.logIn(backend, "13800139403", true);
        wechatReturns("wx-openid-2");
        assertTrue(ShadowToast.showedToast("该微信已绑定其他账号"));
        // toString() would throw if the field were null, so this also asserts the field is present
        // as an empty string.
        assertTrue(backend.userJson(other.getId()).get("wechat_openid").toString().isEmpty());
    }
}

/*
 * Drives the pay-password recovery flow against an in-process backend: each test opens
 * VerifyPayPasswordActivity, taps its forgot link to reach the two-step modify flow, requests an
 * SMS code and submits a new password, then reads the stored pay password back from the wallet
 * routes. setUp starts the backend, logs a user in and opens a wallet with pay password 123456, so
 * both tests start from the same known hash. tearDown stops the backend so the next test's server
 * starts fresh. The second test shows that a mismatching code still lets the flow reach step two,
 * and the refusal only appears when the new password is committed.
 */
package com.selbetix.piaou.ui.purse;

import android.content.Intent;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.FundTestSupport;
import com.selbetix.piaou.testsupport.WalletTestSupport;
import com.selbetix.piaou.ui.account.ModifyPasswordActivity1;
import com.selbetix.piaou.ui.account.ModifyPasswordActivity2;
import com.selbetix.piaou.utils.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.WalletRoutes;

import static com.selbetix.piaou.testsupport.FundTestSupport.drawn;
import static org.junit.Assert.assertEquals;

/** "forgot" on the pay-password screen changes the pay password after an SMS code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyPayPasswordActivityTest {

    private BackendServer backend;
    private WalletRoutes wallet;
    private UserInfo user;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        wallet = backend.area(WalletRoutes.class);
        user = AppTestSupport.logIn(backend, "13800138651", true);
        // Opening the wallet sets the pay password whose MD5 the wrong-code test expects to
        // survive unchanged.
        WalletTestSupport.openWallet(user, "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ModifyPasswordActivity1 forgot() {
        // The screen is built with a zero pay-amount extra and run through setup, so its views
        // exist before the forgot link is clicked.
        VerifyPayPasswordActivity verify = Robolectric.buildActivity(VerifyPayPasswordActivity.class,
                new Intent().putExtra(PayActivity.EXTRA_PAY_AMOUNT, 0L)).setup().get();
        verify.findViewById(R.id.forgot_password).performClick();
        // The click only records the started intent; follow is used to obtain the
        // ModifyPasswordActivity1 it started.
        return FundTestSupport.follow(verify, ModifyPasswordActivity1.class);
    }

    @Test
    public void forgotPasswordChangesItWithAnSmsCode() {
        ModifyPasswordActivity1 step1 = forgot();
        // Step one prefills the logged-in user's phone, the same number backend.lastSmsCode is
        // queried with below.
        assertEquals(user.getPhone(), ((android.widget.EditText) step1.findViewById(R.id.phone)).getText().toString());
        drawn(step1);
        step1.findViewById(R.id.sms_verification_code).performClick();
        // The code is read only after settling, so the SMS request has been handled by the backend
        // before lastSmsCode is asked for it.
        AppTestSupport.settle(10);
        String code = backend.lastSmsCode(user.getPhone());
        ((android.widget.EditText) step1.findViewById(R.id.verify_code)).setText(code);
        step1.findViewById(R.id.commit_button).performClick();

        ModifyPasswordActivity2 step2 = FundTestSupport.follow(step1, ModifyPasswordActivity2.class);
        drawn(step2);
        ((android.widget.EditText) step2.findViewById(R.id.password1)).setText("654321");
        ((android.widget.EditText) step2.findViewById(R.id.password2)).setText("654321");
        step2.findViewById(R.id.commit_button).performClick();
        AppTestSupport.settle(10);
        // The backend stores the MD5 of the pay password, so the new value is compared as a hash,
        // not as plain text.
        assertEquals(MD5.md5("654321"), wallet.payPassword(user.getId()));
        assertEquals(step2.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongSmsCodeLeavesThePasswordAsItWas() {
        ModifyPasswordActivity1 step1 = forgot();
        step1.findViewById(R.id.sms_verification_code).performClick();
        AppTestSupport.settle(10);
        String code = backend.lastSmsCode(user.getPhone());
        ((android.widget.EditText) step1.findViewById(R.id.verify_code)).setText(code.equals("0000") ? "1111" : "0000");
        step1.findViewById(R.id.commit_button).performClick();
        // Step two still opens after a wrong code, so the refusal can only surface on the second
        // commit.
        ModifyPasswordActivity2 step2 = FundTestSupport.follow(step1, ModifyPasswordActivity2.class);
        ((android.widget.EditText) step2.findViewById(R.id.password1)).setText("654321");
        ((android.widget.EditText) step2.findViewById(R.id.password2)).setText("654321");
        step2.findViewById(R.id.commit_button).performClick();
        AppTestSupport.settle(10);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The hash set in setUp is unchanged, showing the refused commit wrote nothing.
        assertEquals(MD5.md5("123456"), wallet.payPassword(user.getId()));
    }
}

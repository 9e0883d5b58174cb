/*
 * Tests withdrawing wallet money to the bound bank card, from the wallet list through the amount
 * screen and the pay-password check down to the backend balance. setUp leaves each test a known
 * balance of 100.01: the 0.01 check from binding the card plus a 100 credit. withdrawIntent
 * reaches the withdraw screen the way the wallet does and returns the captured intent, and fill
 * builds a withdraw screen from such an intent, types an amount and a bank branch and taps the
 * toolbar's right button. Tests then enter the pay password through WalletTestSupport and compare
 * the screen's text, toasts and the backend balance.
 */
package com.selbetix.piaou.ui.purse;

import android.content.Intent;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.WalletTestSupport;
import com.selbetix.piaou.widget.dialog.PuCommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.PaymentsForTests;
import backend.WalletRoutes;

import static com.selbetix.piaou.testsupport.FundTestSupport.row;
import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static com.selbetix.piaou.testsupport.FundTestSupport.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Withdrawing from the wallet to its bank card, after the pay password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WithdrawActivityTest {

    private BackendServer backend;
    private WalletRoutes wallet;
    private UserInfo user;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        wallet = backend.area(WalletRoutes.class);
        user = AppTestSupport.logIn(backend, "13800138631", true);
        WalletTestSupport.openWallet(user, "123456");
        // binding the card puts its 0.01 check into the wallet
        WalletTestSupport.bindCard(backend, user, "123456", "6222020200112233");
        // Credits 100 on top of the 0.01, giving the 100.01 that each test's balance checks start
        // from.
        PaymentsForTests.credit(backend, user.getId(), 100, "红包", "");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The intent the wallet's 提现 row opens. */
    private Intent withdrawIntent() {
        ActivityController<PurseActivity> controller = Robolectric.buildActivity(PurseActivity.class, new Intent()).setup();
        PurseActivity purse = controller.get();
        AppTestSupport.settle(10);
        // Row index 3 of the wallet list is the withdraw entry; the click only records the started
        // intent, which nextIntent then reads.
        row(purse.refreshList, 3).performClick();
        Intent next = nextIntent(purse);
        // The purse screen is taken through pause, stop and destroy before returning, so only the
        // captured intent is carried on.
        controller.pause().stop().destroy();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static WithdrawActivity fill(Intent intent, String money) {
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        withdraw.withdrawMoney.setText(money);
        withdraw.withdrawBank.setText("工商银行北京分行");
        // The toolbar's right button submits the amount; whether a pay-password screen follows is
        // left to the caller to check.
        withdraw.toolbar.getRightButton().performClick();
        return withdraw;
    }

    @Test
    public void withdrawsToTheBoundCard() {
        Intent intent = withdrawIntent();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        // The balance shows with two decimals, and the card number is masked down to its last four
        // digits in groups of four.
        assertEquals("当前余额 100.01元", withdraw.currBalanceText.getText().toString());
        assertEquals("**** **** **** 2233", withdraw.bankNo.getText().toString());
        assertTrue(drawn(withdraw).contains("当前余额 100.01元"));
        withdraw.withdrawMoney.setText("50");
        withdraw.withdrawBank.setText("工商银行北京分行");
        withdraw.toolbar.getRightButton().performClick();
        WalletTestSupport.enterPayPassword(withdraw, "123456");

        // 50 taken from 100.01 leaves 50.01; the 0.001 delta absorbs floating-point error in the
        // double balance.
        assertEquals(50.01, wallet.balance(user.getId()), 0.001);
        // The screen's balance text follows the new backend figure after the withdrawal.
        assertEquals("当前余额 50.01元", withdraw.currBalanceText.getText().toString());
        boolean success = false;
        // Any PuCommonDialog still showing counts as the success prompt; the loop ORs the check
        // over every dialog Robolectric recorded as shown.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            success |= dialog instanceof PuCommonDialog && dialog.isShowing();
        }
        assertTrue(success);
    }

    /** The amount received after the fee shows to the fen; typing past five whole digits keeps the amount before. */
    @Test
    public void receivedAmountAndAmountTooLong() {
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, withdrawIntent()).setup().get();
        withdraw.withdrawMoney.setText("0.7");
        // 0.7 gives 0.69 received, so 0.01 is taken at this amount and the result is shown to the
        // fen.
        assertEquals("0.69元", withdraw.currReal.getText().toString());
        withdraw.withdrawMoney.setText("12");
        // Appending 3456 to 12 would make 123456, six whole digits, so the field must keep 12.
        withdraw.withdrawMoney.append("3456");
        // The text is read back only after a settle, so a deferred change to it is included.
        AppTestSupport.settle(1);
        assertEquals("12", withdraw.withdrawMoney.getText().toString());
    }

    /** More than the balance: the screen refuses it, and so does the stand-in when the screen's balance is stale. */
    @Test
    public void moreThanTheBalanceIsRefused() {
        Intent intent = withdrawIntent();
        WithdrawActivity withdraw = fill(intent, "200");
        // 200 exceeds the 100.01 passed in the intent, so the screen refuses before any pay
        // password is asked for.
        assertEquals(withdraw.getString(R.string.balance_not_enough), ShadowToast.getTextOfLatestToast());

        // The same intent now carries a balance of 500, so the screen accepts 300 and the refusal
        // has to come from the backend after the pay password.
        intent.putExtra(WithdrawActivity.EXTRA_BALANCE, 500d);
        withdraw = fill(intent, "300");
        WalletTestSupport.enterPayPassword(withdraw, "123456");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // The backend balance stays at 100.01 after the refused request.
        assertEquals(100.01, wallet.balance(user.getId()), 0.001);
    }

    /** A wrong pay password is refused before any money moves. */
    @Test
    public void wrongPayPasswordIsRefused() {
        WithdrawActivity withdraw = fill(withdrawIntent(), "50");
        // enterPayPassword returns the password screen so the test can check its state after the
        // wrong entry.
        VerifyPayPasswordActivity verify = WalletTestSupport.enterPayPassword(withdraw, "111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // The password screen stays open for another try instead of finishing.
        assertTrue(!verify.isFinishing());
        drawn(verify);
        // No money moved: the balance is still the 100.01 from setUp.
        assertEquals(100.01, wallet.balance(user.getId()), 0.001);
    }
}

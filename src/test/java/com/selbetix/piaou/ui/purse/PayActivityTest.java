/*
 * Tests the cashier, PayActivity, reached by rewarding another user. rewardFromUserPage opens that
 * user's page and sends the reward dialog's amount. It checks that the started PayActivity carries
 * that amount in fen, then builds the cashier from the intent, keeping the intent in the cashier
 * field so a test can rebuild the cashier for the same order. Each test picks a payment method and
 * checks the result code, the method code returned and the order and balances held by
 * WalletRoutes. A wallet payment completes once the pay password is entered. The H5 methods open a
 * page, and the cashier keeps polling until PaymentsForTests marks the order paid.
 */
package com.selbetix.piaou.ui.purse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.PayMethod;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.WalletTestSupport;
import com.selbetix.piaou.ui.moment.UserDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.BackendServer;
import backend.PaymentsForTests;
import backend.WalletRoutes;

import static com.selbetix.piaou.testsupport.FundTestSupport.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reward from a user's page goes to the cashier, which takes the wallet, Alipay or WeChat H5. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayActivityTest {

    private BackendServer backend;
    private WalletRoutes wallet;
    private UserInfo user;
    /**
     * The reward's receiver, created only on the backend; its uid opens its page and its balance
     * is checked.
     */
    private BackendServer.Account friend;
    private UserDetailActivity page;
    /**
     * Set by rewardFromUserPage; tests reuse its intent to rebuild the cashier or read the amount.
     */
    private ShadowActivity.IntentForResult cashier;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        wallet = backend.area(WalletRoutes.class);
        user = AppTestSupport.logIn(backend, "13800138661", true);
        friend = backend.createUser("13800138662", "李四", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** 赞赏 on the friend's page: the reward dialog's amount becomes an order, paid at the cashier. */
    private PayActivity rewardFromUserPage() {
        page = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("EXTRA_USER_ID", friend.uid)).setup().get();
        AppTestSupport.settle(10);
        page.findViewById(R.id.impress_award_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The amount shown in the dialog is read before sending, so it can be compared with the
        // cashier's intent.
        String money = ((TextView) dialog.findViewById(R.id.money)).getText().toString();
        dialog.findViewById(R.id.send).performClick();
        AppTestSupport.settle(10);
        cashier = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), cashier.intent.getComponent().getClassName());
        // The amount travels in fen: for example, "0.29" times 100 is 28.999999999999996 in double
        // arithmetic, and Math.round gives 29 where a cast would give 28.
        assertEquals(Math.round(Double.parseDouble(money) * 100), cashier.intent.getLongExtra(PayActivity.EXTRA_PAY_AMOUNT, 0));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, cashier.intent).setup().get();
        AppTestSupport.settle(5);
        return pay;
    }

    private String orderNo() {
        // Orders map order numbers to paid flags; each test expects exactly one order, the
        // reward's.
        Map<String, Boolean> orders = wallet.orders(user.getId());
        assertEquals(1, orders.size());
        return orders.keySet().iterator().next();
    }

    /** Paid from the wallet (money made to appear by code), the friend receives it. */
    @Test
    public void rewardPaidFromTheWallet() throws Exception {
        WalletTestSupport.openWallet(user, "123456");
        // A balance of 10 is credited before the cashier opens, so it shows "余额10.00元".
        PaymentsForTests.credit(backend, user.getId(), 10, "红包", "");
        PayActivity pay = rewardFromUserPage();
        // The amount in fen; the balance checks below divide it by 100, so 100 fen leaves the
        // payer with 9.00.
        long fen = cashier.intent.getLongExtra(PayActivity.EXTRA_PAY_AMOUNT, 0);
        assertTrue(pay.payByPurse.getText().toString().contains("余额10.00元"));
        drawn(pay);
        pay.payByPurse.performClick();
        AppTestSupport.settle(1);
        // With enough balance, choosing the wallet enables the commit button.
        assertTrue(pay.commitPayButton.isEnabled());
        pay.commitPayButton.performClick();
        WalletTestSupport.enterPayPassword(pay, "123456");

        ShadowActivity shadow = shadowOf(pay);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(PayMethod.PIAOYOU_PURSER.code, shadow.getResultIntent().getIntExtra(PayActivity.EXTRA_PAY_METHOD, -1));
        assertTrue(wallet.orders(user.getId()).get(orderNo()));
        // The paid amount leaves the payer's balance and arrives in the friend's.
        assertEquals(10 - fen / 100d, wallet.balance(user.getId()), 0.001);
        assertEquals(fen / 100d, wallet.balance(friend.uid), 0.001);

    }

    /** The wallet starts empty: paying from it is not offered; with no wallet the button sets a password first. */
    @Test
    public void emptyOrUnopenedWalletCannotPay() throws Exception {
        // The wallet is never opened in this part, so it has no pay password.
        PayActivity pay = rewardFromUserPage();
        pay.payByPurse.performClick();
        // With no wallet, the commit button offers to set a password, and clicking it starts
        // CreatePursePasswordActivity.
        assertEquals(pay.getString(R.string.set_pay_password), pay.commitPayButton.getText().toString());
        AppTestSupport.settle(1);
        pay.commitPayButton.performClick();
        assertEquals(CreatePursePasswordActivity.class.getName(),
                shadowOf(pay).getNextStartedActivityForResult().intent.getComponent().getClassName());

        WalletTestSupport.openWallet(user, "123456");
        // Rebuilt from the saved intent so the cashier reloads the now-opened wallet, whose
        // balance is zero.
        pay = Robolectric.buildActivity(PayActivity.class, cashier.intent).setup().get();
        AppTestSupport.settle(5);
        pay.payByPurse.performClick();
        // A zero balance cannot cover the reward: commit is disabled and the tip shows the
        // not-enough message.
        assertFalse(pay.commitPayButton.isEnabled());
        assertEquals(View.VISIBLE, pay.setPasswordTip.getVisibility());
        assertEquals(pay.getString(R.string.pay_activity_balance_dont_enough_tip), pay.setPasswordTip.getText().toString());
    }

    /** Alipay and WeChat H5 open the service's page; the order stays unpaid until the service says otherwise. */
    @Test
    public void h5PaymentsStayUnpaid() {
        PayActivity pay = rewardFromUserPage();
        String orderNo = orderNo();
        // WeChat is chosen first
        pay.commitPayButton.performClick();
        AppTestSupport.settle(5);
        // The H5 method is opened as an ACTION_VIEW intent whose address ends in the method's path
        // and the order number.
        Intent wechat = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertTrue(wechat.getDataString().endsWith("pay/h5/wxpay/" + orderNo));

        pay.payByAlipay.performClick();
        AppTestSupport.settle(25);
        pay.commitPayButton.performClick();
        AppTestSupport.settle(25);
        Intent alipay = shadowOf(pay).getNextStartedActivity();
        assertTrue(alipay.getDataString().endsWith("pay/h5/alipay/" + orderNo));
        // polled every 2 s: still unpaid, the cashier stays
        assertFalse(pay.isFinishing());
        // Until the service reports payment, the order's flag stays false and the friend receives
        // nothing.
        assertFalse(wallet.orders(user.getId()).get(orderNo));
        assertEquals(0, wallet.balance(friend.uid), 0.001);

        // the service reports the order paid (by code, here alone): the next poll closes the cashier
        PaymentsForTests.pay(backend, orderNo);
        // The first poll after the order is paid ends the cashier with RESULT_OK.
        AppTestSupport.settle(25);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(PayMethod.WECHAT.code, shadowOf(pay).getResultIntent().getIntExtra(PayActivity.EXTRA_PAY_METHOD, -1));
    }
}

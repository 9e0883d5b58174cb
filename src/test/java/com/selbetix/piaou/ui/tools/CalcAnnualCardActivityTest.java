/*
 * Robolectric test of ordering the calculator annual card against a new backend. The screen is
 * started directly, and its commit button starts the payment screen for a result, with the amount
 * and an order id. Before payment, both the server's latest-message flag and the app's stored
 * switch say the card is not held. After the test backend marks the order paid and the screen is
 * opened again, both say it is held, and a further order is refused with a message.
 */
package com.selbetix.piaou.ui.tools;

import android.content.Intent;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.purse.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.PaymentsForTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calculator annual card (no screen opens it; its own entry), ordered and left unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CalcAnnualCardActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static CalcAnnualCardActivity open() {
        CalcAnnualCardActivity activity = Robolectric.buildActivity(CalcAnnualCardActivity.class).setup().get();
        // The screen's loading finishes before its texts or the stored switch are read.
        AppTestSupport.settle(5);
        return activity;
    }

    @Test
    public void orderGoesToCashierAndStaysUnpaidUntilBillingSaysPaid() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138651", true);
        CalcAnnualCardActivity activity = open();
        assertEquals("贴现计算器年卡", activity.vipIntroduceTitle.getText().toString());
        assertEquals("¥ 99", activity.payAmountText.getText().toString());

        activity.findViewById(R.id.commit_button).performClick();
        AppTestSupport.settle(5);
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The screen shows ¥ 99 but the pay extra is 9900, the price in hundredths: 99 × 100.
        assertEquals(9900, pay.getLongExtra(PayActivity.EXTRA_PAY_AMOUNT, 0));
        String orderId = pay.getStringExtra(PayActivity.EXTRA_PAY_ORDER_ID);

        // unpaid: the card is not held, neither by the server nor by the app's purchase switch
        assertFalse(RestClient.commonApi().latestMessage(me.getSid()).execute().body().data.calc_vip_card);
        assertFalse(CommonPreferences.getInstance().getAppSwitch().isHasBoughtCalculatorAnnualCard());

        PaymentsForTests.pay(backend, orderId);
        // The screen is opened again before the stored switch is read, so its load can refresh the
        // switch after payment.
        open();
        assertTrue(CommonPreferences.getInstance().getAppSwitch().isHasBoughtCalculatorAnnualCard());
        assertTrue(RestClient.commonApi().latestMessage(me.getSid()).execute().body().data.calc_vip_card);
        // Ordering calc_year while the card is already held returns the already-opened message
        // instead of a new order.
        assertEquals("您已开通计算器年卡", RestClient.toolsApi().calcAnnualCardOrder(me.getSid(), "calc_year").execute().body().message);
    }
}

/*
 * Checks AnnualCardActivity against a fresh BackendServer with a logged-in user. It covers how the
 * card on sale is shown, how buying it creates an order handed to PayActivity, and how the screen
 * changes once that order is paid. Payment is made on the backend through PaymentsForTests rather
 * than through the cashier screen. The activity is reopened after each state change so it reloads
 * from the server. A second test covers the case where no card is configured.
 */
package com.selbetix.piaou.ui.college;

import android.content.Intent;
import android.view.View;

import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CourseEventTestSupport;
import com.selbetix.piaou.ui.purse.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.CourseRoutes;
import backend.PaymentsForTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buy the business-school annual card (AnnualCardActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnualCardActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Every test runs as this logged-in user, since placing an order needs an account.
        AppTestSupport.logIn(backend, "13800138821", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** As ActivityLauncher.toAnnualCardActivity opens it. */
    private static AnnualCardActivity open() {
        // setup() takes the activity through creation. The fixed settle afterwards gives its
        // server requests time to finish before the views are read.
        AnnualCardActivity activity = Robolectric.buildActivity(AnnualCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnnualCardActivity.class)).setup().get();
        AppTestSupport.settle(5);
        return activity;
    }

    @Test
    public void buyingTheCardPlacesAnOrderForTheCashierAndOncePaidTheCardIsHeld() throws Exception {
        // Amounts are in hundredths: 19900 displays as "¥ 199" and is the order amount asserted
        // below.
        backend.area(CourseRoutes.class).setAnnualCard("商学院年卡", "全年课程免费学", "1年", 19900, 365);
        AnnualCardActivity activity = open();

        List<String> texts = AppTestSupport.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("未开通", "商学院年卡", "全年课程免费学", "¥ 199", "1年", "立即购买")));
        // The validity range box stays hidden while the card is not held.
        assertEquals(View.GONE, activity.timeRangeBox.getVisibility());

        activity.commitButton.performClick();
        AppTestSupport.settle(5);
        List<CourseRoutes.Order> orders = backend.area(CourseRoutes.class).orders();
        assertEquals(1, orders.size());
        assertEquals(19900, orders.get(0).amount);
        // The cashier intent must carry the same order id the backend recorded, which ties the
        // payment to that order.
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(orders.get(0).orderId, cashier.getStringExtra(PayActivity.EXTRA_PAY_ORDER_ID));
        // A screen reopened before payment still shows the not-held state: placing an order alone
        // does not grant the card.
        assertEquals("未开通", open().buyState.getText().toString());

        // Marks the order paid directly on the backend, bypassing the cashier UI.
        PaymentsForTests.pay(backend, orders.get(0).orderId);
        activity = open();
        assertEquals("已开通", activity.buyState.getText().toString());
        assertEquals("立即续费", activity.commitButton.getText().toString());
        // Once the card is held, the button offers renewal and the validity range box becomes
        // visible.
        assertEquals(View.VISIBLE, activity.timeRangeBox.getVisibility());
    }

    @Test
    public void withoutACardOnSaleTheServersMessageShowsAndNothingCanBeOrdered() throws Exception {
        AnnualCardActivity activity = open();

        // Without a setAnnualCard call the backend has no card, and its message appears as a
        // toast.
        assertTrue(ShadowToast.showedToast("没有可用的年卡"));
        // The button is still tapped, to confirm that it creates no order in this state.
        activity.commitButton.performClick();
        AppTestSupport.settle(2);
        assertTrue(backend.area(CourseRoutes.class).orders().isEmpty());
    }
}

/*
 * Covers the bank card screen reached from the wallet. setUp starts the backend, logs in and opens
 * the wallet with a pay password. openCards builds PurseActivity, clicks its card row and builds
 * BankCardActivity from the intent that click started. Adding a card goes through the pay
 * password, the bind form and LianLianPayActivity, where the backend leaves the order unpaid, so
 * no card is stored. Unbinding goes through a confirm dialog and the pay password and then clears
 * the card. Each test checks both the views and what WalletRoutes holds.
 */
package com.selbetix.piaou.ui.purse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.WalletTestSupport;
import com.selbetix.piaou.ui.purse.lianlianpay.LianLianPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.WalletRoutes;

import static com.selbetix.piaou.testsupport.FundTestSupport.row;
import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static com.selbetix.piaou.testsupport.FundTestSupport.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's bank card: adding one through LianLian (which stays unpaid), unbinding one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankCardActivityTest {

    private BackendServer backend;
    private WalletRoutes wallet;
    private UserInfo user;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        wallet = backend.area(WalletRoutes.class);
        user = AppTestSupport.logIn(backend, "13800138641", true);
        // Every enterPayPassword call below must use these same six digits.
        WalletTestSupport.openWallet(user, "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The wallet's 银行卡 row, as the app opens it. */
    private BankCardActivity openCards() {
        PurseActivity purse = Robolectric.buildActivity(PurseActivity.class, new Intent()).setup().get();
        // Lets the wallet's rows load before one is clicked.
        AppTestSupport.settle(10);
        // Row 1 is the card row; Robolectric does not launch the activity a click starts, so the
        // started intent is taken with nextIntent and built here.
        row(purse.refreshList, 1).performClick();
        return Robolectric.buildActivity(BankCardActivity.class, nextIntent(purse)).setup().get();
    }

    @Test
    public void addingACardHandsOverToLianLianWhichStaysUnpaid() {
        BankCardActivity cards = openCards();
        // With no card bound, the add button is shown.
        assertEquals(View.VISIBLE, cards.addCard.getVisibility());
        drawn(cards);
        cards.addCard.performClick();
        // Adding a card first asks for the pay password; only after it is entered is the bind form
        // started for a result.
        WalletTestSupport.enterPayPassword(cards, "123456");

        ShadowActivity.IntentForResult bind = shadowOf(cards).getNextStartedActivityForResult();
        BindCardPayActivity form = Robolectric.buildActivity(BindCardPayActivity.class, bind.intent).setup().get();
        drawn(form);
        form.realnameEdit.setText("张三");
        form.idcardEdit.setText("110101199003070011");
        // This number is rejected with the invalid-card toast, while the next one, one digit
        // longer, is accepted.
        form.bankCardNumEdit.setText("622202020011223");
        form.bindNotice.setChecked(true);
        form.toolbar.getRightButton().performClick();
        assertEquals(form.getString(R.string.please_enter_a_valid_bank_card), ShadowToast.getTextOfLatestToast());
        form.bankCardNumEdit.setText("6222020200112233");
        form.toolbar.getRightButton().performClick();
        // Submitting waits on the backend before LianLianPayActivity is started for a result.
        AppTestSupport.settle(10);

        ShadowActivity.IntentForResult pay = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(LianLianPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        LianLianPayActivity lianlian = Robolectric.buildActivity(LianLianPayActivity.class, pay.intent).setup().get();
        // The bind charges 0.01 and names the card only by its last four digits.
        assertEquals("¥0.01", ((android.widget.TextView) lianlian.findViewById(R.id.lianlian_pay_amount)).getText().toString());
        assertEquals("银行卡：**** 2233", ((android.widget.TextView) lianlian.findViewById(R.id.lianlian_pay_card)).getText().toString());
        lianlian.findViewById(R.id.lianlian_pay_confirm).performClick();
        AppTestSupport.settle(10);
        // The backend answers that the order is unpaid; the payment screen stays open and shows
        // that state.
        assertEquals("支付未完成：订单未支付", ((android.widget.TextView) lianlian.findViewById(R.id.lianlian_pay_state)).getText().toString());
        assertFalse(lianlian.isFinishing());
        assertTrue(drawn(lianlian).contains("支付未完成：订单未支付"));
        // An unpaid bind leaves no card stored for the user.
        assertTrue(wallet.cards(user.getId()).isEmpty());
    }

    /** A card added on the screen that had none can be unbound there at once. */
    @Test
    public void cardAddedHereCanBeUnbound() throws Exception {
        BankCardActivity cards = openCards();
        cards.addCard.performClick();
        WalletTestSupport.enterPayPassword(cards, "123456");
        ShadowActivity.IntentForResult bind = shadowOf(cards).getNextStartedActivityForResult();
        // The card is bound directly on the backend, and RESULT_OK is then delivered for the bind
        // request; the screen reloads and shows the new card.
        WalletTestSupport.bindCard(backend, user, "123456", "6222020200112233");
        shadowOf(cards).receiveResult(bind.intent, Activity.RESULT_OK, new Intent());
        AppTestSupport.settle(10);
        // The card number is masked to its last four digits, in four groups.
        assertEquals("**** **** **** 2233", cards.bankNo.getText().toString());
        cards.unbindMenu.performClick();
        // Confirming the dialog leads to the pay password prompt, and only the correct password
        // completes the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        WalletTestSupport.enterPayPassword(cards, "123456");

        assertEquals(cards.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
        assertTrue(wallet.cards(user.getId()).isEmpty());
    }

    @Test
    public void unbindingAsksForThePayPassword() throws Exception {
        // The card is bound before the screen opens, so it shows the card view rather than the add
        // button.
        WalletTestSupport.bindCard(backend, user, "123456", "6222020200112233");
        BankCardActivity cards = openCards();
        assertEquals(View.VISIBLE, cards.showCard.getVisibility());
        assertEquals("**** **** **** 2233", cards.bankNo.getText().toString());
        assertTrue(drawn(cards).contains("**** **** **** 2233"));
        cards.unbindMenu.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        WalletTestSupport.enterPayPassword(cards, "123456");

        assertEquals(cards.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
        assertTrue(wallet.cards(user.getId()).isEmpty());
        // Once the card is unbound, the add button is shown again.
        assertEquals(View.VISIBLE, cards.addCard.getVisibility());
    }
}

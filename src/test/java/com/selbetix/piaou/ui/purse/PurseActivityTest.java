/*
 * Tests the wallet screen. setUp starts the backend and logs in a user who has no wallet yet, and
 * openPurse builds PurseActivity and lets it load. Each test either sets the pay password through
 * CreatePursePasswordActivity, or opens the wallet and credits it through PaymentsForTests before
 * opening the screen. It then follows the menu rows into cards, records, withdrawal and the FAQ.
 * Screens reached by a click are built from the started intent through follow or nextIntent, and
 * checks compare what is drawn with what WalletRoutes holds.
 */
package com.selbetix.piaou.ui.purse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.WalletTestSupport;
import com.selbetix.piaou.ui.moment.UserDetailActivity;
import com.selbetix.piaou.utils.MD5;
import com.selbetix.piaou.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.PaymentsForTests;
import backend.WalletRoutes;

import static com.selbetix.piaou.testsupport.FundTestSupport.follow;
import static com.selbetix.piaou.testsupport.FundTestSupport.row;
import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static com.selbetix.piaou.testsupport.FundTestSupport.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening the wallet, its balance and menu, its records, its FAQ. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurseActivityTest {

    private BackendServer backend;
    private WalletRoutes wallet;
    private UserInfo user;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        wallet = backend.area(WalletRoutes.class);
        user = AppTestSupport.logIn(backend, "13800138621", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private PurseActivity openPurse() {
        PurseActivity purse = Robolectric.buildActivity(PurseActivity.class, new Intent()).setup().get();
        // Lets the wallet's asynchronous loads finish before the screen is read.
        AppTestSupport.settle(10);
        return purse;
    }

    /** Types six digits into the password box and lets its 300 ms step run. */
    private static void type(PursePasswordEditTextHolder box, String digits) {
        box.set(digits);
        AppTestSupport.settle(5);
    }

    /**
     * A one-method interface, so type() can take a lambda that writes into a given activity's box.
     */
    private interface PursePasswordEditTextHolder {
        void set(String digits);
    }

    /** A wallet not yet opened asks for a pay password twice; the MD5 of it opens the wallet. */
    @Test
    public void firstVisitSetsPayPassword() {
        PurseActivity purse = openPurse();
        // With no wallet opened, PurseActivity at once starts CreatePursePasswordActivity for a
        // result.
        Intent next = shadowOf(purse).getNextStartedActivityForResult().intent;
        assertEquals(CreatePursePasswordActivity.class.getName(), next.getComponent().getClassName());
        final CreatePursePasswordActivity create = Robolectric.buildActivity(CreatePursePasswordActivity.class, next).setup().get();
        PursePasswordEditTextHolder box = digits -> create.pursePasswordEditText.setText(digits);
        drawn(create);

        // The first entry switches the title to ask for the password again; a differing second
        // entry shows the mismatch toast, and no password is stored.
        type(box, "123456");
        assertEquals(create.getString(R.string.please_set_pay_password_again), create.title.getText().toString());
        type(box, "654321");
        assertEquals(create.getString(R.string.two_passwords_are_not_consistent), ShadowToast.getTextOfLatestToast());
        assertEquals(null, wallet.payPassword(user.getId()));

        // After the mismatch, two more equal entries are needed, one to set the password and one
        // to confirm it.
        type(box, "123456");
        type(box, "123456");
        // Gives the save request time to reach the backend.
        AppTestSupport.settle(10);
        // The backend holds the MD5 of the digits rather than the digits themselves.
        assertEquals(MD5.md5("123456"), wallet.payPassword(user.getId()));
        assertTrue(Utils.isOpenPurse());
        assertTrue(create.isFinishing());
        assertEquals(create.getString(R.string.set_pay_password_success), ShadowToast.getTextOfLatestToast());
    }

    /** The balance in the header; the menu opens cards, records, withdrawal and the FAQ. */
    @Test
    public void balanceAndMenu() throws Exception {
        WalletTestSupport.openWallet(user, "123456");
        // A credit of 12.5 is shown with two decimals, as "¥12.50".
        PaymentsForTests.credit(backend, user.getId(), 12.5, "红包", "");
        PurseActivity purse = openPurse();
        assertEquals("¥12.50", purse.purseHeaderView.balanceText.getText().toString());
        assertTrue(drawn(purse).contains("¥12.50"));

        // Row 1 reports that no card is added while none is bound.
        assertEquals("未添加", ((TextView) row(purse.refreshList, 1).findViewById(R.id.setting_right_text)).getText().toString());
        row(purse.refreshList, 1).performClick();
        assertEquals(BankCardActivity.class.getName(), nextIntent(purse).getComponent().getClassName());
        row(purse.refreshList, 2).performClick();
        assertEquals(PurseRecordActivity.class.getName(), nextIntent(purse).getComponent().getClassName());
        // Row 3, withdrawal, only shows a toast while no card is bound and opens no screen.
        row(purse.refreshList, 3).performClick();
        assertEquals(purse.getString(R.string.not_bound_bank_card), ShadowToast.getTextOfLatestToast());
        row(purse.refreshList, 4).performClick();
        Intent qa = nextIntent(purse);
        assertTrue(qa.getComponent().getClassName().endsWith(".BrowserActivity"));
        // The FAQ address starts with Constant.QA_URL followed by the user's sid as a query.
        assertTrue(qa.getStringExtra("EXTRA_URL").startsWith(Constant.QA_URL + "?sid=" + user.getSid()));
    }

    /** The records list what moved; a reward's record links to the user who sent it. */
    @Test
    public void recordsAndTheirDetail() throws Exception {
        WalletTestSupport.openWallet(user, "123456");
        BackendServer.Account sender = backend.createUser("13800138622", "李四", true);
        // The last argument is the sender's uid as text, which lets the record's detail link back
        // to that user.
        PaymentsForTests.credit(backend, user.getId(), 8.8, "红包", String.valueOf(sender.uid));
        PurseActivity purse = openPurse();
        row(purse.refreshList, 2).performClick();
        PurseRecordActivity records = follow(purse, PurseRecordActivity.class);
        View first = row(records.refreshList, 0);
        assertEquals("红包 - 已到账", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // The amount appears as credited, "8.8", with no padding to two decimals.
        assertEquals("8.8￥", ((TextView) first.findViewById(R.id.money)).getText().toString());
        drawn(records);

        // 接单支出 (spent) holds nothing yet
        records.findViewById(R.id.radio_button3).performClick();
        AppTestSupport.settle(10);
        assertEquals(0, records.purseRecordAdapter.getItemCount());
        // This filter includes the received reward, so it shows one row.
        records.findViewById(R.id.radio_button2).performClick();
        AppTestSupport.settle(10);
        assertEquals(1, records.purseRecordAdapter.getItemCount());

        row(records.refreshList, 0).performClick();
        PurseRecordDetailActivity detail = follow(records, PurseRecordDetailActivity.class);
        assertEquals("收款详情", detail.title.getText().toString());
        assertEquals("付款用户", detail.toDetailText.getText().toString());
        assertTrue(drawn(detail).contains("付款用户"));
        // The link opens the sender's page, identified by EXTRA_USER_ID.
        detail.toDetail.performClick();
        Intent toUser = nextIntent(detail);
        assertEquals(UserDetailActivity.class.getName(), toUser.getComponent().getClassName());
        assertEquals(sender.uid, toUser.getIntExtra("EXTRA_USER_ID", -1));
    }
}

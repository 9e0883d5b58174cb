/*
 * Confirming a bill-type and bill-material filter should do four things. It stores both choices in
 * the shared TransactionSearchCondition singleton, closes the filter screen, makes the already
 * open home board ask for its list again, and leaves a later results screen showing only the
 * matching transaction. Each test gets a new backend in setUp and stops it in tearDown. The board
 * is opened before the filter so the count of list requests taken then is a baseline for the
 * reload check.
 */
package com.selbetix.piaou.ui.transaction;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selbetix.piaou.bean.BankBillType;
import com.selbetix.piaou.bean.BillMaterialType;
import com.selbetix.piaou.bean.TransactionSearchCondition;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.TransactionTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Filter by bill type, material and area (no screen opens it; its own entry). */
@RunWith(RobolectricTestRunner.class)
public class TransactionFilterActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Clicks the radio button in the group whose text equals the given text exactly. Every child
     * is cast to RadioButton, so any other child type fails with ClassCastException. If no button
     * matches, the AssertionError names the missing choice, so a renamed label fails clearly
     * instead of leaving the filter unset.
     */
    private static void check(RadioGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (text.contentEquals(button.getText())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    /**
     * Counts request-log lines that mention tr/mainlist. Only the difference between two counts is
     * used, so requests made while the board first loaded do not matter.
     */
    private static int mainListCalls(BackendServer backend) {
        int n = 0;
        for (String line : backend.requestLog()) {
            if (line.contains("tr/mainlist")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void confirmedFilterRefreshesTheBoardAndNarrowsTheSearch() throws Exception {
        String sid = AppTestSupport.logIn(backend, "13800138661", true).getSid();
        // One transaction comes from the helper, and a second is sent field by field as a
        // commercial (isBankBill 0), electronic (isElectronic 1) bill. The last assertions expect
        // exactly one result, and it must be the one carrying this cash organization.
        publish(sid, 1);
        Map<String, String> business = new HashMap<>();
        business.put("sid", sid);
        business.put("comment", "商票一张");
        business.put("province", "江苏");
        business.put("city", "南京");
        business.put("cashDay", "2030-01-31");
        business.put("cashOrganization", "某某实业有限公司");
        business.put("isBankBill", "0");
        business.put("isElectronic", "1");
        business.put("value", "300000");
        RestClient.momentApi().sendTransaction(business).execute();
        TransactionsFragment board = TransactionTestSupport.openBoard(1);
        // Read after openBoard has waited for its first load, so only requests caused by the
        // filter raise the count.
        int before = mainListCalls(backend);

        // The singleton outlives a single test, so it is cleared first; otherwise a keyword or
        // area left by another test would narrow the search too.
        TransactionSearchCondition.INSTANCE.clear();
        TransactionFilterActivity filter = Robolectric.buildActivity(TransactionFilterActivity.class).setup().get();
        check(filter.billBankTypeLl, "商业汇票");
        check(filter.billMaterialTypeLl, "电票");
        filter.toolbar.getRightButton().performClick();
        // Lets the finish and the board's reload run on the main looper before the assertions.
        AppTestSupport.settle(10);

        assertTrue(filter.isFinishing());
        assertEquals(BankBillType.BUSINESS, TransactionSearchCondition.INSTANCE.getBankBillType());
        assertEquals(BillMaterialType.ELECTRIC, TransactionSearchCondition.INSTANCE.getBillMaterialType());
        assertTrue("the board reloads", mainListCalls(backend) > before);

        // Built without an intent, so the only narrowing in place is the condition stored in the
        // singleton by the filter.
        TransactionSearchResultActivity results = Robolectric.buildActivity(TransactionSearchResultActivity.class).setup().get();
        // Waits for the first load to end; checking the adapter while it is still refreshing would
        // count zero rows.
        AppTestSupport.settleUntil(() -> !results.refreshList.isRefreshing());
        assertEquals(1, results.transactionsAdapter.getItemCount());
        assertTrue(TransactionTestSupport.texts(results.refreshList.getRecyclerView()).contains("某某实业有限公司"));
    }
}

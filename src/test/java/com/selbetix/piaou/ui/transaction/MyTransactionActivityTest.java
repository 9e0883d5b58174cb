/*
 * Tests the screen that lists the user's transactions in two modes chosen by an intent extra:
 * management of the user's own offers, and the offers the user bid on. open builds the activity
 * with that extra and waits until its first refresh ends. tab clicks a radio button, waits again,
 * and returns the adapter count followed by the visible row texts. Data is prepared through the
 * REST API before the activity opens: offers published, bids placed and, for the owner, a bidder
 * picked.
 */
package com.selbetix.piaou.ui.transaction;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.TransactionTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Me › 交易管理 (my transactions by state) and 我的接单 (my bids). */
@RunWith(RobolectricTestRunner.class)
public class MyTransactionActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** As the Me tab's rows open it (ActivityLauncher.toMyTransactionActivity). */
    private static MyTransactionActivity open(boolean manage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTransactionActivity.class);
        intent.putExtra(MyTransactionActivity.EXTRA_IS_TRANSACTION_MANAGE, manage);
        MyTransactionActivity activity = Robolectric.buildActivity(MyTransactionActivity.class, intent).setup().get();
        // Waits on the refresh flag rather than a fixed settle count, because the list load is
        // asynchronous.
        AppTestSupport.settleUntil(() -> !activity.refreshList.isRefreshing());
        return activity;
    }

    private static String tab(MyTransactionActivity activity, int radioId) {
        activity.findViewById(radioId).performClick();
        AppTestSupport.settleUntil(() -> !activity.refreshList.isRefreshing());
        RecyclerView list = activity.refreshList.getRecyclerView();
        // The "count: texts" string doubles as the assertion message, so a failed startsWith("1:
        // ") shows which rows were there.
        return activity.transactionsAdapter.getItemCount() + ": " + TransactionTestSupport.texts(list);
    }

    @Test
    public void ownerSeesEachStateAndHidesOne() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138611", true);
        // Two offers are published, listed as 甩单1 and 甩单2. Only offer "1" gets a bid and a picked
        // bidder, so it moves to the dealing tab while 甩单2 stays in the picking tab.
        publish(me.getSid(), 2);
        BackendServer.Account bidder = backend.createUser("13800138612", "王五", true);
        RestClient.momentApi().submitBidInfo(bidder.sid, "1", 1, 0.03, 0, 0, "").execute();
        RestClient.momentApi().ownerIntent(me.getSid(), "1", bidder.uid).execute();

        MyTransactionActivity activity = open(true);
        // The default tab holds neither offer.
        assertEquals(0, activity.transactionsAdapter.getItemCount());
        String picking = tab(activity, R.id.radio_button2);
        assertTrue(picking, picking.startsWith("1: ") && picking.contains("甩单2"));
        String dealing = tab(activity, R.id.radio_button3);
        assertTrue(dealing, dealing.startsWith("1: ") && dealing.contains("甩单1"));

        // Returns to the picking tab so the delete acts on the offer that has no chosen bidder.
        tab(activity, R.id.radio_button2);
        activity.findViewById(R.id.delete_transaction).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        // A longer settle covers the hide call, the dialog closing and the list reload.
        AppTestSupport.settle(15);
        assertEquals(0, activity.transactionsAdapter.getItemCount());
        // hidden: gone from my list and from the board
        Map<String, String> board = new HashMap<>();
        board.put("page", "1");
        board.put("psize", "10");
        // Of the two offers only the hidden one leaves the public board, so one is left.
        assertEquals(1, RestClient.momentApi().mainTransactions(board).execute().body().data.data.size());
    }

    @Test
    public void bidderSeesTheTransactionsBidOn() throws Exception {
        BackendServer.Account owner = backend.createUser("13800138613", "李四", true);
        publish(owner.sid, 2);
        UserInfo me = AppTestSupport.logIn(backend, "13800138614", true);
        // Bids only on offer "2", so the first tab must list 甩单2 and not 甩单1.
        RestClient.momentApi().submitBidInfo(me.getSid(), "2", 2, 500, 0, 0, "").execute();

        MyTransactionActivity activity = open(false);
        // In bid mode the first radio reads 接单中 and its list loads when the screen opens, so no
        // tab click is needed before reading it.
        assertEquals("接单中", activity.radioButton1.getText().toString());
        String picking = TransactionTestSupport.texts(activity.refreshList.getRecyclerView());
        assertEquals(picking, 1, activity.transactionsAdapter.getItemCount());
        assertTrue(picking, picking.contains("甩单2"));
        assertFalse(picking, picking.contains("甩单1"));
        String dealing = tab(activity, R.id.radio_button2);
        // The bid was not picked, so the second tab is empty.
        assertTrue(dealing, dealing.startsWith("0: "));
    }
}

/*
 * Drives TransactionHelperActivity under Robolectric against a fresh local BackendServer per test,
 * checking which transaction-helper messages each user sees. Each test seeds state through the
 * backend and RestClient calls (accounts, a published transaction, a bid, an owner's choice). It
 * then opens the screen the way the launcher does and waits for the list to reach the expected row
 * count. The first test follows a row click to the transaction detail and checks that the server
 * marks the message read. The second checks that a bidder sees nothing until the owner picks them.
 */
package com.selbetix.piaou.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.testsupport.MessageTestSupport;
import com.selbetix.piaou.testsupport.TransactionTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Transaction-helper messages (TransactionHelperActivity, an orphan: opened by its launcher). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransactionHelperActivityTest {

    /**
     * Started before each test and stopped after it, so users, transactions and messages never
     * carry over between tests.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** TransactionHelperActivity as ActivityLauncher.toTransactionHelperActivity opens it, its list loaded. */
    private static TransactionHelperActivity open(int rows) {
        // A plain Activity serves as the caller because the launcher needs one to start from. Its
        // next started intent is then fed into a real TransactionHelperActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.toTransactionHelperActivity(caller);
        TransactionHelperActivity screen = Robolectric.buildActivity(TransactionHelperActivity.class, nextIntent(caller)).setup().get();
        // Waits until the message column has exactly the given number of entries, since the list
        // fills asynchronously after setup.
        AppTestSupport.settleUntil(() -> ChatTestSupport.column(screen.refreshList.getRecyclerView(), R.id.message).size() == rows);
        return screen;
    }

    @Test
    public void aBidOnMyTransactionIsListedAndOpensTheTransaction() throws Exception {
        BackendServer.Account bidder = backend.createUser("13800138721", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138722", true);
        TransactionTestSupport.publish(me.getSid(), "国股一年", 1000000, "工商银行");
        // Bids on transaction "1", the id the test expects the only published transaction to get
        // on a fresh backend. The bid's text is what the owner's row quotes after the bidder's
        // name.
        RestClient.momentApi().submitBidInfo(bidder.sid, "1", 0, 2.8, 0, 0, "可以做").execute();

        TransactionHelperActivity screen = open(1);
        RecyclerView list = screen.refreshList.getRecyclerView();
        View row = ChatTestSupport.row(list, R.id.message, "李四 接了你的甩单：可以做");
        assertEquals("单号1>>", ((TextView) row.findViewById(R.id.to_transaction_detail)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.badge).getVisibility());
        assertTrue(MessageTestSupport.draw(screen).isEmpty());

        row.performClick();
        // The click's effects are asynchronous, so a few settle rounds run before the badge and
        // the started intent are checked.
        AppTestSupport.settle(3);
        assertEquals(View.GONE, row.findViewById(R.id.badge).getVisibility());
        Intent detail = nextIntent(screen);
        assertEquals("com.selbetix.piaou.ui.transaction.NewTransactionDetailActivity", detail.getComponent().getClassName());
        // Reads the owner's helper list straight from the server (page 1, 20 per page) to show the
        // click marked the message read there, not only hid the badge on screen.
        assertEquals(1, RestClient.momentApi().transactionHelper(me.getSid(), 1, 20).execute().body().data.get(0).read);
    }

    @Test
    public void theBidderChosenForTheDealIsTold() throws Exception {
        BackendServer.Account owner = backend.createUser("13800138723", "张三", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138724", true);
        TransactionTestSupport.publish(owner.sid, "国股一年", 1000000, "工商银行");
        // Here the logged-in user is the bidder, on a transaction published by another account.
        RestClient.momentApi().submitBidInfo(me.getSid(), "1", 0, 2.8, 0, 0, "").execute();
        // not chosen yet: nothing for the bidder
        assertTrue(RestClient.momentApi().transactionHelper(me.getSid(), 1, 20).execute().body().data.isEmpty());

        // The owner chooses the logged-in bidder by user id; only after this does the bidder's
        // helper list gain its one message.
        RestClient.momentApi().ownerIntent(owner.sid, "1", me.getId()).execute();
        TransactionHelperActivity screen = open(1);
        assertEquals(Arrays.asList("出票人选择了与你合作"), ChatTestSupport.column(screen.refreshList.getRecyclerView(), R.id.message));
    }
}

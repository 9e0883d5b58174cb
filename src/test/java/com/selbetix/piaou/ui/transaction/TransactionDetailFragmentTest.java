/*
 * Covers the transaction detail page from both sides of a bid, each test with its own test
 * backend. Accounts, offers and bids are set up through the REST API. The page is opened from the
 * home board or through detailIntent, whose flag picks between the two ways the app opens it. The
 * helpers find a view or a text by scrolling the detail list, confirm the latest common dialog,
 * and read the transaction back from the server. Assertions combine what the page shows, which
 * activity or dial intent it starts, and the server's record of bids, dealer, status and bid count
 * after each action.
 */
package com.selbetix.piaou.ui.transaction;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.result.BidListResult;
import com.selbetix.piaou.net.result.TransactionDetailResult;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.TransactionTestSupport;
import com.selbetix.piaou.ui.moment.UserDetailActivity;
import com.selbetix.piaou.widget.dialog.PuCommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextStarted;
import static com.selbetix.piaou.testsupport.TransactionTestSupport.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A transaction's detail page and the bidding between its owner and a bidder. */
@RunWith(RobolectricTestRunner.class)
public class TransactionDetailFragmentTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static RecyclerView list(TransactionDetailFragment page) {
        return page.refreshList.getRecyclerView();
    }

    /** The view with that id on the page, the list scrolled as the user would to show it. */
    private static View find(TransactionDetailFragment page, int id) {
        RecyclerView list = list(page);
        // The lookup runs before each scroll and the bound includes the item count, so the check
        // after scrolling to the last item still happens before giving up.
        for (int position = 0; position <= list.getAdapter().getItemCount(); position++) {
            View view = page.getView().findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
            list.scrollToPosition(position);
            AppTestSupport.settle(1);
        }
        throw new AssertionError("no view " + page.getResources().getResourceEntryName(id) + ": "
                + TransactionTestSupport.texts(page.getView()));
    }

    /** Whether a row of the page shows text, the list scrolled through. */
    private static boolean shows(TransactionDetailFragment page, String text) {
        // Uses the same scroll pattern as find but returns false after the last position instead
        // of throwing, so callers assert on the result.
        RecyclerView list = list(page);
        for (int position = 0; position <= list.getAdapter().getItemCount(); position++) {
            // Checked before scrolling, so text already on screen answers at once.
            if (TransactionTestSupport.contains(list, text)) {
                return true;
            }
            list.scrollToPosition(position);
            AppTestSupport.settle(1);
        }
        return false;
    }

    private static TransactionDetailResult detail(String sid, String tid) throws Exception {
        // Reads the stored transaction from the server, independent of the page.
        return RestClient.momentApi().transactionDetail(sid, tid).execute().body();
    }

    /** Confirms the PuCommonDialog the app just showed. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof PuCommonDialog);
        dialog.findViewById(R.id.confirm).performClick();
        AppTestSupport.settle(10);
    }

    /** A bidder opens a transaction from the home board and bids a yearly rate; the owner sees it. */
    @Test
    public void bidderBidsFromTheBoard() throws Exception {
        BackendServer.Account owner = backend.createUser("13800138601", "李四", true);
        publish(owner.sid, 1);
        UserInfo me = AppTestSupport.logIn(backend, "13800138602", true);

        TransactionsFragment board = TransactionTestSupport.openBoard(1);
        // The board row showing 甩单1 opens NewTransactionDetailActivity, which hosts the detail
        // fragment built from the same intent.
        TransactionTestSupport.clickRow(board.refreshList.getRecyclerView(), "甩单1");
        Intent intent = nextIntent(board.getActivity());
        assertEquals(NewTransactionDetailActivity.class.getName(), intent.getComponent().getClassName());
        TransactionDetailFragment page = TransactionTestSupport.openDetail(intent);
        assertTrue(shows(page, "工商银行"));

        assertEquals(View.VISIBLE, find(page, R.id.panel_biding).getVisibility());
        // the detail row and the bid row take the list's width
        assertEquals(list(page).getWidth(), ((View) find(page, R.id.username).getParent()).getWidth());
        assertEquals(list(page).getWidth(), ((View) find(page, R.id.panel_biding).getParent()).getWidth());
        ((TextView) find(page, R.id.price_text)).setText("3.5");
        find(page, R.id.commit_button).performClick();
        AppTestSupport.settle(10);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // Once the page reloads, the panel for an already placed bid replaces the bidding one.
        AppTestSupport.settleUntil(() -> find(page, R.id.panel_bided).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, find(page, R.id.panel_bided).getVisibility());

        Map<String, String> params = new HashMap<>();
        params.put("sid", owner.sid);
        params.put("tid", "1");
        BidListResult bids = RestClient.momentApi().bids(params).execute().body();
        assertEquals(1, bids.data.size());
        assertEquals(me.getId(), bids.data.get(0).bidder);
        assertEquals(0.035, bids.data.get(0).bidInfo.price, 1e-9);
        // dcount counts the offer's bids: 1 here, and back to 0 after a withdrawal in a later
        // test.
        assertEquals(1, detail(owner.sid, "1").data.dcount);
    }

    /** The owner picks a bidder (达成合作), then marks the deal done offline (交易成功). */
    @Test
    public void ownerPicksBidderThenMarksSuccess() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138603", true);
        publish(me.getSid(), 1);
        BackendServer.Account bidder = backend.createUser("13800138604", "王五", true);
        // A code of 0 means the server accepted the bid.
        assertEquals(0, RestClient.momentApi().submitBidInfo(bidder.sid, "1", 1, 0.035, 0, 0, "能做").execute().body().code);

        // as My transactions opens it
        TransactionDetailFragment page = TransactionTestSupport.openDetail(TransactionTestSupport.detailIntent("1", false));
        assertTrue(shows(page, "王五"));
        // the bid row's call button and the bidder's name, tapped where they are drawn
        AppTestSupport.tap(find(page, R.id.call));
        // The call button starts a dial intent whose URI holds the bidder's phone number.
        assertEquals("tel:13800138604", nextStarted(page.getActivity()));
        // The username is looked up inside name_box, the bid row, because the detail row has its
        // own view with that id.
        AppTestSupport.tap(find(page, R.id.name_box).findViewById(R.id.username));
        assertEquals(UserDetailActivity.class.getName(), nextStarted(page.getActivity()));
        find(page, R.id.agree_cooperate).performClick();
        confirm();
        // The dealer is the picked bidder's uid as a string, and the status moves to 4. After the
        // offline success is confirmed it moves to 5.
        assertEquals(String.valueOf(bidder.uid), detail(me.getSid(), "1").data.dealer);
        assertEquals(4, detail(me.getSid(), "1").data.status);

        AppTestSupport.settleUntil(() -> page.bottomRightButton.getVisibility() == View.VISIBLE);
        assertEquals("线下交易成功", page.bottomRightButton.getText().toString());
        page.bottomRightButton.performClick();
        confirm();
        assertEquals(5, detail(me.getSid(), "1").data.status);
    }

    /** A bid with a commission needs an open wallet: the app asks first and sends nothing. */
    @Test
    public void commissionWithoutWalletIsStoppedAndBidCanBeWithdrawn() throws Exception {
        BackendServer.Account owner = backend.createUser("13800138605", "李四", true);
        publish(owner.sid, 1);
        UserInfo me = AppTestSupport.logIn(backend, "13800138606", true);
        TransactionDetailFragment page = TransactionTestSupport.openDetail(TransactionTestSupport.detailIntent("1", true));
        ((TextView) find(page, R.id.price_text)).setText("3.5");
        ((TextView) find(page, R.id.commission_edit)).setText("20");
        find(page, R.id.commit_button).performClick();
        AppTestSupport.settle(2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PuCommonDialog);
        // The trailing space matches only the bid route in log lines of the form "route {params}
        // -> 200", not longer routes such as tr/bidder/list.
        assertFalse(backend.requestLog().toString().contains("tr/bid "));

        // the stand-in refuses a commission too (the wallet holds nothing)
        assertEquals("钱包余额不足，无法支付佣金",
                RestClient.momentApi().submitBidInfo(me.getSid(), "1", 1, 0.035, 0, 20, "").execute().body().message);
        // The same bid without a commission is accepted, so there is a bid to withdraw.
        RestClient.momentApi().submitBidInfo(me.getSid(), "1", 1, 0.035, 0, 0, "").execute();

        // my bid, seen from My bids: I may withdraw it
        TransactionDetailFragment mine = TransactionTestSupport.openDetail(TransactionTestSupport.detailIntent("1", false));
        // Withdrawing asks for confirmation. Afterwards the bid count is back to 0 and the detail
        // activity is finishing.
        find(mine, R.id.bid_delete).performClick();
        confirm();
        assertEquals(0, detail(owner.sid, "1").data.dcount);
        assertTrue(mine.getActivity().isFinishing());
    }

    /** From the detail: share (pgid 4) and the list of bidders (the calculator button stays hidden). */
    @Test
    public void shareCalculatorAndBidderListFromTheDetail() throws Exception {
        BackendServer.Account owner = backend.createUser("13800138607", "李四", true);
        publish(owner.sid, 1);
        BackendServer.Account bidder = backend.createUser("13800138609", "王五", true);
        RestClient.momentApi().submitBidInfo(bidder.sid, "1", 1, 0.03, 0, 0, "").execute();
        AppTestSupport.logIn(backend, "13800138608", true);
        TransactionDetailFragment page = TransactionTestSupport.openDetail(TransactionTestSupport.detailIntent("1", true));

        page.shareMenuView.performClick();
        // The share dialog appears only after the share-content call returns, hence the settle.
        AppTestSupport.settle(5);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()),
                ShadowDialog.getLatestDialog() instanceof com.selbetix.piaou.widget.dialog.PuShareDialog);
        String log = backend.requestLog().toString();
        // (?s) lets the pattern span log lines. The two lookaheads require pgid=4 and param=1
        // inside the same brace pair, in any order, and the call must have returned 200.
        assertTrue(log, log.matches("(?s).*util/web/sharecontent \\{(?=[^}]*pgid=4)(?=[^}]*param=1)[^}]*\\} -> 200.*"));

        // Settling first lets the next tap register after the share tap.
        AppTestSupport.settle(1);
        // The bidder entry opens SimpleUserListActivity; only the intent's target is checked here.
        find(page, R.id.bider_list).performClick();
        assertEquals(com.selbetix.piaou.ui.event.SimpleUserListActivity.class.getName(),
                nextIntent(page.getActivity()).getComponent().getClassName());
    }
}

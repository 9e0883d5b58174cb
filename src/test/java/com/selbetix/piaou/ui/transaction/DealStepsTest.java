/*
 * Exercises the last steps of the bidding flow on the transaction detail page, each test with its
 * own test backend. Setup goes through the REST API: publish creates the owner's offer and
 * submitBidInfo places a bid from another account, and only then is the detail fragment opened, so
 * the page loads with the bid already there. find scrolls the detail list until a target view is
 * shown, confirm accepts the latest common dialog and waits, and status reads the state back from
 * the server to check what each click did.
 */
package com.selbetix.piaou.ui.transaction;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.TransactionState;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.TransactionTestSupport;
import com.selbetix.piaou.ui.event.SimpleUserListActivity;
import com.selbetix.piaou.widget.dialog.PuCommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static com.selbetix.piaou.testsupport.TransactionTestSupport.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The bidding's remaining steps: the owner calls the deal off after picking a bidder; the list of bidders. */
@RunWith(RobolectricTestRunner.class)
public class DealStepsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The view with that id on the page, the list scrolled as the user would to show it. */
    private static View find(TransactionDetailFragment page, int id) {
        RecyclerView list = page.refreshList.getRecyclerView();
        // The view is looked up before each scroll, so one already on screen is returned without
        // scrolling. With 3 items the checks run before any scroll and after scrolling to 0, 1 and
        // 2; the inclusive bound is what makes the check after the last item happen.
        for (int position = 0; position <= list.getAdapter().getItemCount(); position++) {
            View view = page.getView().findViewById(id);
            // isShown also requires every ancestor to be visible, so a view inside a hidden panel
            // is passed over.
            if (view != null && view.isShown()) {
                return view;
            }
            list.scrollToPosition(position);
            AppTestSupport.settle(1);
        }
        // The failure lists the page's visible texts, so the message shows what was on screen
        // instead of the wanted view.
        throw new AssertionError("no view " + page.getResources().getResourceEntryName(id) + ": "
                + TransactionTestSupport.texts(page.getView()));
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Printing the dialog as the message makes a missing or different dialog fail here, not
        // later at the confirm-button lookup.
        assertTrue(String.valueOf(dialog), dialog instanceof PuCommonDialog);
        dialog.findViewById(R.id.confirm).performClick();
        AppTestSupport.settle(10);
    }

    private static int status(String sid) throws Exception {
        // Reads transaction "1", the id both tests publish and open, through the same API the app
        // uses, independent of what the page shows.
        return RestClient.momentApi().transactionDetail(sid, "1").execute().body().data.status;
    }

    /** The owner picks a bidder, then marks the deal failed offline (线下交易失败): it fails, and may be published again. */
    @Test
    public void ownerCancelsTheDealAfterPickingABidder() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138931", true);
        publish(me.getSid(), 1);
        BackendServer.Account bidder = backend.createUser("13800138932", "王五", true);
        RestClient.momentApi().submitBidInfo(bidder.sid, "1", 1, 0.035, 0, 0, "能做").execute();

        TransactionDetailFragment page = TransactionTestSupport.openDetail(TransactionTestSupport.detailIntent("1", false));
        find(page, R.id.agree_cooperate).performClick();
        confirm();
        // The server state is checked first; the page's bottom buttons only change after it
        // reloads, hence the wait that follows.
        assertEquals(TransactionState.TRANSACTING.code, status(me.getSid()));

        // Polls until the left button appears instead of settling a fixed count, since the reload
        // finishes at an unknown point.
        AppTestSupport.settleUntil(() -> page.bottomLeftButton.getVisibility() == View.VISIBLE);
        assertEquals("线下交易失败", page.bottomLeftButton.getText().toString());
        page.bottomLeftButton.performClick();
        confirm();
        assertEquals(TransactionState.FAILURE.code, status(me.getSid()));
        // After the deal fails, the right button becomes the republish action and the left one is
        // hidden.
        AppTestSupport.settleUntil(() -> "重新出票".contentEquals(page.bottomRightButton.getText()));
        assertEquals("重新出票", page.bottomRightButton.getText().toString());
        assertEquals(View.GONE, page.bottomLeftButton.getVisibility());
    }

    /** 他们都接单了: the detail's bidder entry lists who bid (pm/tr/bidder/list). */
    @Test
    public void bidderListFromTheDetail() throws Exception {
        BackendServer.Account owner = backend.createUser("13800138933", "李四", true);
        publish(owner.sid, 1);
        BackendServer.Account first = backend.createUser("13800138934", "王五", true);
        BackendServer.Account second = backend.createUser("13800138935", "赵六", true);
        RestClient.momentApi().submitBidInfo(first.sid, "1", 1, 0.03, 0, 0, "").execute();
        RestClient.momentApi().submitBidInfo(second.sid, "1", 1, 0.031, 0, 0, "").execute();
        // The viewer is a third account, neither owner nor bidder, opening the detail as an
        // outsider.
        AppTestSupport.logIn(backend, "13800138936", true);
        TransactionDetailFragment page = TransactionTestSupport.openDetail(TransactionTestSupport.detailIntent("1", true));

        find(page, R.id.bider_list).performClick();
        // The tap only starts an intent; the list activity is then built from that intent by hand.
        Intent open = nextIntent(page.getActivity());
        assertEquals(SimpleUserListActivity.class.getName(), open.getComponent().getClassName());
        SimpleUserListActivity bidders = Robolectric.buildActivity(SimpleUserListActivity.class, open).setup().get();
        // The bidder list loads asynchronously, so the test waits for the second bidder's name
        // before checking titles and rows.
        AppTestSupport.settleUntil(() -> TransactionTestSupport.contains(bidders.refreshList, "赵六"));
        assertEquals("他们都接单了", bidders.toolbar.getTitleTextView().getText().toString());
        assertTrue(TransactionTestSupport.texts(bidders.refreshList), TransactionTestSupport.contains(bidders.refreshList, "王五"));
        assertTrue(TransactionTestSupport.contains(bidders.refreshList, "赵六"));
        assertTrue(backend.requestLog().toString().contains("tr/bidder/list"));
    }
}

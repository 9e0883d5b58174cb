/*
 * Robolectric tests for the selected-transactions list, each run against a new in-process backend
 * that is started before every test and stopped after it. A helper reaches the list the way a user
 * does, from the main activity's header shortcut. It builds the started activity from the captured
 * intent and waits until the adapter holds enough rows and refreshing has stopped. One test checks
 * the first page, paging to the rest, and the detail intent. The other stops the backend and
 * checks that rows still appear.
 */
package com.selbetix.piaou.ui.setting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.transaction.NewTransactionDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static com.selbetix.piaou.testsupport.TransactionTestSupport.publish;
import static org.junit.Assert.assertEquals;

/** 精选 (selected) transactions, opened from the home board's header shortcut. */
@RunWith(RobolectricTestRunner.class)
public class SelectedActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend, so every case sees only the transactions it publishes.
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Home tab › header 精选 (no partner link set) › SelectedActivity, waiting for expectedRows. */
    private static SelectedActivity openSelected(int expectedRows) {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shortcut view may not exist right after setup, so the test polls until it does
        // before clicking it.
        AppTestSupport.settleUntil(() -> main.findViewById(R.id.banner_selected) != null);
        main.findViewById(R.id.banner_selected).performClick();
        Intent intent = nextIntent(main);
        assertEquals(SelectedActivity.class.getName(), intent.getComponent().getClassName());
        final SelectedActivity selected = Robolectric.buildActivity(SelectedActivity.class, intent).setup().get();
        // Both conditions are needed: the item count alone can be met while a refresh is still
        // running, and rows would then be read mid-update.
        AppTestSupport.settleUntil(() -> selected.selectedAdapter.getItemCount() >= expectedRows && !selected.selectedList.isRefreshing());
        return selected;
    }

    @Test
    public void selectedListShowsCollapsedRowsPagesAndOpensDetail() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138801", true);
        publish(me.getSid(), 12);
        // Twelve transactions are published but the first page shows ten, so the helper waits for
        // ten and the next page must bring the last two.
        SelectedActivity selected = openSelected(10);
        assertEquals(10, selected.selectedAdapter.getItemCount());

        RecyclerView list = selected.selectedList.getRecyclerView();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.collapse_mode).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.expand_mode).getVisibility());
        // The collapsed row's price text reads "3.5 / -" for the transactions that publish
        // creates.
        assertEquals("3.5 / -", ((TextView) row.findViewById(R.id.cash_price_collapse_mode)).getText().toString());

        // The list is scrolled to its last row and settled before tryToLoadMore, so the next page
        // is requested from the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.settle(3);
        selected.selectedList.tryToLoadMore();
        AppTestSupport.settleUntil(() -> selected.selectedAdapter.getItemCount() == 12);
        assertEquals(12, selected.selectedAdapter.getItemCount());

        list.scrollToPosition(0);
        AppTestSupport.settle(3);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextIntent(selected);
        assertEquals(NewTransactionDetailActivity.class.getName(), detail.getComponent().getClassName());
        ArrayList<String> tids = detail.getStringArrayListExtra(NewTransactionDetailActivity.EXTRA_TRANSACTION_ID_LIST);
        // The detail intent carries the ids of all twelve loaded rows, and the clicked first row's
        // id is the one to show.
        assertEquals(12, tids.size());
        assertEquals(tids.get(0), detail.getStringExtra(NewTransactionDetailActivity.EXTRA_TRANSACTION_ID));
    }

    /** Offline, the list falls back to the first page the home board cached in prefs. */
    @Test
    public void unreachableServerShowsHomeBoardCache() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138802", true);
        publish(me.getSid(), 4);
        openSelected(4);

        // With the backend stopped, the second open can fill only from the cache, and the first
        // open, which runs the home board, is what filled it.
        backend.stop();
        assertEquals(4, openSelected(4).selectedAdapter.getItemCount());
    }
}

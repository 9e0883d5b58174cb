/*
 * Publishes three transactions, two of whose acceptors contain the typed fragment, then drives the
 * SearchView of TransactionSearchActivity. Typing the fragment should offer two suggestions.
 * Picking one should open results for that exact acceptor and save it in search history.
 * Submitting a longer keyword should open results for every acceptor containing it. results()
 * confirms the next started intent targets the results screen, builds that screen from the intent
 * and waits until its refresh ends.
 */
package com.selbetix.piaou.ui.transaction;

import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.TransactionSearchCondition;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.TransactionTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search transactions by acceptor (suggestions, history, results). */
@RunWith(RobolectricTestRunner.class)
public class TransactionSearchActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static TransactionSearchResultActivity results(Intent intent) {
        // Checking the target first gives a clear failure when search opens a different screen,
        // before a wrong activity is built.
        assertEquals(TransactionSearchResultActivity.class.getName(), intent.getComponent().getClassName());
        TransactionSearchResultActivity activity = Robolectric.buildActivity(TransactionSearchResultActivity.class, intent).setup().get();
        AppTestSupport.settleUntil(() -> !activity.refreshList.isRefreshing());
        return activity;
    }

    @Test
    public void suggestionOpensResultsOfThatAcceptorAndIsKeptInHistory() throws Exception {
        String sid = AppTestSupport.logIn(backend, "13800138631", true).getSid();
        publish(sid, "招行的票", 500000, "招商银行上海分行");
        publish(sid, "工行的票", 300000, "工商银行");
        publish(sid, "又一张招行", 200000, "招商银行北京分行");
        TransactionSearchActivity search = Robolectric.buildActivity(TransactionSearchActivity.class).setup().get();

        // Submit is false, so this only changes the text and lets the suggestion query run.
        search.searchView.setQuery("招商", false);
        AppTestSupport.settle(5);
        // Two of the three acceptors contain the fragment; the third does not.
        assertEquals(2, search.searchView.getSuggestionsAdapter().getCount());
        AutoCompleteTextView input = (AutoCompleteTextView) search.searchView.findViewById(R.id.search_src_text);
        // Calls the item-click listener directly for position 1, the second suggestion. The
        // keyword assertion below pins which acceptor sits there. Passing null for the views works
        // only while the listener does not read them.
        input.getOnItemClickListener().onItemClick(null, null, 1, 1);

        TransactionSearchResultActivity found = results(TransactionTestSupport.nextIntent(search));
        // The picked acceptor becomes the keyword in the shared TransactionSearchCondition
        // singleton, which the results screen reads.
        assertEquals("招商银行上海分行", TransactionSearchCondition.INSTANCE.getKeywords());
        assertEquals(1, found.transactionsAdapter.getItemCount());
        assertTrue(CommonPreferences.getInstance().getTransactionSearchHistory().contains("招商银行上海分行"));

        // a typed keyword, submitted: every acceptor containing it
        search.searchView.setQuery("招商银行", true);
        AppTestSupport.settle(2);
        TransactionSearchResultActivity typed = results(TransactionTestSupport.nextIntent(search));
        assertEquals(2, typed.transactionsAdapter.getItemCount());
        String shown = TransactionTestSupport.texts(typed.refreshList.getRecyclerView());
        // The shown text is the assertion message, so a failure prints what the list actually
        // held.
        assertTrue(shown, shown.contains("招商银行北京分行") && !shown.contains("工商银行"));
    }
}

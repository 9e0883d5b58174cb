package com.selbetix.piaou.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.ui.main.HomeFragment;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.transaction.NewTransactionDetailActivity;
import com.selbetix.piaou.ui.transaction.TransactionDetailFragment;
import com.selbetix.piaou.ui.transaction.TransactionsFragment;

import org.robolectric.Robolectric;

import com.selbetix.piaou.net.RestClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the home-board tests: publishing through the app's API, waiting, following screens. */
public final class TransactionTestSupport {

    private TransactionTestSupport() {
    }

    /** Publishes n transactions through pm/tr/issue with the fields NewTransactionPresenter sends. */
    public static void publish(String sid, int n) throws IOException {
        for (int i = 1; i <= n; i++) {
            publish(sid, "甩单" + i, 100000 * i, "工商银行");
        }
    }

    /** One transaction through pm/tr/issue, as NewTransactionPresenter sends it. */
    public static void publish(String sid, String comment, double value, String cashOrganization) throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("province", "上海");
        params.put("city", "上海");
        params.put("comment", comment);
        params.put("cashDay", "2030-06-30");
        params.put("cashOrganization", cashOrganization);
        params.put("transfers", "0");
        params.put("beenDrawn", "1");
        params.put("isBankBill", "1");
        params.put("isElectronic", "1");
        params.put("value", String.valueOf(value));
        params.put("rate", "3.5");
        params.put("discount", "0");
        params.put("effectTime", "0");
        assertEquals(0, RestClient.momentApi().sendTransaction(params).execute().body().code);
    }

    /** The home tab's pages; HomeFragment keeps them in its child fragment manager. */
    public static List<Fragment> homePages(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return fragment.getChildFragmentManager().getFragments();
            }
        }
        throw new AssertionError("no HomeFragment");
    }

    /** MainActivity as the start opens it, its home board loaded (the first page's rows). */
    public static TransactionsFragment openBoard(int expectedRows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : homePages(main)) {
            if (fragment instanceof TransactionsFragment) {
                final TransactionsFragment board = (TransactionsFragment) fragment;
                AppTestSupport.settleUntil(() -> board.refreshList.getRecyclerView().getAdapter().getItemCount() > expectedRows
                        && !board.refreshList.isRefreshing());
                while (nextIntent(main) != null) {
                    // drop what the start opened
                }
                return board;
            }
        }
        throw new AssertionError("no TransactionsFragment on the home tab");
    }

    /** Clicks the row of the list that shows text (a row is a direct child of the list). */
    public static void clickRow(RecyclerView list, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (contains(list.getChildAt(i), text)) {
                    list.getChildAt(i).performClick();
                    return;
                }
            }
            // the user scrolls on
            list.scrollToPosition(position + 1);
            AppTestSupport.settle(1);
        }
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    /** The texts a view shows, for failure messages. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Whether the view or one of its visible descendants shows text. */
    public static boolean contains(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The intent ActivityLauncher.toTransactionDetailActivity(context, tid, fromHome) sends. */
    public static Intent detailIntent(String tid, boolean fromHome) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.selbetix.piaou.ActivityLauncher.toTransactionDetailActivity(caller, tid, fromHome);
        return nextIntent(caller);
    }

    /** Starts the detail pager from the intent the app sent and waits for its page to load. */
    public static TransactionDetailFragment openDetail(Intent intent) {
        NewTransactionDetailActivity pager = Robolectric.buildActivity(NewTransactionDetailActivity.class, intent).setup().get();
        AppTestSupport.settleUntil(() -> detailPage(pager) != null && detailPage(pager).getView() != null
                && ((View) detailPage(pager).getView().findViewById(com.selbetix.piaou.R.id.refresh_list)) != null
                && loaded(detailPage(pager)));
        return detailPage(pager);
    }

    private static boolean loaded(TransactionDetailFragment page) {
        return page.getView().findViewById(com.selbetix.piaou.R.id.loading).getAlpha() == 0f;
    }

    /** The page the detail pager shows. */
    public static TransactionDetailFragment detailPage(NewTransactionDetailActivity pager) {
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TransactionDetailFragment && fragment.getUserVisibleHint()) {
                return (TransactionDetailFragment) fragment;
            }
        }
        return null;
    }

    /** The next activity started, leaving out the runtime-permission requests MainActivity makes. */
    public static Intent nextIntent(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** The next screen opened (a class name, or the link for an outside app), or null. */
    public static String nextStarted(Activity activity) {
        Intent next = nextIntent(activity);
        if (next == null) {
            return null;
        }
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }
}

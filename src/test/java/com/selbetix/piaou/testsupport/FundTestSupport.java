package com.selbetix.piaou.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbetix.piaou.widget.PuRefreshList;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

/** Steps the fund and wallet tests share: list rows, following the screen the app opened. */
public final class FundTestSupport {

    private FundTestSupport() {
    }

    /** The item view at the list's adapter position (the header, when set, is position 0), scrolled into view. */
    public static View row(PuRefreshList list, int position) {
        RecyclerView recycler = list.getRecyclerView();
        recycler.scrollToPosition(position);
        AppTestSupport.settle(2);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    /** Starts the screen the activity opened last (as Android would), waits for its calls, returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = TransactionTestSupport.nextIntent(from);
        assertNotNull("nothing opened from " + from.getClass().getSimpleName(), next);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("opened " + next.getComponent().getClassName() + ", not " + type.getName());
        }
        T activity = Robolectric.buildActivity(type, next).setup().get();
        AppTestSupport.settle(10);
        return activity;
    }
}

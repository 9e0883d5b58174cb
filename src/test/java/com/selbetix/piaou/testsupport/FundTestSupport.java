package com.selbetix.piaou.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.widget.PuRefreshList;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

    /**
     * Draws the screen (the tests run with @GraphicsMode(NATIVE)) and checks that each text shown
     * has room and an opaque colour; returns the texts shown, in layout order.
     */
    public static List<String> drawn(Activity activity) {
        View root = activity.getWindow().getDecorView();
        AppTestSupport.settle(2);
        assertTrue("screen not laid out", root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        List<String> texts = new ArrayList<>();
        List<String> unreadable = new ArrayList<>();
        collect(root, texts, unreadable);
        assertTrue("unreadable: " + unreadable, unreadable.isEmpty());
        return texts;
    }

    private static void collect(View view, List<String> texts, List<String> unreadable) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String value = text.getText().toString().trim();
            if (!value.isEmpty()) {
                texts.add(value);
                if (text.getWidth() == 0 || text.getHeight() == 0 || Color.alpha(text.getCurrentTextColor()) == 0) {
                    unreadable.add(value);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, unreadable);
            }
        }
    }
}

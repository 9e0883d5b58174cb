/*
 * Opens each transaction and tools screen, plus one transaction detail screen, and draws it once.
 * After settling, the screen's decor view is rendered into a bitmap. The test then checks that
 * every visible, non-empty TextView has positive width and height and a non-transparent text
 * colour, and that the bitmap is not a single colour. Native graphics mode is needed so Canvas
 * really writes pixels that getPixel can read. A logged-in user with one published transaction
 * gives the data-driven screens something to show.
 */
package com.selbetix.piaou.ui.transaction;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.setting.ToolsActivity;
import com.selbetix.piaou.ui.tools.BankNumberSearchActivity;
import com.selbetix.piaou.ui.tools.CalcAnnualCardActivity;
import com.selbetix.piaou.ui.tools.QRActivity;
import com.selbetix.piaou.ui.tools.ToolsCalculatorActivity;
import com.selbetix.piaou.ui.tools.ToolsQueryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.publish;
import static org.junit.Assert.assertTrue;

/** Each screen of the transaction and tools jobs drawn once: its shown texts have room and ink. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransactionScreensDrawTest {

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
     * Walks the view tree depth first and collects TextViews with non-empty text; Button and
     * EditText count too, as they extend TextView. A view that is not shown is skipped with its
     * whole subtree, since isShown is false for every descendant of a hidden view.
     */
    private static void texts(View view, List<TextView> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void draw(Activity activity) {
        AppTestSupport.settle(10);
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out decor view. createBitmap throws when width or height is
        // zero, so a screen that never laid out fails here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        List<TextView> shown = new ArrayList<>();
        texts(root, shown);
        String name = activity.getClass().getSimpleName();
        for (TextView text : shown) {
            assertTrue(name + " \"" + text.getText() + "\" has no room", text.getWidth() > 0 && text.getHeight() > 0);
            // Alpha zero would mean the text is drawn fully transparent, which is present but
            // unreadable.
            assertTrue(name + " \"" + text.getText() + "\" has no colour", Color.alpha(text.getCurrentTextColor()) > 0);
        }
        // The reference colour is taken at the left edge at mid height. Any sampled pixel that
        // differs counts as ink. Sampling every fourth pixel in both directions keeps the scan
        // short: a 480 by 800 bitmap is read at no more than 120 times 200 points.
        int first = bitmap.getPixel(0, bitmap.getHeight() / 2);
        boolean inked = false;
        // Both loops stop at the first differing pixel.
        for (int y = 0; y < bitmap.getHeight() && !inked; y += 4) {
            for (int x = 0; x < bitmap.getWidth() && !inked; x += 4) {
                inked = bitmap.getPixel(x, y) != first;
            }
        }
        assertTrue(name + " draws nothing", inked);
    }

    @Test
    public void transactionAndToolsScreensDraw() throws Exception {
        String sid = AppTestSupport.logIn(backend, "13800138671", true).getSid();
        publish(sid, 1);
        Class<?>[] screens = {NewTransactionActivity.class, NewNoTicketTransactionActivity.class,
                MyTransactionActivity.class, TransactionSearchActivity.class, TransactionSearchResultActivity.class,
                TransactionFilterActivity.class, ToolsActivity.class, ToolsCalculatorActivity.class,
                ToolsQueryActivity.class, BankNumberSearchActivity.class, QRActivity.class, CalcAnnualCardActivity.class};
        for (Class<?> screen : screens) {
            // The array holds Class<?>, so the cast to Class<Activity> is unchecked; every entry
            // must be an Activity subclass or the build fails.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            draw(activity);
        }
        // The detail screen needs an intent from detailIntent, so it is built outside the loop.
        draw(Robolectric.buildActivity(NewTransactionDetailActivity.class,
                com.selbetix.piaou.testsupport.TransactionTestSupport.detailIntent("1", true)).setup().get());
    }
}

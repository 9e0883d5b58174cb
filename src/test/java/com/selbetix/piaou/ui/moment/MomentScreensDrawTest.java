/*
 * Draws several circle and column screens with native graphics and flags every visible text view
 * that holds text but got zero width or height. The single test logs in and seeds one feed. It
 * opens the feed detail, the editor for two kinds, the circle picker and the live video screen. It
 * gathers the problems from draw into one list, so every offender is reported in a single failure.
 */
package com.selbetix.piaou.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.bean.ColumnType;
import com.selbetix.piaou.bean.MomentType;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ColumnTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;
import com.selbetix.piaou.ui.column.PerfectVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Each screen of the circle and column jobs drawn once: its shown controls have a size, its texts fit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentScreensDrawTest {

    /**
     * Started in setUp and stopped in tearDown around the test.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        ColumnTestSupport.liveReadyDevice();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Draws the screen; returns the shown views that got no size or whose text is cut to nothing. */
    private static List<String> draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps the bitmap at least 1×1, because Bitmap.createBitmap throws on a
        // zero width or height, as for a root that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        List<String> bad = new ArrayList<>();
        // The activity's simple class name prefixes each entry, so a failure names the screen.
        collect(root, bad, activity.getClass().getSimpleName());
        return bad;
    }

    /**
     * Walks the tree depth first and stops at any view that is not VISIBLE, so hidden or gone
     * subtrees are never checked.
     */
    private static void collect(View view, List<String> bad, String screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views may have no size. isShown also checks the ancestors, so a view hidden
        // higher up is not reported.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && (view.getWidth() == 0 || view.getHeight() == 0) && view.isShown()) {
            bad.add(screen + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), bad, screen);
            }
        }
    }

    @Test
    public void circleAndColumnScreensDraw() throws Exception {
        BackendServer.Account other = backend.createUser("13800138451", "李四", true);
        MomentTestSupport.post(other.sid, "国股一年2.8");
        AppTestSupport.logIn(backend, "13800138452", true);
        List<String> bad = new ArrayList<>();

        FeedDetailActivity detail = FeedDetailActivityTest.openFeed("国股一年2.8");
        bad.addAll(draw(detail));
        // Each kind gets its own editor instance, built from an intent carrying that MomentType.
        for (MomentType type : new MomentType[]{MomentType.MOMENT, MomentType.OFFER}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFeedActivity.class)
                    .putExtra(NewFeedActivity.EXT_MOMENT_TYPE, type);
            NewFeedActivity editor = Robolectric.buildActivity(NewFeedActivity.class, intent).setup().get();
            AppTestSupport.settle(3);
            bad.addAll(draw(editor));
        }
        // Built without extras; the wait for contentBox to become visible holds the draw until the
        // screen has loaded.
        OtherCircleActivity circles = Robolectric.buildActivity(OtherCircleActivity.class).setup().get();
        AppTestSupport.settleUntil(() -> circles.contentBox.getVisibility() == View.VISIBLE);
        bad.addAll(draw(circles));
        Intent live = new Intent(RuntimeEnvironment.getApplication(), PerfectVideoActivity.class)
                .putExtra("EXTRA_VIDEO_TYPE", ColumnType.LIVE);
        bad.addAll(draw(Robolectric.buildActivity(PerfectVideoActivity.class, live).setup().get()));
        // The message lists every offending "Screen: text" pair.
        assertTrue(bad.toString(), bad.isEmpty());
    }
}

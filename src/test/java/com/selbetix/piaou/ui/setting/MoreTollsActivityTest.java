/*
 * Tests that the home screen's more shortcut opens MoreTollsActivity and that each of its five
 * rows, checked by content description, starts the expected screen in order. A logged-in
 * MainActivity is built first, and any activities it started on its own are drained, so the next
 * recorded start is the one from the shortcut.
 */
package com.selbetix.piaou.ui.setting;

import android.content.Intent;
import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.college.CourseListActivity;
import com.selbetix.piaou.ui.event.EventListActivity;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.news.NewsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home board's "more" shortcut opens the more-tools page; each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreTollsActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void moreToolsRowsOpenTheirScreens() throws Exception {
        AppTestSupport.logIn(backend, "13800138701", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(10);
        // getNextStartedActivity pops one recorded start per call; the loop empties the queue
        // until it returns null.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        main.findViewById(R.id.banner_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreTollsActivity.class.getName(), more.getComponent().getClassName());

        MoreTollsActivity tools = Robolectric.buildActivity(MoreTollsActivity.class, more).setup().get();
        AppTestSupport.settle(2);
        // LinkedHashMap keeps insertion order, which has to match the rows' order in the list,
        // since rows are read by child index.
        Map<String, Class<?>> expected = new LinkedHashMap<>();
        expected.put("精选", SelectedActivity.class);
        expected.put("工具", ToolsActivity.class);
        expected.put("万里行", EventListActivity.class);
        expected.put("商学院", CourseListActivity.class);
        expected.put("资讯", NewsListActivity.class);
        // The count equals five only if every row is laid out at once, which the index loop below
        // relies on.
        assertEquals(expected.size(), tools.recyclerView.getChildCount());
        int i = 0;
        for (Map.Entry<String, Class<?>> row : expected.entrySet()) {
            View item = tools.recyclerView.getChildAt(i++);
            assertEquals(row.getKey(), item.getContentDescription());
            item.performClick();
            // Each click's intent is popped right away, so the queue holds only this row's start
            // when it is read.
            Intent next = shadowOf(tools).getNextStartedActivity();
            assertNotNull(row.getKey(), next);
            assertEquals(row.getKey(), row.getValue().getName(), next.getComponent().getClassName());
        }
    }
}

/*
 * Logs a user in against a local backend, opens the main screen, switches to the discovery tab and
 * checks that each of its five visible rows, read in a fixed order, carries the expected content
 * description and starts the expected activity. setUp starts a new backend before each test and
 * tearDown stops it, so no test sees another's server state.
 */
package com.selbetix.piaou.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.college.CourseListActivity;
import com.selbetix.piaou.ui.event.EventListActivity;
import com.selbetix.piaou.ui.news.NewsListActivity;
import com.selbetix.piaou.ui.setting.ToolsActivity;
import com.selbetix.piaou.ui.tools.ToolsCalculatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The Discover tab of the main screen; each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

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
    public void discoverRowsOpenTheirScreens() throws Exception {
        AppTestSupport.logIn(backend, "13800138401", true);
        // setup() takes the activity through create, start and resume; the settle call then gives
        // Main's start-up work time to run before the tabs are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(10);

        // The tab buttons are the children of bottomBox's first child, and indexing them with
        // TAB_DISCOVERY assumes those children are in the same order as the tab constants.
        ViewGroup tabs = (ViewGroup) main.bottomBox.getChildAt(0);
        tabs.getChildAt(MainActivity.TAB_DISCOVERY).performClick();
        AppTestSupport.settle(5);
        assertEquals(MainActivity.TAB_DISCOVERY, main.getCurrentTab());

        DiscoveryFragment discovery = null;
        // The fragment is found by type, not by tag. If several DiscoveryFragments were attached,
        // the last one in the manager's list would win; if none is attached, discovery stays null
        // and the next assertion fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoveryFragment) {
                discovery = (DiscoveryFragment) f;
            }
        }
        assertNotNull(discovery);
        RecyclerView list = discovery.recyclerView;
        // five rows: the scan row stays hidden
        assertEquals(5, list.getChildCount());

        // LinkedHashMap keeps insertion order, and the rows are read by the running index i in
        // that same order, so entry 0 must match the list's first visible child.
        Map<String, Class<?>> expected = new LinkedHashMap<>();
        expected.put("贴现计算器", ToolsCalculatorActivity.class);
        expected.put("商学院", CourseListActivity.class);
        expected.put("资讯", NewsListActivity.class);
        expected.put("万里行", EventListActivity.class);
        expected.put("工具", ToolsActivity.class);

        ShadowActivity shadow = shadowOf(main);
        // Empties Robolectric's queue of started intents, so the first intent read after each
        // click is the one that click started and not one left over from Main's start-up.
        while (shadow.getNextStartedActivity() != null) {
            // drop what the start opened
        }
        int i = 0;
        for (Map.Entry<String, Class<?>> row : expected.entrySet()) {
            View item = list.getChildAt(i++);
            assertEquals(row.getKey(), item.getContentDescription());
            item.performClick();
            Intent next = shadow.getNextStartedActivity();
            // The row's label is the failure message, so a row that starts nothing, or starts the
            // wrong screen, is named in the report.
            assertNotNull(row.getKey(), next);
            assertEquals(row.getKey(), row.getValue().getName(), next.getComponent().getClassName());
        }
    }
}

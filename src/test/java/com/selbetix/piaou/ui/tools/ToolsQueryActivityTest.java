/*
 * Drives the bill-number query screen under Robolectric against a local test backend that is
 * started before each test and stopped after it. The query helper types a number, taps the query
 * button, lets pending work settle and reads the result label. One test seeds a notified bill and
 * checks both answers, then checks that clearing the field hides the result. The other checks that
 * blank or 15-digit input is refused with a toast and that the checkbill route never appears in
 * the backend's request log.
 */
package com.selbetix.piaou.ui.tools;

import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.ToolRoutes;

import static org.junit.Assert.assertEquals;

/** Check a bill number against the publicly notified bills (pm/util/checkbill). */
@RunWith(RobolectricTestRunner.class)
public class ToolsQueryActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String query(ToolsQueryActivity activity, String number) {
        activity.numberEdit.setText(number);
        activity.findViewById(R.id.query_btn).performClick();
        AppTestSupport.settle(5);
        // Returns null rather than stale text when the label is hidden, so a refused query can be
        // told apart from an answered one.
        return activity.resultText.getVisibility() == View.VISIBLE ? activity.resultText.getText().toString() : null;
    }

    @Test
    public void notifiedBillIsReportedOthersAreClean() throws Exception {
        AppTestSupport.logIn(backend, "13800138502", true);
        // Only this number is seeded as notified. The second query, padded with spaces, is
        // expected to be accepted and to get the clean answer.
        backend.area(ToolRoutes.class).addNotifiedBill("3102000000000001");
        ToolsQueryActivity activity = Robolectric.buildActivity(ToolsQueryActivity.class).setup().get();

        assertEquals("该票据曾被催告", query(activity, "3102000000000001"));
        assertEquals("未查询到异常", query(activity, " 3102000000000002 "));
        // Clearing the field alone, with no tap, must hide the previous result.
        activity.numberEdit.setText("");
        assertEquals(View.GONE, activity.resultText.getVisibility());
    }

    @Test
    public void emptyOrShortNumberIsRefusedBeforeAnyCall() throws Exception {
        ToolsQueryActivity activity = Robolectric.buildActivity(ToolsQueryActivity.class).setup().get();
        assertEquals(null, query(activity, "  "));
        assertEquals("请输入票据号码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, query(activity, "310200000000001"));
        assertEquals("请输入16位票据号码", ShadowToast.getTextOfLatestToast());
        assertEquals(false, backend.requestLog().toString().contains("checkbill"));
    }
}

/*
 * Checks the workspace screen that hosts two child activities in one window. After login and one
 * seeded customer, CrmTestSupport opens the workspace as the splash redirection does. Its local
 * activity manager holds the children under the keys "pjt" and "crm". The test checks the web
 * child's loaded URL and the CRM child's first row, then clicks the two tab buttons. Each click
 * shows one content container and hides the other.
 */
package com.selbetix.piaou.ui.crm;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CrmTestSupport;
import com.selbetix.piaou.ui.browser.PjtBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import backend.CrmRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 天添益 workspace, two child activities in one screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TtyActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** From the splash's redirection: the PJT tab loads the role's page with sid and uid, the CRM tab lists the customers; the tabs switch. */
    @Test
    public void opensBothTabsAndSwitches() throws Exception {
        UserInfo user = AppTestSupport.logIn(backend, "13800002101", true);
        backend.area(CrmRoutes.class).addCustomer(user.getId(), "王五", "13900000001", "银河票据");
        // The seeded customer must exist before the workspace opens, since the CRM child loads its
        // list when it starts.
        TtyActivity tty = CrmTestSupport.openWorkspace(backend, user);

        CrmTestSupport.assertDrawn(tty, R.id.button_pjt_icon, R.id.button_pjt_text, R.id.button_crm_icon,
                R.id.button_crm_text, R.id.content_pjt);
        // Children are fetched by the keys they were started under in the local activity manager;
        // a wrong key returns no activity and the cast-then-use fails.
        PjtBrowserActivity pjt = (PjtBrowserActivity) tty.getLocalActivityManager().getActivity("pjt");
        // (a WebView measures 0x0 under Robolectric: it has no renderer)
        CrmTestSupport.assertDrawn(pjt, R.id.toolbar, R.id.close_page);
        WebView web = pjt.findViewById(R.id.web_view);
        // The expected URL is the backend base URL plus the page path, with sid before uid as
        // query parameters.
        assertEquals(backend.url() + "web/pjt?sid=" + user.getSid() + "&uid=" + user.getId(),
                shadowOf(web).getLastLoadedUrl());
        CrmCustomerListActivity crm = (CrmCustomerListActivity) tty.getLocalActivityManager().getActivity("crm");
        View row = CrmTestSupport.row(crm, 0);
        assertEquals("王五", ((TextView) row.findViewById(R.id.customer_name)).getText().toString());

        // The CRM child's views are checked for drawing only after this click has made its
        // container visible.
        tty.findViewById(R.id.button_crm).performClick();
        assertEquals(View.VISIBLE, tty.findViewById(R.id.content_crm).getVisibility());
        assertEquals(View.GONE, tty.findViewById(R.id.content_pjt).getVisibility());
        CrmTestSupport.assertDrawn(crm, R.id.search_edit_text, R.id.search_button, R.id.is_history, R.id.is_new,
                R.id.collapse_view, R.id.status_panel, R.id.refresh_list);
        // Switching back restores the first state, so the toggle is checked in both directions.
        tty.findViewById(R.id.button_pjt).performClick();
        assertEquals(View.VISIBLE, tty.findViewById(R.id.content_pjt).getVisibility());
        assertEquals(View.GONE, tty.findViewById(R.id.content_crm).getVisibility());
    }
}

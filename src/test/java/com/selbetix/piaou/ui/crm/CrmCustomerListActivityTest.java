/*
 * Tests the CRM customer list under Robolectric with native graphics, against a backend started
 * per test. setUp adds two customers for the logged-in user and, through the app's own REST
 * client, one status record for the second. It then opens the workspace and takes the list from
 * its embedded activities. rows, name and reload read the adapter's count, read a row's name text,
 * and let pending work settle after a search or a filter change.
 */
package com.selbetix.piaou.ui.crm;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.Constant;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CrmTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import backend.CrmRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The CRM tab's customer list: search, filters, calling a customer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrmCustomerListActivityTest {

    private BackendServer backend;
    private UserInfo user;
    private String wang;
    private String zhao;
    private CrmCustomerListActivity list;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        user = AppTestSupport.logIn(backend, "13800002201", true);
        CrmRoutes crm = backend.area(CrmRoutes.class);
        wang = crm.addCustomer(user.getId(), "王五", "13900000001", "银河票据");
        zhao = crm.addCustomer(user.getId(), "赵六", "13900000002", "星辰银行");
        // The record is posted synchronously with execute() before the workspace opens, so the
        // first load already sees it. Its text is what the history search later matches.
        RestClient.crmApi().addStatusRecord(user.getSid(), zhao, 2, 0, "约了下周见面").execute();
        TtyActivity tty = CrmTestSupport.openWorkspace(backend, user);
        list = (CrmCustomerListActivity) tty.getLocalActivityManager().getActivity("crm");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private int rows() {
        return list.adapter.getItemCount();
    }

    private String name(int i) {
        return ((TextView) CrmTestSupport.row(list, i).findViewById(R.id.customer_name)).getText().toString();
    }

    private void reload() {
        AppTestSupport.settle(10);
    }

    /** A keyword and the search button list the customers whose name, company or phone holds it. */
    @Test
    public void searchesByKeyword() {
        // Both customers are listed before any search.
        assertEquals(2, rows());
        ((EditText) list.findViewById(R.id.search_edit_text)).setText("星辰");
        list.findViewById(R.id.search_button).performClick();
        reload();

        // Only the second customer's company holds the keyword. Its row shows the status text that
        // follows from the record added in setUp.
        assertEquals(1, rows());
        assertEquals("赵六", name(0));
        assertEquals("有意向", ((TextView) CrmTestSupport.row(list, 0).findViewById(R.id.status)).getText().toString());
    }

    /** A status box keeps the customers in that status; 历史记录 lists matching records, and a row opens its customer at that record. */
    @Test
    public void filtersByStatusAndHistory() throws Exception {
        LinearLayout panel = list.findViewById(R.id.status_panel);
        // The panel's first box is the new-customer filter. The first customer has no record, so
        // only that customer remains. A second tap clears the filter before the history search.
        CheckBox newCustomers = (CheckBox) panel.getChildAt(0);
        assertEquals("新客户", newCustomers.getText().toString());
        newCustomers.performClick();
        reload();
        assertEquals(1, rows());
        assertEquals("王五", name(0));
        newCustomers.performClick();
        reload();

        ((EditText) list.findViewById(R.id.search_edit_text)).setText("下周");
        // With is_history on, the keyword matches the text of the record added in setUp, so one
        // row is listed. Opening that row passes the customer's historyId so the detail screen
        // highlights that record.
        list.findViewById(R.id.is_history).performClick();
        reload();
        assertEquals(1, rows());
        CrmTestSupport.row(list, 0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CrmStatusRecordListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(backend.area(CrmRoutes.class).customer(zhao).get("historyId"),
                detail.getStringExtra(ExtraCode.EXTRA_HEIGHT_LIGHT_STATUS_RECORD_ID));
    }

    /** A row's call button dials the customer's one phone and remembers the customer for the call's end. */
    @Test
    public void callsCustomer() {
        // Constant.currCallCustomer and currCallUserInfo are static and shared across tests, so
        // the customer is cleared before and after the call.
        Constant.currCallCustomer = null;
        // Row order is not assumed: the first customer's index is found by name.
        int i = name(0).equals("王五") ? 0 : 1;
        CrmTestSupport.row(list, i).findViewById(R.id.call_button).performClick();

        Intent call = shadowOf(list).getNextStartedActivity();
        // The dial intent carries the customer's one phone as a tel: URI, and the list remembers
        // that customer for when the call ends.
        assertEquals("tel:13900000001", call.getDataString());
        assertEquals(wang, Constant.currCallCustomer.getId());
        Constant.currCallCustomer = null;
        assertNull(Constant.currCallUserInfo);
    }
}

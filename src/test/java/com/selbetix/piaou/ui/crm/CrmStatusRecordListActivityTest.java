/*
 * Checks the customer detail screen in two cases, each on its own backend started in setUp and
 * stopped in tearDown. The first seeds a customer and two status records through the app's REST
 * client, then opens the detail from the CRM list the way a user would. It checks the header
 * fields and the record rows. The second builds the detail screen from a hand-made Customer the
 * backend never stored and expects the server's error as a toast.
 */
package com.selbetix.piaou.ui.crm;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Customer;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CrmTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.CrmRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A customer's detail, its header and its status records, opened from the CRM list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrmStatusRecordListActivityTest {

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
     * Reads the text of a child view; it fails with a cast error if the id is not a TextView and a
     * null error if the id is absent under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A list row opens the customer: the header shows the phones and the newest record's status, the records come newest first. */
    @Test
    public void showsCustomerAndRecords() throws Exception {
        UserInfo user = AppTestSupport.logIn(backend, "13800002301", true);
        String id = backend.area(CrmRoutes.class).addCustomer(user.getId(), "王五", "13900000001", "银河票据");
        // Two records are added in this order; the second one, added later, is expected in row 1
        // and in the header status as the newest.
        RestClient.crmApi().addStatusRecord(user.getSid(), id, 2, 0, "有兴趣").execute();
        RestClient.crmApi().addStatusRecord(user.getSid(), id, 1, 4, "已成交").execute();
        TtyActivity tty = CrmTestSupport.openWorkspace(backend, user);
        CrmCustomerListActivity list = (CrmCustomerListActivity) tty.getLocalActivityManager().getActivity("crm");
        CrmTestSupport.row(list, 0).performClick();
        // The detail screen is built from the exact intent the list click started, so the extras
        // the list passes are what is tested.
        Intent intent = shadowOf(list).getNextStartedActivity();

        CrmStatusRecordListActivity detail = Robolectric.buildActivity(CrmStatusRecordListActivity.class, intent).setup().get();
        AppTestSupport.settle(10);
        CrmTestSupport.assertDrawn(detail, R.id.toolbar, R.id.refresh_list, R.id.customer_name, R.id.company_name,
                R.id.phone_number, R.id.status_text, R.id.call_button, R.id.add_new,
                R.id.modify_button, R.id.time, R.id.contact_way, R.id.current_status, R.id.status_record_info);
        // Row 0 is the header; status records start at row 1.
        View header = CrmTestSupport.row(detail, 0);
        assertEquals("王五", text(header, R.id.customer_name));
        assertEquals("电话1: 13900000001", text(header, R.id.phone_number));
        // No second phone was seeded, so its line must be hidden, not shown empty.
        assertEquals(View.GONE, header.findViewById(R.id.phone_number_2).getVisibility());
        assertEquals("成交", text(header, R.id.status_text));
        assertEquals(2, detail.adapter.getItemCount());
        View newest = CrmTestSupport.row(detail, 1);
        assertEquals("面谈", text(newest, R.id.contact_way));
        assertEquals("成交", text(newest, R.id.current_status));
    }

    /** A customer the stand-in doesn't hold for this user gets its error. */
    @Test
    public void unknownCustomerShowsError() throws Exception {
        AppTestSupport.logIn(backend, "13800002302", true);
        // Its id "999" was never added to the backend for this user, so loading the detail comes
        // back with the server's error.
        Customer gone = new Customer("999", "无名", 0, "", "13900000009", "", "", "", 0, "", "", 0);
        Intent intent = new Intent().putExtra("EXTRA_CUSTOMER", gone);
        // Only setup is run and the activity is not kept, because the test reads nothing but the
        // toast.
        Robolectric.buildActivity(CrmStatusRecordListActivity.class, intent).setup();
        AppTestSupport.settle(10);
        assertEquals("客户不存在", ShadowToast.getTextOfLatestToast());
    }
}

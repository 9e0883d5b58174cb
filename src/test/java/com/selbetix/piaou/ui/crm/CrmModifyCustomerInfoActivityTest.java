/*
 * Runs the customer edit screen end to end against a local backend. setUp logs in, seeds one
 * customer and opens the CRM workspace. It then taps the first list row to start the detail screen
 * and taps the header's modify button to start the edit screen, so both screens are built from
 * intents the app itself fired. One test edits fields and checks the stored record and the
 * still-open detail header. The other blanks the name and checks that no update request reaches
 * the backend.
 */
package com.selbetix.piaou.ui.crm;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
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

import java.util.Map;

import backend.BackendServer;
import backend.CrmRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Editing a customer from its detail header. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrmModifyCustomerInfoActivityTest {

    /**
     * A new backend is started for every test and stopped in tearDown, so seeded customers and the
     * request log never carry over between tests.
     */
    private BackendServer backend;
    /**
     * Id returned when the customer is seeded; savesEdits reads the stored record back by it after
     * the commit.
     */
    private String id;
    /**
     * Kept open across the edit so savesEdits can check that its header picked up the change
     * without being rebuilt.
     */
    private CrmStatusRecordListActivity detail;
    private CrmModifyCustomerInfoActivity modify;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        UserInfo user = AppTestSupport.logIn(backend, "13800002501", true);
        id = backend.area(CrmRoutes.class).addCustomer(user.getId(), "王五", "13900000001", "银河票据");
        TtyActivity tty = CrmTestSupport.openWorkspace(backend, user);
        CrmCustomerListActivity list = (CrmCustomerListActivity) tty.getLocalActivityManager().getActivity("crm");
        // Row 0 is the only seeded customer; the click starts the detail screen, whose intent is
        // read from the list's shadow on the next line.
        CrmTestSupport.row(list, 0).performClick();
        detail = Robolectric.buildActivity(CrmStatusRecordListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Lets the detail screen finish loading the customer before its header row is looked up.
        AppTestSupport.settle(10);
        // Row 0 of the detail list is the header, which holds the modify button.
        CrmTestSupport.row(detail, 0).findViewById(R.id.modify_button).performClick();
        modify = Robolectric.buildActivity(CrmModifyCustomerInfoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The edits are stored and the detail header shows them. */
    @Test
    public void savesEdits() {
        CrmTestSupport.assertDrawn(modify, R.id.toolbar, R.id.customer_name, R.id.profession, R.id.phone_number,
                R.id.phone_number_2, R.id.company_name, R.id.company_address, R.id.gender, R.id.commit_button,
                R.id.container);
        // The form must open prefilled with the seeded name; if it does not, the edits below would
        // be checked against the wrong starting state.
        assertEquals("王五", ((EditText) modify.findViewById(R.id.customer_name)).getText().toString());
        ((EditText) modify.findViewById(R.id.customer_name)).setText("王五一");
        ((EditText) modify.findViewById(R.id.phone_number_2)).setText("13900000002");
        ((EditText) modify.findViewById(R.id.company_address)).setText("上海");
        ((Spinner) modify.findViewById(R.id.gender)).setSelection(1);
        // Gives the spinner's selection callback time to run before commit reads the form.
        AppTestSupport.settle(2);
        modify.findViewById(R.id.commit_button).performClick();
        // Waits for the update request and its toast before the backend and header are read.
        AppTestSupport.settle(10);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = backend.area(CrmRoutes.class).customer(id);
        assertEquals("王五一", stored.get("name"));
        assertEquals("13900000002", stored.get("secondPhone"));
        assertEquals("上海", stored.get("addr"));
        // The spinner position set above, 1, is expected to be stored unchanged as the sex value;
        // the value comes back as a Number, so it is compared as an int.
        assertEquals(1, ((Number) stored.get("sex")).intValue());
        // The header of the detail screen built in setUp must now show the second phone that was
        // empty before, with its label prefix.
        TextView phone2 = CrmTestSupport.row(detail, 0).findViewById(R.id.phone_number_2);
        assertEquals("电话2: 13900000002", phone2.getText().toString());
    }

    /** An empty name is refused with the app's message and nothing is sent. */
    @Test
    public void emptyNameRefused() {
        ((EditText) modify.findViewById(R.id.customer_name)).setText("");
        modify.findViewById(R.id.commit_button).performClick();
        AppTestSupport.settle(5);

        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // The whole request log is searched as one string, so any call to the update route fails
        // the test, whatever its parameters.
        assertFalse(backend.requestLog().toString().contains("crm/updateCustomer"));
    }
}

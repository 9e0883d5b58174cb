/*
 * Tests adding a CRM status record under Robolectric with native graphics, against a backend
 * started per test. setUp logs a user in, adds one customer on the backend and opens the
 * workspace, taking the customer list from the TtyActivity's local activity manager under the key
 * "crm". One test walks from a list row to the detail screen and the form, then checks what the
 * backend stores and how the detail screen redraws. The other sends phone-state broadcasts while
 * shifting PhoneBroadcastReceiver's static time, then checks which screens the list starts and in
 * what order.
 */
package com.selbetix.piaou.ui.crm;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.receiver.PhoneBroadcastReceiver;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CrmTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.CrmRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Adding a status record, from the customer's header or after a tracked call. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrmAddStatusRecordActivityTest {

    private BackendServer backend;
    /**
     * Backend id of the single customer added in setUp, used to read back its stored records.
     */
    private String id;
    private CrmCustomerListActivity list;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        UserInfo user = AppTestSupport.logIn(backend, "13800002401", true);
        id = backend.area(CrmRoutes.class).addCustomer(user.getId(), "王五", "13900000001", "银河票据");
        TtyActivity tty = CrmTestSupport.openWorkspace(backend, user);
        // The list runs as an embedded activity of the workspace, so it is looked up by its key
        // rather than built directly.
        list = (CrmCustomerListActivity) tty.getLocalActivityManager().getActivity("crm");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The header's 添加 opens the form; the record is stored, the detail screen lists it (no longer 暂无数据) and shows its status. */
    @Test
    public void addsRecordFromDetail() {
        CrmTestSupport.row(list, 0).performClick();
        CrmStatusRecordListActivity detail = Robolectric.buildActivity(CrmStatusRecordListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        AppTestSupport.settle(10);
        // With no record yet, the detail screen shows its empty text.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.text_empty).getVisibility());
        CrmTestSupport.row(detail, 0).findViewById(R.id.add_new).performClick();
        CrmAddStatusRecordActivity add = Robolectric.buildActivity(CrmAddStatusRecordActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        CrmTestSupport.assertDrawn(add, R.id.toolbar, R.id.status_record_info, R.id.contact_way, R.id.current_status,
                R.id.commit_button, R.id.container);
        ((EditText) add.findViewById(R.id.status_record_info)).setText("下周带票来");
        ((Spinner) add.findViewById(R.id.contact_way)).setSelection(1);
        ((Spinner) add.findViewById(R.id.current_status)).setSelection(3);
        // In this run, contact_way position 1 is stored as contactType 1 and current_status
        // position 3 as status 4. The detail row then shows status 4 as its status text.
        AppTestSupport.settle(2);
        add.findViewById(R.id.commit_button).performClick();
        AppTestSupport.settle(10);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Records come back as raw lists and maps. The first entry is the one just added, since
        // the customer had none before.
        List<?> records = (List<?>) backend.area(CrmRoutes.class).customer(id).get("records");
        Map<?, ?> record = (Map<?, ?>) records.get(0);
        assertEquals("下周带票来", record.get("todo"));
        assertEquals(1, ((Number) record.get("contactType")).intValue());
        assertEquals(4, ((Number) record.get("status")).intValue());
        // The detail screen is still alive underneath, and after the add it shows one row and
        // hides the empty text.
        assertEquals(1, detail.adapter.getItemCount());
        assertEquals(View.GONE, detail.findViewById(R.id.text_empty).getVisibility());
        assertEquals("当前有票", ((TextView) CrmTestSupport.row(detail, 0).findViewById(R.id.status_text)).getText().toString());
    }

    /** A call to a customer that lasts over 20 s: when it ends the list opens the customer and the form. */
    @Test
    public void promptsAfterTrackedCall() {
        // The call button starts the dialer. Its intent is taken off the queue here so that only
        // screens started after the call remain for started() below.
        CrmTestSupport.row(list, 0).findViewById(R.id.call_button).performClick();
        shadowOf(list).getNextStartedActivity();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(
                android.content.Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // the host's PHONE_STATE broadcasts, to the receiver the manifest registers
        Intent idle = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // The receiver's call timing lives in a static field. It is set to 0 for the first idle
        // broadcast, then moved 30000 ms back before the second, so the call counts as lasting
        // over the 20 s the test asks for.
        PhoneBroadcastReceiver.time = 0;
        RuntimeEnvironment.getApplication().sendBroadcast(idle);
        AppTestSupport.settle(1);
        PhoneBroadcastReceiver.time -= 30000;
        RuntimeEnvironment.getApplication().sendBroadcast(idle);
        AppTestSupport.settle(2);

        // The form must be started first and the customer's detail screen second.
        List<String> started = AppTestSupport.started(list);
        assertEquals(CrmAddStatusRecordActivity.class.getName(), started.get(0));
        assertEquals(CrmStatusRecordListActivity.class.getName(), started.get(1));
    }
}
